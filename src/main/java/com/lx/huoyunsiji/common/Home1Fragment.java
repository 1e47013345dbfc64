/*
 * Home screen fragment that fills its view from several POST requests to NetClass.BASE_URL and
 * gates its tiles on login and review state. driverIndex fills the notice flipper and the message
 * icon. driverInfo runs only when a uid is stored; it caches the phone number and records
 * auditState and shopState. bannerList feeds the carousel, and shopCategoryList builds the tab
 * pages. A MessageEvent of type 1 or 4 re-runs driverIndex and driverInfo, so the tiles see fresh
 * review state. The merchant tile can lead through a permission check into the QR scanner, whose
 * result is parsed here and forwarded to SaoMaDuiActivity.
 */
package com.lx.huoyunsiji.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.KaiVipActivity;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.activity.MessageActivity;
import com.lx.huoyunsiji.activity.SaoMaDuiActivity;
import com.lx.huoyunsiji.activity.ShangJiaRuZhuActivity;
import com.lx.huoyunsiji.activity.WanShanInfoActivity;
import com.lx.huoyunsiji.base.BaseFragment;
import com.lx.huoyunsiji.base.GlideImageLoader;
import com.lx.huoyunsiji.bean.BannerListBean;
import com.lx.huoyunsiji.bean.FenLeiIDBean;
import com.lx.huoyunsiji.bean.IndexBean;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.fenleifragment.ShopJiaDetailFragment1;
import com.lx.huoyunsiji.fenleifragment.ShopJiaDetailFragment1All;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home1Fragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "Home1Fragment";
    private ImageView messageImage;
    private LinearLayout llView0;
    private ViewFlipper viewFlipper;
    private LinearLayout llView1;
    private LinearLayout llView2;
    private LinearLayout llView3;
    private Banner banner;
    /**
     * Shared by all click and banner handlers; each launch overwrites it, so it only ever holds
     * the most recently built intent.
     */
    private Intent intent;
    // 图片的网络路径集合
    private List<String> imagesList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays null until shopCategoryList succeeds. Slot 0 is the "全部" page, and slot i holds the
     * page for category i-1. MainAdapter reads it directly, which is why the adapter is only
     * attached after the array has been filled.
     */
    private PageInfoJun[] pageInfos;
    /**
     * Written only by a successful driverInfo response. Until then it is null, and String.valueOf
     * turns that into "null", which matches no case in onClick.
     */
    private String auditState;
    /**
     * Written alongside auditState. Only the merchant tile reads it, and only after auditState is
     * "1".
     */
    private String shopState;

    /**
     * Runs on whichever thread posted the event. Types 1 and 4 both trigger a full refresh of the
     * index and the driver info. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        int message = messageEvent.getMessageType();
        switch (message) {
            case 1://加载首页
                setIndex(viewFlipper);
                getMyInfo();
                Log.e(TAG, "getEventmessage: http  收到消息了");
                break;
            case 4://加载首页
                setIndex(viewFlipper);
                getMyInfo();
                Log.e(TAG, "getEventmessage: http  收到消息了");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.home1fragment_layout, null);
        // EventBus throws if the same subscriber registers twice. onCreateView can run again when
        // the view is recreated, so the check keeps a second call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        messageImage = view.findViewById(R.id.messageImage);
        llView0 = view.findViewById(R.id.llView0);
        viewFlipper = view.findViewById(R.id.viewFlipper);
        llView1 = view.findViewById(R.id.llView1);
        llView2 = view.findViewById(R.id.llView2);
        llView3 = view.findViewById(R.id.llView3);
        banner = view.findViewById(R.id.banner);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        messageImage.setOnClickListener(this);
        llView0.setOnClickListener(this);
        llView1.setOnClickListener(this);
        llView2.setOnClickListener(this);
        llView3.setOnClickListener(this);
        // Runs even without a stored uid; the session value is sent as it is. In contrast,
        // getMyInfo below is skipped entirely when no uid is stored.
        setIndex(viewFlipper);
        //获取最新的主页信息和获取认证信息
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            getMyInfo();
        }

        //设置轮播图
        setLunBo(banner);
        getDataListFenLei();
        return view;
    }

    //获取个人中心的信息,更新sp和审核状态
    private void getMyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        Log.e(TAG, "getMyInfo: http  更新个人中心" + SPTool.getSessionValue("uid") + "----");
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverInfo", params, new BaseCallback<MyInfoBean>() {

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                // Other screens can read the driver's phone number from the session under the key
                // "user_phone".
                SPTool.addSessionMap("user_phone", resultBean.getPhone());//存储我的手机号码
                auditState = resultBean.getAuditState();
                shopState = resultBean.getShopState();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 主页分类
     */
    private void getDataListFenLei() {

        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "shopCategoryList", params, new BaseCallback<FenLeiIDBean>() {

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, FenLeiIDBean resultBean) {
                final List<FenLeiIDBean.DataListBean> dataList = resultBean.getDataList();
                // One extra slot is reserved for the "全部" page. Example: 3 categories give an
                // array of length 4, with the categories stored at indexes 1, 2 and 3.
                pageInfos = new PageInfoJun[dataList.size() + 1];
                //默认创建的全部
                ShopJiaDetailFragment1All shopJiaDetailFragment1All = new ShopJiaDetailFragment1All();
                Bundle bundle2 = new Bundle();
                // An empty categoryId marks the all-categories page. The per-category pages below
                // receive the server's categoryId under the same key.
                bundle2.putString("categoryId", "");
                shopJiaDetailFragment1All.setArguments(bundle2);
                pageInfos[0] = new PageInfoJun("全部", shopJiaDetailFragment1All);

                // The loop index is shifted by one, so dataList[i-1] fills pageInfos[i]. Slot 0
                // keeps the all page.
                for (int i = 1; i < dataList.size() + 1; i++) {
                    String categoryName = dataList.get(i - 1).getCategoryName();
                    Log.i(TAG, "init: " + categoryName);
                    ShopJiaDetailFragment1 shopJiaDetailFragment1 = new ShopJiaDetailFragment1();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", dataList.get(i - 1).getCategoryId());
                    shopJiaDetailFragment1.setArguments(bundle);
                    pageInfos[i] = new PageInfoJun(categoryName, shopJiaDetailFragment1);
                }

                // The pages are nested inside this fragment, so they are managed by the child
                // fragment manager. setupWithViewPager then builds the tabs from getPageTitle, and
                // the view opens on the "全部" page.
                viewPager.setAdapter(new MainAdapter(getChildFragmentManager()));
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(0);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    /**
     * Each success rebuilds the flipper from scratch and resets the message icon. This makes
     * repeated calls from getEventmessage idempotent.
     */
    private void setIndex(ViewFlipper viewFlipper) {
        Log.e(TAG, "setIndex: 更新首页接口 http");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverIndex", params, new BaseCallback<IndexBean>() {

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, IndexBean resultBean) {
                List<String> noticeList = resultBean.getNoticeList();
                // Old notices are cleared first. Without this, every refresh would append a second
                // copy of the list.
                viewFlipper.removeAllViews();
                for (int i = 0; i < noticeList.size(); i++) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom, null);
                    TextView textView = inflate.findViewById(R.id.myte1);
                    textView.setText(noticeList.get(i));
                    viewFlipper.addView(inflate);
                }

                // Only the exact string "0" shows the plain icon. Any other value, such as "3",
                // switches to the unread icon.
                if (resultBean.getMsgs().equals("0")) {//没有消息
                    messageImage.setImageResource(R.mipmap.shouye_xiaoxi);
                } else {
                    messageImage.setImageResource(R.mipmap.xiaoxi2);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });


    }

    /**
     * Asks for banner type "2" on page 1 with a page size of 10000, which is meant to fetch every
     * banner in a single page.
     */
    private void setLunBo(Banner banner) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("pageNo", "1");
        params.put("pageSize", 10000 + "");
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "bannerList", params, new BaseCallback<BannerListBean>() {

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, BannerListBean resultBean) {


                // With a null list the method returns before the banner is configured or started,
                // so no carousel runs. An empty list still reaches start() with no images.
                if (resultBean.getDataList() != null) {
                    // Cleared before refilling, so a repeat response replaces the URLs instead of
                    // appending to them.
                    imagesList.clear();
                    for (int i = 0; i < resultBean.getDataList().size(); i++) {
                        // 图片的网络路径
                        imagesList.add(resultBean.getDataList().get(i).getImage());
                    }
                } else {
                    return;
                }
                // 设置banner样式
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                // 设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                // 设置banner动画效果
                banner.setBannerAnimation(Transformer.DepthPage);
                // 设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(BannerConfig.CENTER);
                // 设置banner轮播时间
                banner.setDelayTime(4000);
                // 设置是否自动轮播（不设置则默认自动）
                banner.isAutoPlay(true);
                // 设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(BannerConfig.CENTER);
                // 设置图片网址或地址的集合
                banner.setImages(imagesList)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Log.i(TAG, "OnBannerClick: " + imagesList.get(position));

                                // Types "1" and "2" do the same thing: open NoticeDetailActivity
                                // with an empty title and that banner's url. Any other type leaves
                                // the click with no effect.
                                switch (resultBean.getDataList().get(position).getType()) {
                                    case "1"://轮播详情
                                        intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("titleUrl", resultBean.getDataList().get(position).getUrl());
                                        startActivity(intent);
                                        break;
                                    case "2"://轮播详情

                                        intent = new Intent(getActivity(), NoticeDetailActivity.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("titleUrl", resultBean.getDataList().get(position).getUrl());
                                        startActivity(intent);
                                        break;
                                }


                            }
                        })   //设置点击监听
                        .start();   //banner设置方法全部调用完毕时最后调用
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        // llView1, llView2, llView3 and messageImage all pass the same gate. With no uid, a login
        // prompt is shown. If wan_shan is not "1", the profile page opens. Otherwise auditState
        // decides: "0" shows the pending-review toast, "1" runs the tile's own action, and "2"
        // opens the profile page again. Any other auditState, or none while driverInfo has not
        // answered, does nothing. llView0 has no action.
        switch (view.getId()) {
            case R.id.llView0:
                break;
            case R.id.llView1:
                //判断是否登录
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    //判断是否完善信息
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (String.valueOf(auditState)) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            // Casts the host to MainActivity, so this tile only works while the
                            // fragment sits in that activity. It switches the host's pager to page
                            // 1 and checks rB2 to keep the bottom tab in sync.
                            case "1":
                                ((MainActivity) getActivity()).viewPager.setCurrentItem(1);
                                ((MainActivity) getActivity()).rB2.setChecked(true);
                                break;
                            case "2":
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.llView2://开通商家
                //判断是否登录
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    //判断是否完善信息
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (String.valueOf(auditState)) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                // shopState "0" or "3" opens merchant registration, and "1" shows
                                // the merchant-review toast. "2" goes through the camera and
                                // storage check toward the scanner. Any other value does nothing.
                                switch (shopState) {
                                    case "0":
                                    case "3":
                                        intent = new Intent(getActivity(), ShangJiaRuZhuActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "1":
                                        ToastFactory.getToast(getActivity(), "商家入驻正在审核,请耐心等待").show();
                                        break;
                                    case "2":
                                        //跳转至扫码页面
                                        checkPermission1();
                                        break;
                                }
                                break;
                            case "2":
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.llView3://开通会员
                //判断是否登录
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    //判断是否完善信息
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (String.valueOf(auditState)) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                intent = new Intent(getActivity(), KaiVipActivity.class);
                                startActivity(intent);
                                break;
                            case "2":
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.messageImage:
                //判断是否登录
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
                    //判断是否完善信息
                    if (SPTool.getSessionValue("wan_shan").equals("1")) {
                        switch (String.valueOf(auditState)) {
                            case "0":
                                ToastFactory.getToast(getActivity(), "用户正在审核,请耐心等待").show();
                                break;
                            case "1":
                                intent = new Intent(getActivity(), MessageActivity.class);
                                startActivity(intent);

                                break;
                            case "2":
                                intent = new Intent(getActivity(), WanShanInfoActivity.class);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(getActivity(), WanShanInfoActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Reads pageInfos each time it is asked, so position i maps directly to pageInfos[i], and the
     * tab count equals the category count plus one.
     */
    class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        //获取Item
        @Override
        public Fragment getItem(int i) {
            return pageInfos[i].fragment;
        }

        //获取Item的长度
        @Override
        public int getCount() {
            return pageInfos.length;
        }

        //获取标签的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return pageInfos[position].title;
        }
    }


    /**
     * Both camera and storage read access must be granted before the scanner is opened.
     */
    String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Rebuilt on every check. It holds only the permissions that are still missing.
     */
    List<String> mPermissionList = new ArrayList<>();
    private static final int PERMISSION_REQUEST = 1;//权限请求码


    /**
     * Collects the permissions not yet granted. If none are missing, the scanner opens at once.
     * Otherwise only the missing ones are requested through the host activity with request code 1.
     * On this path the scanner opens only when a call finds every permission already granted.
     */
    private void checkPermission1() {
        mPermissionList.clear();//清空权限队列
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
//判断权限申请列表是否为空        如果是   都权限了    否则申请权限
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            pmsLocationSuccess();
        } else {//请求权限方法
            // This local array shadows the field and contains only the missing permissions.
            // Permissions already granted are not asked for again.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组

            ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_REQUEST);
        }
    }


    /**
     * Sets up the scanner with no bottom layout, album or flashlight, but with a beep and
     * vibration on success. The config travels under the "zxingConfig" extra. The scanner starts
     * with REQUEST_CODE_SCAN so that onActivityResult can recognise its answer.
     */
    public void pmsLocationSuccess() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
    /*ZxingConfig是配置类  可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动等功能
     * */
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(false);
        config.setPlayBeep(true);
        config.setShake(true);
        config.setShowAlbum(false);
        config.setShowFlashLight(false);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * 111 is the request code used both to start the scanner and to match its result.
     */
    private int REQUEST_CODE_SCAN = 111;//请求码
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or a result for any other request code, is ignored silently.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.i(TAG, "onActivityResult: 扫描结果为"+content);

                // The scanned text must be exactly two comma-separated parts, shop id then name.
                // Example: "12,ShopA" sends shopId "12" and name2 "ShopA". "a,b,c" gives 3 parts
                // and shows the error toast. Because split drops trailing empty strings, "12,"
                // yields 1 part and also fails, while ",x" passes with an empty shopId.
                if(content.contains(",")){
                    String[] split = content.split(",");
                    if(split.length==2){

                        Intent intent = new Intent(getActivity(), SaoMaDuiActivity.class);
                        // Splitting again produces the same two parts as split above.
                        intent.putExtra("shopId", content.split(",")[0]);
                        intent.putExtra("name2", content.split(",")[1]);
                        startActivity(intent);
                    }else {
                        ToastFactory.getToast(getActivity(), "二维码错误").show();
                    }
                }else {
                    ToastFactory.getToast(getActivity(), "二维码错误").show();
                }
            }
        }
    }
}
