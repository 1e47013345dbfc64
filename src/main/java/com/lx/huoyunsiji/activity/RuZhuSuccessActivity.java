/*
 * Result screen titled "结果"; clicking llView closes it, and no data is loaded or passed back.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;

/**
 * 入驻结果界面
 */

public class RuZhuSuccessActivity extends BaseActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.ruzhusuccess_activity);
        init();
    }

    private void init() {

        topTitle.setText("结果");

        // Finishing only pops this screen; the caller receives no result.
        findViewById(R.id.llView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//关闭此界面
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
