/*
 * Settings screen whose rows open other screens or run actions: feedback, cache clearing, the two
 * agreement pages, a version check, identity verification, about, and password change. initView
 * inflates the layout, binds views through ButterKnife and sets the title, and from then on all
 * behavior runs from the single onClick handler. Cache clearing and logout first ask for
 * confirmation in a two-button dialog and act only on the second button. The version check and
 * logout post to the server through OkHttpHelper and act only in onSuccess; their failure and
 * error callbacks are empty, so those outcomes show nothing to the user.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.AppConstant;
import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.VersionBean;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.common.SplashActivity;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.APKVersionCodeUtils;
import com.lx.huoyunsiji.utils.ActivityManager;
import com.lx.huoyunsiji.utils.DataCleanManager;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Log tag for the cache-size and version-check log lines.
     */
    private static final String TAG="SettingActivity";
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.relView3)
    RelativeLayout relView3;
    @BindView(R.id.relView4)
    RelativeLayout relView4;
    @BindView(R.id.relView5)
    RelativeLayout relView5;
    @BindView(R.id.relView6)
    RelativeLayout relView6;
    @BindView(R.id.relViewAbout)
    RelativeLayout relViewAbout;
    /**
     * Shared by every navigation branch and by logout; each use overwrites it right before
     * startActivity, so it carries nothing from one click to the next.
     */
    private Intent intent;
    @BindView(R.id.relViewLogin)
    RelativeLayout relViewLogin;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.okID)
    TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.setting_activity);
        // Binding must come after setContainer, because the @BindView ids are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
        init();

    }

    @Override
    protected void initEvent() {

    }

    private void init() {


        topTitle.setText("设置");
    }

    @Override
    protected void initData() {
    }

    /**
     * Reached only from the confirm button of the clear-cache dialog.
     */
    private void clearCache(){
        DataCleanManager.clearAllCache(SettingActivity.this);
        ToastFactory.getToast(mContext,"清除完成").show();
        // The remaining size is only logged; any exception while measuring it just prints a stack
        // trace, after the toast has already been shown.
        try {
            Log.i(TAG, "initViews: 剩余缓存"+DataCleanManager.getTotalCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * One handler for every bound row; relView5 and tvVersion both lead to versionUpdate, and okID
     * and relView2 open confirmation dialogs instead of acting at once.
     */
    @OnClick({R.id.relView1, R.id.relView2, R.id.relView3, R.id.relView4, R.id.relView5,R.id.relView6,R.id.relViewAbout,R.id.relViewLogin,R.id.tvVersion,R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okID:
                // StyledDialog.init is called with this context before each dialog is built, here
                // and in the clear-cache branch.
                StyledDialog.init(mContext);
                StyledDialog.buildIosAlert("", "\r是否退出登录?", new MyDialogListener() {


                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        // onSecond belongs to the second button, which setBtnText labels 确定;
                        // onFirst (取消) is empty, so cancelling leaves the login untouched.
                        logoutMe();
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();

                break;
            case R.id.relView1:
                intent = new Intent(this, FeedActivity.class);
                startActivity(intent);
                break;
            case R.id.relView2:
                StyledDialog.init(mContext);
                StyledDialog.buildIosAlert("", "\r是否清除缓存?", new MyDialogListener() {


                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {
                        clearCache();
                    }
                }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();

                break;
            case R.id.relView3:
                // Both agreement rows open the same detail screen and differ only in the title and
                // page address passed as extras.
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("titleUrl", "http://agreement-host.example/display/agreement?id=5");
                startActivity(intent);
                break;
            case R.id.relView4:
                intent = new Intent(this, NoticeDetailActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titleUrl", "http://agreement-host.example/display/agreement?id=6");
                startActivity(intent);
                break;
            case R.id.relView5:
                versionUpdate();
                break;
            case R.id.tvVersion:
                versionUpdate();
                break;
            case R.id.relView6:
                intent = new Intent(this, ZXUserYanZhengSFActivity.class);
                startActivity(intent);
                break;
            case R.id.relViewAbout:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.relViewLogin:
                intent = new Intent(this, XiuGaiMiMa1Activity.class);

                startActivity(intent);
                break;
        }
    }

    //版本更新的
    private void versionUpdate(){
        // type=2 is the only parameter sent to the versionUpdate endpoint.
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "2");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "versionUpdate", maps, new BaseCallback<VersionBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
                //适合对异常的处理,如果你不处理，那么上面的错误等错误将被忽略
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, VersionBean resultBean) {
                String url = resultBean.getUrl();
                String updateNo = resultBean.getNumber();
                resultBean.getVersion();
                // Fixed length handed to the update library: 30*1024*1024 = 31457280, stored as
                // the string "31457280".
                AppConstant.apkLength=String.valueOf(30*1024*1024);//文件大小
                //服务器版本号,将结果文件数据转为int
                int numberServer = Integer.parseInt(updateNo);

                //获取本机版本号
                int verCode = APKVersionCodeUtils.getVersionCode(mContext);
                // Only a strictly greater server number starts a download: server "12" against
                // local code 11 downloads, while "11" against 11 shows the no-new-version toast.
                if (numberServer > verCode) {
                    Log.i(TAG, "xuanZe: 执行1111111111");

                    // Download-only mission with a notification and no downloading dialog, with
                    // forced re-download; progress is only logged, and the success and failure
                    // callbacks are empty.
                    AllenVersionChecker
                            .getInstance()
                            .downloadOnly(
                                    UIData
                                            .create()
                                            .setDownloadUrl(url)
                                            .setTitle("发现新版本")
                                            .setContent("新版本升级")
                    ).setNotificationBuilder(NotificationBuilder.create()
                            .setRingtone(true)
                            .setIcon(R.mipmap.logo)
                            .setTicker("版本更新")
                            .setContentTitle("版本更新")
                    ).setApkDownloadListener(new APKDownloadListener() {
                        @Override
                        public void onDownloading(int progress) {
                            Log.e("download", "------>" + progress);
                        }

                        @Override
                        public void onDownloadSuccess(File file) {

                        }

                        @Override
                        public void onDownloadFail() {

                        }
                    }).setForceRedownload(true)
                            .setShowDownloadingDialog(false)
                            .executeMission(mContext);

                } else {
                    ToastFactory.getToast(mContext, "没有发现新版本").show();

                    Log.i(TAG, "xuanZe: 执行22222222");
                }
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                //这里可以统一处理错误信息，如404，500
            }
        });

    }

    private void logoutMe(){

        Map<String, String> maps = new HashMap<>();
        // The session uid is the only parameter; this runs only from the confirm button of the
        // okID dialog.
        maps.put("uid", SPTool.getSessionValue("uid"));

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverLogout", maps, new BaseCallback<PhoneStateBean>() {

            @Override
            public void onFailure(Request request, Exception e) {
                //适合对异常的处理,如果你不处理，那么上面的错误等错误将被忽略
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Session values are cleared only here in onSuccess, so a failed or erroring
                // request leaves the local login state as it was; on success the splash screen is
                // started, uid and user_phone are blanked, ISLOGIN becomes false and this screen
                // finishes.
                intent = new Intent(SettingActivity.this, SplashActivity.class);
                startActivity(intent);
                SPTool.addSessionMap("uid", "");
                SPTool.addSessionMap("user_phone", "");
                SPTool.addSessionMap("ISLOGIN", false);
                ActivityManager.finishActivity();
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                //这里可以统一处理错误信息，如404，500
            }
        });
    }

}
