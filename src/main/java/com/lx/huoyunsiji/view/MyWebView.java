/*
 * Wraps one WebView, built in code, that fills this frame. JavaScript is on, and getWebView hands
 * out the inner view for loading content.
 */
package com.lx.huoyunsiji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** A WebView with JavaScript on whose links open inside it. */
public class MyWebView extends FrameLayout {

    private final WebView webView;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, link clicks load in this view instead of being passed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
