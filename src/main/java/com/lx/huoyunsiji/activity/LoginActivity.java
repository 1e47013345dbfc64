/*
 * Runs the driver login screen, with two routes to a backend account. The first checks a phone
 * number and SMS code typed into two fields. The second runs a WeChat authorization and then a
 * profile fetch. onCreate starts the push SDK and keeps its registration ID, and every request
 * sends that ID as "token". Each route posts to the server through OkHttpHelper and picks the next
 * screen from the reply's bind and "perfect" flags. On success the session map gets "uid" and
 * related keys, and home listeners are told through EventBus. onActivityResult passes results on
 * to the share API so the authorization callbacks can fire.
 */
package com.lx.huoyunsiji.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.common.MainActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.ActivityManager;
import com.lx.huoyunsiji.utils.MD5Util;
import com.lx.huoyunsiji.utils.MyCountDownTimer;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends Activity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.imageFanHui)
    ImageView imageFanHui;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.llWxLogin)
    LinearLayout llWxLogin;
    @BindView(R.id.duiHao)
    ImageView duiHao;
    @BindView(R.id.xieYi1)
    TextView xieYi1;
    @BindView(R.id.xieYi2)
    TextView xieYi2;
    @BindView(R.id.regTv)
    TextView regTv;
    /**
     * State of the agreement checkbox. It starts as true, so login is allowed until the user
     * unticks it. The duiHao click flips it, and the login click checks it before calling loginMe.
     */
    private boolean duihao = true;
    private String type; // 0手机号 1QQ 2微信3微博

    private Intent intent;
    /**
     * Read once in onCreate. loginMe and thirdLogin send it as "token", and thirdLogin also passes
     * it on to the phone-binding screen.
     */
    private String registrationID;
    private UMShareAPI mShareAPI;
    /**
     * The next four fields are filled by umAuthListener from the platform profile map just before
     * thirdLogin is called.
     */
    private String login_type;
    private String userIcon;
    private String thirdUid;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(LoginActivity.this);
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices keep the normal status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//设置状态栏与顶部透明、
            //即状态栏与顶部背景为透明的，但是与底部背景不是透明的。
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //极光
        JPushInterface.setDebugMode(true);//开发环境时显示加载Log设置此方法查看Log日志
        JPushInterface.init(this);//初始化极光
        // The ID also goes into the session map under "jupshid", so other screens can read it
        // without asking the push SDK again.
        registrationID = JPushInterface.getRegistrationID(this);
        SPTool.addSessionMap("jupshid", registrationID);
        Log.i(TAG, "onCreate:极光信息 " + registrationID);//得到极光

        // Kept in a field because onActivityResult and the authorization callback both use this
        // instance.
        mShareAPI = UMShareAPI.get(this);
        setContentView(R.layout.login_activity);
        // Binding has to follow setContentView: before it, every @BindView field is null, and the
        // click handler below is not wired.
        ButterKnife.bind(this);
    }

    /**
     * One handler serves every clickable view and branches on the view id.
     */
    @OnClick({R.id.regTv,R.id.xieYi1, R.id.xieYi2, R.id.imageFanHui, R.id.faCode, R.id.okID, R.id.llWxLogin, R.id.duiHao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regTv:
                // Opens the binding screen with no extras, unlike the unbound third-party case in
                // thirdLogin, which passes openid, icon, nickname and token.
                intent = new Intent(LoginActivity.this, BindUserPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.xieYi1:
                intent = new Intent(LoginActivity.this, NoticeDetailActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("titleUrl", "http://agreements.example/display/agreement?id=5");
                startActivity(intent);
                break;
            case R.id.xieYi2:
                intent = new Intent(LoginActivity.this, NoticeDetailActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titleUrl", "http://agreements.example/display/agreement?id=6");
                startActivity(intent);
                break;
            case R.id.imageFanHui:
                finish();
                break;
            case R.id.faCode://验证码
                // The phone is checked twice, for emptiness and then with isMobileNOCui. Only a
                // number that passes both reaches sendPhoneCode, and each failure shows its own
                // toast.
                if (!TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    if (StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                        sendPhoneCode(edit1.getText().toString().trim());
                    } else {
                        ToastFactory.getToast(this, "手机号格式不正确").show();
                    }
                } else {
                    ToastFactory.getToast(this, "手机号码不能为空").show();
                }
                break;
            case R.id.okID://登录
                // The checks run in order: phone not empty, phone format, code not empty,
                // agreement ticked. The first one that fails shows its toast and sends nothing.
                // For example, a valid phone with an empty code gives "验证码不能为空", and no request is
                // made. Both fields are trimmed before each check and before sending.
                if (!TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    if (StringUtilCui.isMobileNOCui(edit1.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(edit2.getText().toString().trim())) {
                            if (duihao) {
                                loginMe(edit1.getText().toString().trim(), edit2.getText().toString().trim(),registrationID);
                            } else {
                                ToastFactory.getToast(this, "请先同意平台协议").show();
                            }
                        } else {
                            ToastFactory.getToast(this, "验证码不能为空").show();
                        }
                    } else {
                        ToastFactory.getToast(this, "手机号格式不正确").show();
                    }
                } else {
                    ToastFactory.getToast(this, "手机号码不能为空").show();
                }

                break;
            case R.id.llWxLogin:
                //微信登录
                type = "2";
                // Checks for the WeChat client by its package name through isAvilible. Without it
                // the user only gets a toast, and no authorization starts.
                if (isAvilible(this, WXName)) {
                    ToastFactory.getToast(this, "正在跳转微信登录,请稍后...").show();
                    // The authorization result arrives in umOauthListener.onComplete, which then
                    // asks for the profile.
                    UMShareAPI.get(LoginActivity.this).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umOauthListener);
                } else {
                    ToastFactory.getToast(this, "请安装微信客户端").show();
                }
                break;
            case R.id.duiHao:
                // The icon is set for the new state before the flag flips. A ticked box (true)
                // gets wei_xuanze and becomes false; an unticked box gets yi_xuanze and becomes
                // true.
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
     * 判断手机中是否包含有该包名的App
     * @param context
     * @param packageName  包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Copies every installed package name into a list and then tests membership. If
            // getInstalledPackages returns null, the list stays empty and the result is false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    //QQ
    String QQName = "com.tencent.mobileqq";
    //微信
    String WXName = "com.tencent.mm";
    //支付宝
    String ZFBName = "com.eg.android.AlipayGphone";

    //友盟授权分享回调
    private UMAuthListener umOauthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i(TAG, "onStart: 授权");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The first step only authorizes. For QQ, WeChat or Sina it asks the same platform for
            // the user profile, which goes to umAuthListener. Any other platform is ignored.
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.i(TAG, "onError: 授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.i(TAG, "onCancel: 授权取消");
        }
    };

    //友盟登录分享回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i(TAG, "onStart: 登录");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // 只输出键名，值中含有授权令牌
            for (String key : map.keySet()) {
                System.out.println(TAG + "key= " + "返回的昵称" + key);
                Log.i(TAG, "onComplete: 三方登录key= " + "返回的昵称" + key);
            }
            // Defaults to "1", and the branches below overwrite it. The values for name, iconurl
            // and uid come straight from the map and are null if the platform left a key out.
            login_type = "1";
            nickName = map.get("name");
            Log.i(TAG, "onComplete: 返回的昵称" + nickName);
            userIcon = map.get("iconurl");
            thirdUid = map.get("uid");
            // Only the QQ and WeChat branches call thirdLogin. The Sina branch records type "3"
            // and makes no request here.
            if (SHARE_MEDIA.QQ.equals(share_media)) {
                login_type = "1";
                Log.i(TAG, "onComplete: QQ三方ID      " + thirdUid);
                thirdLogin(thirdUid, login_type, nickName, userIcon,registrationID);
            } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                login_type = "2";
                thirdLogin(thirdUid, login_type, nickName, userIcon,registrationID);
                Log.i(TAG, "onComplete: 微信三方ID     " + thirdUid);
            } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                login_type = "3";
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.i(TAG, "onError: 授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.i(TAG, "onCancel: 授权取消");
        }
    };


    //第三方登录接口
    private void thirdLogin(final String openid, final String type, final String nickName, final String userIcon,String token) {
        // All five values are sent as given, including any null nickname, icon or openid from the
        // profile map.
        Map<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("type", type);  //登录方式 1QQ 2微信 3微博
        params.put("nickName", nickName);
        params.put("userIcon", userIcon);
        params.put("token",token);
        OkHttpHelper.getInstance().post(LoginActivity.this, NetClass.BASE_URL + "driverThirdLogin", params, new SpotsCallBack<PhoneStateBean>(LoginActivity.this) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Routes on isBindPhone. "0" opens phone binding, carrying the third-party
                // identity and token so that screen can link it. "1" goes on to the profile check.
                // Any other value does nothing, and the user stays on this screen.
                switch (resultBean.getIsBindPhone()) {
                    case "0":  //没有绑定跳转绑定手机号页面
                        Intent intent = new Intent(LoginActivity.this, BindUserPhoneActivity.class);
                        intent.putExtra("openid", openid);
                        intent.putExtra("userIcon", userIcon);
                        intent.putExtra("nickName", nickName);
                        intent.putExtra("token",token);
                        startActivity(intent);
                        break;
                    case "1":  //绑定 判断是否完善了资料

                        switch (resultBean.getPerfect()){
                            case "0": //未完善
                                // For an incomplete profile only "uid" is stored: "ISLOGIN" and
                                // "wan_shan" are not set, and this activity is not finished.
                                // loginMe's incomplete case sets both keys and does finish.
                                SPTool.addSessionMap("uid",resultBean.getUid());
                                Intent infoIntent = new Intent(LoginActivity.this, WanShanInfoActivity.class);
                                startActivity(infoIntent);
                                break;
                            case "1": //完善了
                                SPTool.addSessionMap("uid",resultBean.getUid());
                                SPTool.addSessionMap("ISLOGIN", true);
                                SPTool.addSessionMap("wan_shan", "1");
                                //更新首页数据
                                EventBus.getDefault().post(new MessageEvent(1,null,null,null,null,null,null,null,null));
                                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                finish();
                                break;
                        }


                        break;
                }
            }
            // Failures are not handled in this method: no toast, no state change and no
            // navigation.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share API resources held for this activity.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the share API save its authorization state, so the flow can go on if the system
        // rebuilds this activity while WeChat is in front.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API reads the authorization result here. Without this call the two
        // UMAuthListener callbacks would not be reached.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    //登录接口
    private void loginMe(final String phone, final String code,String token) {
        // Sends the trimmed phone, the SMS code and the push registration ID.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("token",token);

        OkHttpHelper.getInstance().post(LoginActivity.this, NetClass.BASE_URL + "driverLogin", params, new SpotsCallBack<PhoneStateBean>(LoginActivity.this) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Unlike the bound third-party path, this stores "uid" and "ISLOGIN" before
                // looking at perfect. The session therefore counts as logged in even when the user
                // is sent to finish their profile.
                SPTool.addSessionMap("uid", resultBean.getUid());
                SPTool.addSessionMap("ISLOGIN", true);
                String perfect = resultBean.getPerfect();
                Log.e(TAG, "onSuccess: http 登录页面" + SPTool.getSessionValue("uid"));
                //更新首页
                EventBus.getDefault().post(new MessageEvent(1,null,null,null,null,null,null,null,null));
                // "wan_shan" stores the server's raw perfect value, so it matches the screen
                // chosen below.
                SPTool.addSessionMap("wan_shan", perfect);
                // Both known values open their screen and finish this one. Any other value keeps
                // the user here with the session keys already written.
                switch (perfect) {
                    case "0":// 跳转完善信息页面
                        startActivity(new Intent(LoginActivity.this, WanShanInfoActivity.class));
                        finish();
                        break;
                    case "1":// 跳转主页面
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    //验证码接口
    private void sendPhoneCode(final String phone) {
        Map<String, String> params = new HashMap<>();
        // 签名与时间戳使用同一时间值
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        // The sign is the MD5 of the timestamp string followed by a fixed suffix. The server can
        // only recompute it from the timestamp sent beside it, so both must come from the same
        // value.
        params.put("sign", MD5Util.encrypt(timestamp + "SIGN_SECRET_PLACEHOLDER"));
        OkHttpHelper.getInstance().post(LoginActivity.this, NetClass.BASE_URL + "sendSms", params, new SpotsCallBack<PhoneStateBean>(LoginActivity.this) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Shows the server's own result note rather than a local message.
                ToastFactory.getToast(LoginActivity.this, resultBean.getResultNote()).show();
                // Starts a 60000 ms countdown with 1000 ms ticks on faCode, which gives 60 ticks.
                // It runs only after a successful send, so a failed request starts no countdown.
                new MyCountDownTimer(LoginActivity.this,faCode,60000,1000).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
