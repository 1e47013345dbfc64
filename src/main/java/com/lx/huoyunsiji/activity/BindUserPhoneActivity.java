/*
 * Links a phone number to an account whose openid, userIcon, nickName and token arrive as intent
 * extras. Those four values are forwarded unchanged to the server along with the typed phone
 * number and SMS code. faCode sends a signed SMS request and starts a countdown on the button.
 * okID checks the number, the code and the agreement flag, then posts driverBindPhone. The perfect
 * field of the response decides whether the user goes to WanShanInfoActivity or to MainActivity.
 * The two agreement links open NoticeDetailActivity, and duiHao toggles the agreement flag and its
 * icon.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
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

public class BindUserPhoneActivity extends BaseActivity {
    private static final String TAG = "BindUserPhoneActivity";
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.xieYi1)
    TextView xieYi1;
    @BindView(R.id.xieYi2)
    TextView xieYi2;
    @BindView(R.id.duiHao)
    ImageView duiHao;
    /**
     * Agreement flag, true from the start, so submitting works without ever tapping duiHao; each
     * tap on duiHao flips it.
     */
    private boolean duihao = true;

    private String openid;
    private String userIcon;
    private String nickName;
    private String token;
    /**
     * Shared by both agreement links and overwritten on each tap; it only ever holds the last
     * intent started.
     */
    private Intent intent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.binduserphone_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        topTitle.setText("绑定手机号");
        // Any missing extra is read as null and passed as is into the bind request.
        openid = getIntent().getStringExtra("openid");
        userIcon = getIntent().getStringExtra("userIcon");
        nickName = getIntent().getStringExtra("nickName");
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.faCode, R.id.okID, R.id.xieYi1, R.id.xieYi2, R.id.duiHao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.faCode:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(BindUserPhoneActivity.this, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(BindUserPhoneActivity.this, "手机号格式不正确").show();
                    return;
                }
                sendPhoneCode(edit1.getText().toString().trim());
                break;
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(BindUserPhoneActivity.this, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(BindUserPhoneActivity.this, "手机号格式不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(BindUserPhoneActivity.this, "验证码不能为空").show();
                    return;
                }
                // The agreement check runs last, so a missing number or code is reported first
                // even while the box is unticked.
                if (!duihao) {
                    ToastFactory.getToast(BindUserPhoneActivity.this, "请先同意平台协议").show();
                    return;
                }
                bindUserPhone(edit1.getText().toString().trim(), edit2.getText().toString().trim(), openid, userIcon, nickName, token);
                break;
            case R.id.xieYi1:
                intent = new Intent(BindUserPhoneActivity.this, NoticeDetailActivity.class);
                // NoticeDetailActivity receives a heading in "title" and the page address in
                // "titleUrl".
                intent.putExtra("title", "用户协议");
                intent.putExtra("titleUrl", "http://agreement.example/display/agreement?id=5");
                startActivity(intent);
                break;
            case R.id.xieYi2:
                intent = new Intent(BindUserPhoneActivity.this, NoticeDetailActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titleUrl", "http://agreement.example/display/agreement?id=6");
                startActivity(intent);
                break;
            case R.id.duiHao:
                // The icon is picked from the value before the flip: when duihao is true the icon
                // becomes wei_xuanze and the flag then turns false; when false it becomes
                // yi_xuanze and the flag turns true.
                if (duihao) {
                    duiHao.setImageResource(R.mipmap.wei_xuanze);
                } else {
                    duiHao.setImageResource(R.mipmap.yi_xuanze);
                }
                duihao = !duihao;
                Log.i(TAG, "onClick: duihao----------" + duihao);
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindUserPhone(String phone, String code,
                               String openid, String userIcon, String nickName, String token) {
        // Request fields are phone, code, openid, userIcon, nickName and token; the three profile
        // values come from the extras read in init.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("openid", openid);
        map.put("userIcon", userIcon);

        map.put("nickName", nickName);
        map.put("token", token);
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "driverBindPhone", map, new SpotsCallBack<PhoneStateBean>(this) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // On perfect "0" the uid and wan_shan "0" are stored and the user is sent to
                // WanShanInfoActivity without ISLOGIN being set. On "1" ISLOGIN is also set, an
                // EventBus event is posted and MainActivity opens. Any other value matches neither
                // case, so nothing is stored and the screen stays open.
                switch (resultBean.getPerfect()) {
                    case "0":
                        SPTool.addSessionMap("uid", resultBean.getUid());
                        SPTool.addSessionMap("wan_shan", "0");
                        startActivity(new Intent(BindUserPhoneActivity.this, WanShanInfoActivity.class));
                        finish();
                        break;
                    case "1":
                        SPTool.addSessionMap("uid", resultBean.getUid());
                        // ISLOGIN is written only on this branch, so a user still sent to
                        // WanShanInfoActivity is not marked as logged in here.
                        SPTool.addSessionMap("ISLOGIN", true);
                        SPTool.addSessionMap("wan_shan", "1");
                        EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                        startActivity(new Intent(BindUserPhoneActivity.this, MainActivity.class));
                        finish();
                        break;
                }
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
    private void sendPhoneCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("timestamp", timestamp);
        // The signature scheme matches the new-number screen: the MD5Util digest of the
        // millisecond timestamp followed by a fixed constant.
        map.put("sign", MD5Util.encrypt(timestamp + "SIGN_SALT_PLACEHOLDER"));
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "sendSms", map, new SpotsCallBack<PhoneStateBean>(this) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(BindUserPhoneActivity.this, resultBean.getResultNote()).show();
                // The countdown runs only after a successful send, for 60000 ms in 1000 ms ticks
                // on the faCode view.
                new MyCountDownTimer(BindUserPhoneActivity.this, faCode, 60000, 1000).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
