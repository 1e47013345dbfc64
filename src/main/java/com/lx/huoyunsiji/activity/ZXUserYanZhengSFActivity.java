/*
 * Second step of account deletion. It shows the phone number stored in the session and lets the
 * user request an SMS code, which starts a 60-second countdown on the send button. Once a
 * non-empty code is entered and the user confirms a warning dialog, the code is posted with the
 * session uid to the logoff endpoint. On success it clears the stored session values and opens the
 * splash screen. The phone read in init is reused for every code request, so init must run, via
 * initView, before any click is handled.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.common.SplashActivity;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.ActivityManager;
import com.lx.huoyunsiji.utils.MD5Util;
import com.lx.huoyunsiji.utils.MyCountDownTimer;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

//注销账户二次验证
public class ZXUserYanZhengSFActivity extends BaseActivity {


    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Session phone number, read once in init; it is both displayed in tv1 and used as the
     * recipient of every code request.
     */
    private String userPhone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.zxyanzhengsf_activity);
        // Binding has to happen before init, because init writes into the bound tv1.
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
                //发送验证码
                sendPhoneCode(userPhone);
                break;
            case R.id.okID:
                // The trimmed text is tested, so a code of only spaces counts as empty: it shows
                // the toast and no dialog appears.
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                //提交验证码
                StyledDialog.init(this);
                MyDialogListener listener = new MyDialogListener() {
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        // The code is read again from edit2 when the user confirms, so edits made
                        // while the dialog is open are the ones sent.
                        zhuXiaoUser(edit2.getText().toString().trim());
                    }
                };
                // setBtnText pairs "我再想想" with onFirst, which does nothing, and "注销" with
                // onSecond, which starts the logoff request.
                StyledDialog.buildIosAlert("提示",
                        "注销账户后您的所有信息将会被清空\r\n请谨慎操作", listener)
                        .setBtnColor(R.color.mainColor2, R.color.mainColor1, 0)
                        .setBtnText("我再想想", "注销").show();
                break;
        }
    }


    //注销用户
    private void zhuXiaoUser(String codeNums) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("code", codeNums);
        // The request carries the stored uid and the entered code; the screen changes only in
        // onSuccess.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverLogoff", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // The splash screen is started first, and the session is then cleared to an empty
                // uid, an empty phone and ISLOGIN false.
                Intent intent = new Intent(ZXUserYanZhengSFActivity.this, SplashActivity.class);
                startActivity(intent);
                SPTool.addSessionMap("uid", "");
                SPTool.addSessionMap("user_phone", "");
                SPTool.addSessionMap("ISLOGIN", false);
                ActivityManager.finishActivity();
                // finish() closes this screen after ActivityManager.finishActivity() has run.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    //    发送验证码
    private void sendPhoneCode(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        // sign is computed over the same timestamp that is sent
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("phone", phoneNumber);
        params.put("timestamp", timestamp);
        // sign is the MD5Util.encrypt result of the timestamp string followed by a fixed suffix,
        // so it changes with each request's timestamp.
        params.put("sign", MD5Util.encrypt(timestamp + "SIGN_SALT_PLACEHOLDER"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "sendSms", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // The countdown runs for 60000 ms in 1000 ms ticks on faCode, which is 60 ticks,
                // and starts only after a successful send.
                new MyCountDownTimer(mContext, faCode, 60000, 1000).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


}
