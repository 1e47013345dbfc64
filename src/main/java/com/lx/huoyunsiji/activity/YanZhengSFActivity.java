/*
 * Verifies the user's identity before the bound phone is changed. init shows the phone number
 * stored in the session, and faCode sends an SMS code to that number. okID hands the typed code on
 * to BindNewPhoneActivity. The send request carries a timestamp and an MD5 sign built from it. A
 * 60-second countdown on the send button starts only after the server accepts the request.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.MD5Util;
import com.lx.huoyunsiji.utils.MyCountDownTimer;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class YanZhengSFActivity extends BaseActivity {

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.okID)
    TextView okID;

    /**
     * Read from the session under user_phone in init; the SMS code is sent to this number.
     */
    private String userPhone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.yanzhengsf_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("验证身份");
        userPhone = SPTool.getSessionValue("user_phone");
        tv1.setText(userPhone);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.faCode, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faCode:
                // Sends to the stored number, not to anything the user typed.
                sendPhoneCode(userPhone);
                break;
            case R.id.okID:
                // The trimmed input, even if empty, goes to BindNewPhoneActivity as oldCode. This
                // screen then finishes, so going back does not return to it.
                Intent intent = new Intent(mContext, BindNewPhoneActivity.class);
                intent.putExtra("oldCode", edit2.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
        }
    }

    private void sendPhoneCode(String phone) {
        Map<String, String> params = new HashMap<>();
        // 签名与时间戳须使用同一时刻
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        // The sign is the MD5 of the timestamp string followed by a fixed salt, so it pairs with
        // the timestamp sent in the same request.
        params.put("sign", MD5Util.encrypt(timestamp + "YOUR_SIGN_SALT"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "sendSms", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // The countdown on faCode runs 60000 ms in 1000 ms steps, which is 60 ticks. An
                // error leaves the button untouched, and the user can tap it again at once.
                new MyCountDownTimer(mContext, faCode, 60000, 1000).start(); //参数依次为总时长,和计时的时间间隔
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
