/*
 * Shows the driver's points balance alongside a fixed agreement page. init looks up the views,
 * starts a POST to driverInfo with the session uid, and loads the page into the embedded web view
 * without waiting for the request. On success the point value is written into tv1. The failure and
 * error callbacks are empty, so tv1 keeps its layout text if the request fails.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class MyHongBaoActivity extends BaseActivity{

    private TextView tv1;
    private MyWebView myWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myhongbao_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private static final String TAG = "MyHongBaoActivity";

    private void init() {
        topTitle.setText("我的积分");
        // The views are looked up by hand here rather than bound, so init must run after
        // setContainer has set the layout.
        myWebView = findViewById(R.id.myWebView);

        tv1 = this.findViewById(R.id.tv1);

        getMyInfo();

        myWebView.getWebView().loadUrl("http://app.example/display/agreement?id=7");
    }

    private void getMyInfo() {
        Map<String, String> params = new HashMap<>();
        // The uid is read from the session store each time and sent as is.
        params.put("uid", SPTool.getSessionValue("uid"));
        Log.e(TAG, "getMyInfo: http  更新个人中心");
        OkHttpHelper.getInstance().post(mContext, NetClass
                .BASE_URL + "driverInfo", params, new
                        BaseCallback<MyInfoBean>() {
                            @Override
                            public void onFailure(Request request, Exception
                                    e) {

                            }

                            @Override
                            public void onSuccess(Response response,
                                                  MyInfoBean resultBean) {
                                // This runs only when the callback reports success.
                                tv1.setText(resultBean.getPoint());
                            }

                            @Override
                            public void onError(Response response, int
                                    errorCode, Exception e) {
                            }

                            @Override
                            public void onResponse(Response response) {

                            }
                        });
    }
}
