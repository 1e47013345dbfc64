/*
 * Shows the wentidetail_activity layout and nothing else; the event and data hooks required by
 * BaseActivity are empty.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;

public class WenTiDetailActivity extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.wentidetail_activity);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
