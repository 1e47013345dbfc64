/*
 * Shows the xiugaimima1_activity layout and sets the top title. It binds no views, handles no
 * input and loads no data, so its event and data hooks are empty.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;

public class XiuGaiMiMa1Activity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.xiugaimima1_activity);
        init();
    }

    private void init() {
        topTitle.setText("设置新密码");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
