/*
 * Shows the driver's deposit screen. On open it posts the session uid to driverInfo, loads the
 * returned url into the web view, shows systemBail as the amount, and uses bailState to pick which
 * button to show. okID sends systemBail to PayBaoActivity as "price", while tuiHuan asks for
 * confirmation and then posts to addBailRefund. Both paths close this screen, so the next visit
 * fetches fresh state.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 保证金
 */
public class BaoZhengJinActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BaoZhengJinActivity";
    private TextView tv1;
    private WebView webView;
    private TextView okID;
    private TextView tuiHuan;
    /**
     * Both fields are set only in the driverInfo callback; onClick reads systemBail, so a tap
     * before the response arrives passes null as the price.
     */
    private String bailState;
    private String systemBail;
    /**
     * Has no click listener; the code only shows or hides it.
     */
    private TextView tuiHuanLogin;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.baozhengjin_activity);
        init();
    }

    private void init() {
        topTitle.setText("保证金");
        tv1 = findViewById(R.id.tv1);
        MyWebView myWebView = findViewById(R.id.webView);
        okID = findViewById(R.id.okID);
        tuiHuan = findViewById(R.id.tuiHuan);
        tuiHuanLogin = findViewById(R.id.tuiHuanLogin);
        webView = myWebView.getWebView();

        okID.setOnClickListener(this);
        tuiHuan.setOnClickListener(this);
        // The driver info is fetched once in init, not again on resume.
        getMyInfo();
    }

    private void getMyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        Log.e(TAG, "getMyInfo: http  更新个人中心");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverInfo", params, new BaseCallback<MyInfoBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                // The web view loads whatever url the server returns.
                webView.loadUrl(resultBean.getUrl());
                systemBail = resultBean.getSystemBail();
                // For example, a systemBail of "500" makes the label read "¥ 500".
                tv1.setText("¥ " + resultBean.getSystemBail());

                // Button visibility depends on the deposit state
                bailState = resultBean.getBailState();
                // States "0" and "3" show the pay button, "1" shows the refund button and "2"
                // shows tuiHuanLogin. Any other value leaves each view's visibility as the layout
                // set it.
                switch (bailState) {
                    case "0":
                        okID.setVisibility(View.VISIBLE);
                        tuiHuan.setVisibility(View.GONE);
                        tuiHuanLogin.setVisibility(View.GONE);
                        break;
                    case "1":
                        okID.setVisibility(View.GONE);
                        tuiHuan.setVisibility(View.VISIBLE);
                        tuiHuanLogin.setVisibility(View.GONE);
                        break;
                    case "2":
                        okID.setVisibility(View.GONE);
                        tuiHuan.setVisibility(View.GONE);
                        tuiHuanLogin.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        okID.setVisibility(View.VISIBLE);
                        tuiHuan.setVisibility(View.GONE);
                        tuiHuanLogin.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okID: {
                // systemBail is passed as the same string that driverInfo returned.
                Intent intent = new Intent(mContext, PayBaoActivity.class);
                intent.putExtra("price", systemBail);
                startActivity(intent);
                // Because this screen finishes, leaving PayBaoActivity goes back to whatever
                // opened this screen, not to this screen.
                finish();
                break;
            }
            case R.id.tuiHuan: {
                StyledDialog.init(mContext);
                // Only the second button runs the refund request; the first button's handler does
                // nothing here.
                StyledDialog.buildIosAlert("", "\r是否退还保证金?", new MyDialogListener() {
                    @Override
                    public void onFirst() {
                    }

                    @Override
                    public void onSecond() {
                        tuiHuanMethod();
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                break;
            }
        }
    }

    /**
     * Posts only the session uid. The screen closes on success; on error it stays open, and this
     * code shows no message.
     */
    private void tuiHuanMethod() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addBailRefund", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
