/*
 * Shows a fixed web page in a MyWebView and answers taps on relView1 or tv3Button with a toast.
 * Nothing else is loaded or sent.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.lx.huoyunsiji.view.MyWebView;

/**
 * 保险详情
 */
public class BaoXianDetailActivity extends BaseActivity {

    @BindView(R.id.myWebView)
    MyWebView myWebView;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3Button)
    TextView tv3Button;
    @BindView(R.id.relView1)
    RelativeLayout relView1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.baoxiandetail_activity);
        // Binding after setContainer ensures the bound views already exist.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("保险详情");
        // The URL is fixed in code, not taken from the intent or from the server.
        myWebView.getWebView().loadUrl("https://www.baidu.com");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.relView1, R.id.tv3Button})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same toast.
            case R.id.relView1:
            case R.id.tv3Button:
                ToastFactory.getToast(mContext, "点到购买保险").show();
                break;
        }
    }
}
