/*
 * Binds the views of FaBuHuoDongActivity to its fields and routes clicks on imageState, addWebView
 * and okID to its onClick through debouncing listeners. The clickable views are kept in fields so
 * that unbind can detach their listeners after clearing the activity's view fields. unbind may run
 * only once.
 */
package com.lx.huoyunsiji.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lx.huoyunsiji.R;

public class FaBuHuoDongActivity_ViewBinding implements Unbinder {
  private FaBuHuoDongActivity target;

  private View imageStateView;
  private View addWebViewView;
  private View okIdView;

  public FaBuHuoDongActivity_ViewBinding(FaBuHuoDongActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public FaBuHuoDongActivity_ViewBinding(final FaBuHuoDongActivity target, View source) {
    this.target = target;

    View view;
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", EditText.class);
    // findRequiredView throws if the id is absent from the layout, and the message names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.imageState, "field 'imageState' and method 'onClick'");
    target.imageState = Utils.castView(view, R.id.imageState, "field 'imageState'", ImageView.class);
    imageStateView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so rapid
    // taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addWebView, "field 'addWebView' and method 'onClick'");
    target.addWebView = Utils.castView(view, R.id.addWebView, "field 'addWebView'", RelativeLayout.class);
    addWebViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.okID, "field 'okID' and method 'onClick'");
    target.okID = Utils.castView(view, R.id.okID, "field 'okID'", TextView.class);
    okIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editBianJi = Utils.findRequiredViewAsType(source, R.id.editBianJi, "field 'editBianJi'", TextView.class);
  }

  @Override
  public void unbind() {
    FaBuHuoDongActivity target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit1 = null;
    target.imageState = null;
    target.edit2 = null;
    target.addWebView = null;
    target.webView = null;
    target.okID = null;
    target.editBianJi = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    imageStateView.setOnClickListener(null);
    imageStateView = null;
    addWebViewView.setOnClickListener(null);
    addWebViewView = null;
    okIdView.setOnClickListener(null);
    okIdView = null;
  }
}
