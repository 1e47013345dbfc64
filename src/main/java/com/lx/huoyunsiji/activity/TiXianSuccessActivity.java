/*
 * Result screen opened after a withdrawal request succeeds; it sets its title and closes when
 * llView is tapped.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.view.View;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;

public class TiXianSuccessActivity extends BaseActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixiansuccess_activity);
        init();

    }

    private void init() {
        topTitle.setText("结果");
        // This class binds no views with ButterKnife, so it looks up the view directly after
        // setContainer has run in initView.
        findViewById(R.id.llView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
