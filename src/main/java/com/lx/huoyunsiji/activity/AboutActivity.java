/*
 * Shows the about-us screen. initData posts an empty parameter map to the aboutusDetail endpoint
 * and fills the two text views from the returned bean. The screen is not changed when the request
 * fails, because onError is empty.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.AboutBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.about_activity);
        ButterKnife.bind(this);
        topTitle.setText("关于我们");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        // The request carries no parameters; SpotsCallBack parses the response body into AboutBean
        // before onSuccess runs.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "aboutusDetail", params, new SpotsCallBack<AboutBean>(mContext) {
            @Override
            public void onSuccess(Response response, AboutBean resultBean) {
                // tv1 gets the content text and tv2 the phone number, each taken unchanged from
                // the bean.
                tv1.setText(resultBean.getContent());
                tv2.setText(resultBean.getPhone());
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
