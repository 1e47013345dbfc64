/*
 * Shows an insurance page built from three intent extras: "title" goes to the top bar, "days" into
 * the line of guaranteed days, and "titleUrl" into the web view.
 */
package com.lx.huoyunsiji.common;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.view.MyWebView;

/**
 * 保险详情：保障天数 + 保险说明页面
 */
public class BaoXianNoticeDetailActivity extends BaseActivity {

    @BindView(R.id.tvDays)
    TextView tvDays;
    @BindView(R.id.myWebView)
    MyWebView myWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setContainer must come before bind, because the bound views live in that layout.
        setContainer(R.layout.baoxiannoticedetail_activity);
        ButterKnife.bind(this);
        topTitle.setText(getIntent().getStringExtra("title"));
        // If the "days" extra is missing, concatenation prints "null" in its place.
        tvDays.setText("保障天数：" + getIntent().getStringExtra("days") + "天");
        myWebView.getWebView().loadUrl(getIntent().getStringExtra("titleUrl"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
