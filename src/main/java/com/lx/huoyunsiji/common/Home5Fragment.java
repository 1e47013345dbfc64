/*
 * Backs the driver's account screen: it loads the driver's profile into the header and keeps the
 * audit and shop states from that load, then uses them to route each menu tap. onCreateView binds
 * the views, fetches the customer service phone through aboutMe, registers for EventBus and starts
 * a pull refresh whose listener calls getMyInfo when the session holds a uid. Menu taps read the
 * session uid and wan_shan flag plus the cached auditState and shopState, and from them show a
 * login prompt, show a toast or open a target screen. The service call goes through a CALL_PHONE
 * permission request whose grant comes back through pmsLocationSuccess.
 */
package com.lx.huoyunsiji.common;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.BankListActivity;
import com.lx.huoyunsiji.activity.BaoZhengJinActivity;
import com.lx.huoyunsiji.activity.ChangJianWenTiActivity;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.activity.MyBaoDanActivity;
import com.lx.huoyunsiji.activity.MyHongBaoActivity;
import com.lx.huoyunsiji.activity.MyInfoActivity;
import com.lx.huoyunsiji.activity.MyMoneyActivity;
import com.lx.huoyunsiji.activity.MyShareActivity;
import com.lx.huoyunsiji.activity.SettingActivity;
import com.lx.huoyunsiji.activity.ShangJiaCenerActivity;
import com.lx.huoyunsiji.activity.ShangJiaRuZhuActivity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.lx.huoyunsiji.base.BaseFragment;
import com.lx.huoyunsiji.bean.AboutBean;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.bean.UserMoney;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.TellUtil;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.m.permission.MPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class Home5Fragment extends BaseFragment {
    private static final String TAG = "Home5Fragment";
    @BindView(R.id.circleImageView1)
    CircleImageView circleImageView1;
    @BindView(R.id.niceName)
    TextView niceName;
    @BindView(R.id.userPhone)
    TextView userPhone;

    @BindView(R.id.relViewBao)
    RelativeLayout relViewBao;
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
    @BindView(R.id.relView7)
    RelativeLayout relView7;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.llView0)
    LinearLayout llView0;
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.llView2)
    LinearLayout llView2;
    @BindView(R.id.llView3)
    LinearLayout llView3;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * below are only usable between those two calls.
     */
    Unbinder unbinder;
    /**
     * Shared by every screen launched from this fragment; each branch overwrites it before
     * starting an activity, so no extras carry over from an earlier tap.
     */
    private Intent intent;
    /**
     * Filled only when driverInfo reports shopState "2", which is also the only shop case that
     * passes it on, to the shop center screen.
     */
    private String shopId;
    /**
     * Defaults to "0", so until driverInfo answers, a logged-in user with wan_shan "1" who taps a
     * gated entry gets the waiting toast instead of a screen.
     */
    private String auditState = "0"; //0审核中  1审核通过 2不通过
    /**
     * Read only by the shop entry; "0" and "3" both open the application form.
     */
    private String shopState = "0"; //0未申请  1审核中   2入驻成功  3审核未通过
    /**
     * Empty until the customer request answers; the service entry ignores taps while it stays
     * empty.
     */
    private String keFu_phone = "";

    /**
     * Runs on whichever thread posts the event, since the mode is POSTING.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        // Only type 1 restarts the pull refresh, which reloads the profile through the refresh
        // listener; other event types are ignored.
        if (messageEvent.getMessageType() == 1) {
            smartRefreshLayout.autoRefresh(); //执行自动刷新
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings and the subscription made in onCreateView; a recreated view makes
        // both again there.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts an empty parameter map to the customer endpoint and keeps the returned phone in two
     * places, keFu_phone for the service entry and the session under KeFu_Phone; the error and
     * failure callbacks are empty, so keFu_phone keeps its previous value.
     */
    private void aboutMe() {
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "customer", params, new BaseCallback<AboutBean>() {
            @Override
            public void onSuccess(Response response, AboutBean resultBean) {
                keFu_phone = resultBean.getPhone();
                SPTool.addSessionMap("KeFu_Phone", keFu_phone);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.home5fragment_layout, null);
        // Binding has to come before any use of smartRefreshLayout below, since the field is null
        // until bind fills it.
        unbinder = ButterKnife.bind(this, view);
        aboutMe();
        // The isRegistered check keeps EventBus from throwing on a second register call for the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only pull-down is used on this screen; loading more is turned off.
        smartRefreshLayout.setEnableLoadMore(false);
        // Starting a refresh on creation is what triggers the first profile load.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With no uid in the session there is nothing to load, so the refresh just closes
                // and the header keeps what it showed.
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    getMyInfo();
                }
                // The indicator closes as soon as the request is sent, not when driverInfo
                // answers.
                smartRefreshLayout.finishRefresh();
                Log.e(TAG, "onRefresh: http  执行下拉刷新方法" );
            }
        });
        return view;
    }

    // 获取个人信息
    private void getMyInfo() {
        // Sends the session uid to driverInfo; on success it fills the header and caches
        // auditState and shopState for onClick, while error and failure leave every field as it
        // was.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        Log.e(TAG, "getMyInfo: http  更新个人中心" );
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverInfo", params, new BaseCallback<MyInfoBean>() {
            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                // The view may be gone by the time driverInfo answers; a recreated view loads again.
                if (getView() == null) {
                    return;
                }
                // The error image serves both as placeholder while loading and as fallback when
                // the icon is missing or fails to load.
                Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(resultBean.getIcon()).into(circleImageView1);
                niceName.setText(resultBean.getNickname());
                // The display text is the phone passed through replacePhoneCui with two leading
                // spaces, while the session keeps the unchanged number under user_phone.
                userPhone.setText("  " + StringUtilCui.replacePhoneCui(resultBean.getPhone()));
                SPTool.addSessionMap("user_phone", resultBean.getPhone());

                // onClick checks these two fields; each successful load replaces them, so a later
                // refresh can change which screen a tap opens.
                auditState = resultBean.getAuditState();
                shopState = resultBean.getShopState();
                // shopId is read and stored only for a settled shop; in other states the field
                // keeps whatever it held before.
                if (shopState.equals("2")) {
                    shopId = resultBean.getShopId();
                    SPTool.addSessionMap("shopId", shopId);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Handles all twelve bound menu views. Most entries share one gate: no uid in the session
     * shows a login toast and opens LoginActivity; a wan_shan value other than "1" opens
     * WanShanInfoActivity; otherwise auditState "0" shows the waiting toast, "1" opens the entry's
     * own screen and "2" sends the user back to WanShanInfoActivity. An auditState value outside
     * "0" to "2" matches no case, and the tap does nothing.
     */
    @OnClick({R.id.llView0, R.id.llView1, R.id.llView2, R.id.llView3, R.id.relViewBao, R.id.relView1, R.id.relView2, R.id.relView3, R.id.relView4, R.id.relView5, R.id.relView6, R.id.relView7})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView0: //个人信息
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Example: uid present, wan_shan "1" and auditState "1" from the last
                    // driverInfo load, so MyInfoActivity opens.
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                startActivity(intent = new Intent(getActivity(), MyInfoActivity.class));
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
            case R.id.llView1: //我的红包
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                startActivity(intent = new Intent(getActivity(), MyHongBaoActivity.class));
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
            case R.id.llView2: //我的余额
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                // The balance entry does not open its screen directly:
                                // getUserMoney first fetches the amounts and opens MyMoneyActivity
                                // when they arrive.
                                getUserMoney();
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
            case R.id.llView3: // 保单
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                startActivity(intent = new Intent(getActivity(), MyBaoDanActivity.class));
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
            case R.id.relViewBao: //我的保证金
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                startActivity(intent = new Intent(getActivity(), BaoZhengJinActivity.class));
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
            case R.id.relView1: //商家入驻
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    // The shop entry skips the wan_shan check and gates on auditState alone, then
                    // on shopState for an approved user.
                    switch (auditState) {
                        case "0":
                            ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                            break;
                        case "1":
                            switch (shopState) {
                                case "0":
                                // Not applied ("0") and rejected ("3") both lead to the
                                // application form.
                                case "3":
                                    startActivity(intent = new Intent(getActivity(), ShangJiaRuZhuActivity.class));
                                    break;
                                case "1":
                                    // An application still under review only shows a toast.
                                    ToastFactory.getToast(getActivity(), "商家正在审核中,请耐心等待").show();
                                    break;
                                // shopState "2" comes from the same load that stored shopId, so
                                // the extra carries the id of the current shop.
                                case "2":
                                    intent = new Intent(getActivity(), ShangJiaCenerActivity.class);
                                    intent.putExtra("shopId", shopId);
                                    startActivity(intent);
                                    break;
                            }
                            break;
                        case "2":
                            startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                            break;
                    }
                }
                break;
            case R.id.relView2: //提现银行卡
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                startActivity(intent = new Intent(getActivity(), BankListActivity.class));
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
            case R.id.relView3: //常见问题
                // Common questions open without any login check.
                startActivity(intent = new Intent(getActivity(), ChangJianWenTiActivity.class));
                break;
            case R.id.relView4: //用户协议
                // The agreement needs no login; its title and page address go to
                // NoticeDetailActivity as the extras title and titleUrl.
                intent = new Intent(getActivity(), NoticeDetailActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("titleUrl", "http://app.example/display/agreement?id=5");
                startActivity(intent);
                break;
            case R.id.relView5: //分享APP
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                startActivity(intent = new Intent(getActivity(), MyShareActivity.class));
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
            case R.id.relView6: //客服
                // Taps are ignored until aboutMe has stored a non-empty service phone.
                if (!TextUtils.isEmpty(keFu_phone)) {
                    callPhone();
                }
                break;
            case R.id.relView7: //系统设置
                // Settings sit behind the same full gate as the other account entries, so a user
                // whose audit is pending cannot open them.
                if (TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {

                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (auditState) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                startActivity(intent = new Intent(getActivity(), SettingActivity.class));
                                break;
                            case "2":
                                startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                                break;
                        }
                    } else {
                        startActivity(intent = new Intent(getActivity(), WanShanInfoActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Fetches income and cash for the session uid from driverBalance and opens MyMoneyActivity
     * with them as money1 and money2; on error or failure nothing opens and the user sees no
     * message.
     */
    private void getUserMoney() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverBalance", params, new BaseCallback<UserMoney>() {
            @Override
            public void onSuccess(Response response, UserMoney resultBean) {
                // Without an attached fragment getActivity returns null and startActivity throws,
                // so a balance that arrives after the fragment is detached is dropped.
                if (!isAdded()) {
                    return;
                }
                intent = new Intent(getActivity(), MyMoneyActivity.class);
                intent.putExtra("money1", resultBean.getIncome());
                intent.putExtra("money2", resultBean.getCash());
                startActivity(intent);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Dials the cached service phone through TellUtil; it is reached directly below Android M, or
     * from the permission proxy once request 1004 is granted.
     */
    public void pmsLocationSuccess() {
        TellUtil.tell(getActivity(), keFu_phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handing the result to MPermissions lets a granted CALL_PHONE result reach
        // pmsLocationSuccess through the proxy's grant method.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void callPhone() {
        if (keFu_phone != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 1004 has to match the case in the proxy's grant switch, or a grant
                // would not start the call.
                MPermissions.requestPermissions(this, 1004, Manifest.permission.CALL_PHONE);

            } else {
                // Below Android M the permission is granted at install time, so the call goes
                // straight through.
                pmsLocationSuccess();
            }
        }
    }
}
