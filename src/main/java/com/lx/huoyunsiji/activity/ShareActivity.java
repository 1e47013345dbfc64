/*
 * Share screen that only inflates its layout and sets the title 分享; it binds no views and loads no
 * data.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.share_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    private void init() {
        topTitle.setText("分享");
    }

    @Override
    protected void initData() {
    }
}
