/*
 * A base-activity screen that inflates its layout into the base container, binds the web view and
 * loads the address it was passed. It has no events or data loading of its own.
 */
package com.lx.huoyunsiji.common;

import android.os.Bundle;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.view.MyWebView;

import butterknife.BindView;
import butterknife.ButterKnife;

/** A web page: extra "titleUrl" shown under the title of extra "title". */
public class NoticeDetailActivity extends BaseActivity {

    @BindView(R.id.myWebView)
    MyWebView myWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or myWebView would stay unbound.
        setContainer(R.layout.noticedetail_activity);
        ButterKnife.bind(this);
        topTitle.setText(getIntent().getStringExtra("title"));
        myWebView.getWebView().loadUrl(getIntent().getStringExtra("titleUrl"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
