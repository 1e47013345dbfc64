/*
 * Binds a new phone number to the signed-in driver. The user types the number into edit1, asks for
 * an SMS code with faCode and then submits with okID. The submit sends that code together with the
 * code this screen receives in the "oldCode" extra. Both buttons check the input first and stop
 * with a toast if it fails. A successful update posts a MessageEvent on EventBus and closes the
 * screen half a second later.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.MD5Util;
import com.lx.huoyunsiji.utils.MyCountDownTimer;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class BindNewPhoneActivity extends BaseActivity {

    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Read once in init from the "oldCode" extra and sent unchanged as code1 on submit; it stays
     * null when the extra is absent, and nothing here checks it.
     */
    private String oldCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.bindnewphone_activity);
        // Binding runs after setContainer because ButterKnife resolves the @BindView ids against
        // the views already placed in the activity.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        topTitle.setText("绑定新手机号");
        oldCode = getIntent().getStringExtra("oldCode");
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
                // The number is trimmed before every check and before it is sent, so stray spaces
                // neither fail validation nor reach the server.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                faCodeMe(edit1.getText().toString().trim());
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                // Only emptiness of the SMS code is checked; its length and digits are left as
                // typed.
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                nextMe(edit1.getText().toString().trim(), edit2.getText().toString().trim(), oldCode);
                break;
        }
    }

    /**
     * The newly sent SMS code goes out as code2 and the carried-over oldCode as code1, under the
     * session uid read through SPTool.
     */
    private void nextMe(String phone, String code2, String code1) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("phone", phone);
        map.put("code2", code2);
        map.put("code1", code1);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "updateDriverPhone", map, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Event type 1 with every other field null lets EventBus subscribers refresh after
                // the number changes.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                Handler handler = new Handler();
                // The screen closes 500 ms after the event is posted, not at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * 发送验证码
     *
     * @param phone
     */
    private void faCodeMe(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The sign is the MD5Util digest of the timestamp string followed by a fixed constant, so
        // a request stamped "1700000000000" is signed over "1700000000000" plus that constant.
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("timestamp", timestamp);
        map.put("sign", MD5Util.encrypt(timestamp + "SIGN_SALT_PLACEHOLDER"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "sendSms", map, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // The countdown is driven on the faCode view for 60000 ms in 1000 ms steps, which
                // is 60 ticks.
                new MyCountDownTimer(mContext, faCode, 60000, 1000).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
