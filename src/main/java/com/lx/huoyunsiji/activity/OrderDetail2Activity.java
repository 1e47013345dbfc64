/*
 * Shows one freight order, fetched by the "id" intent extra, on an AMap map: a loading marker and
 * a delivery marker joined by a straight line, plus the order details in text views. From this
 * screen the driver can call either contact, navigate with an installed map app, subscribe to the
 * route, or grab the order. Grabbing depends on bailState from driverInfo, which is requested
 * again in every onResume. State "1" opens the insurance dialog (quQiangDan), then the confirm
 * popup (fabuMethod), then addDriverOrderMe, which leads to a pay screen or a pay-success screen.
 * Insurance choices travel through the shared fields baoXianList, price, insuranceId and
 * baoXianStr, and refreshMoney recomputes them. EventBus messages of type 15 or 21 rerun the bail
 * check through getMyInfo2, which acts on the answer at once.
 */
package com.lx.huoyunsiji.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.BaoXianListAdapter;
import com.lx.huoyunsiji.adapter.OrderDetailAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.BaoXianBean;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.bean.QiangDanBean2;
import com.lx.huoyunsiji.bean.ZhaoHuoDetailBean;
import com.lx.huoyunsiji.common.BaoXianNoticeDetailActivity;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.LngLonUtilCui;
import com.lx.huoyunsiji.utils.LocationKMUtils;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.TellUtil;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.lx.huoyunsiji.view.MyDialog;
import com.zhy.m.permission.MPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * topTitle, rightText and mContext are not declared here, so they come from BaseActivity. The
 * detail, map and EventBus setup all run from initView through init.
 */
public class OrderDetail2Activity extends BaseActivity {

    /**
     * Request code for the direct CALL_PHONE request in callPhoneShopJia. The permission proxy's
     * grant switch handles only 1004, so a grant under this code dials nothing; the number must be
     * tapped again.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private static final String TAG = "OrderDetail2Activity";
    @BindView(R.id.mapView)
    MapView mapView;
    private AMap aMap;
    /**
     * Content views of the three bottom popups. fabuMethod replaces popupView1 whenever it
     * rebuilds popupWindow1. popupView3 and popupView4 are inflated once and then reused.
     */
    private View popupView1, popupView3, popupView4;
    private PopupWindow popupWindow3;
    private PopupWindow popupWindow4;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.circleImageView1)
    CircleImageView circleImageView1;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.tv13)
    TextView tv13;
    @BindView(R.id.tv14)
    TextView tv14;
    @BindView(R.id.tv15)
    TextView tv15;
    @BindView(R.id.tv16)
    TextView tv16;
    @BindView(R.id.tv17)
    TextView tv17;
    @BindView(R.id.tv18)
    TextView tv18;
    @BindView(R.id.tv19)
    TextView tv19;
    @BindView(R.id.tv20)
    TextView tv20;
    @BindView(R.id.tv21)
    TextView tv21;
    @BindView(R.id.tv22)
    TextView tv22;
    @BindView(R.id.tv23)
    TextView tv23;
    @BindView(R.id.tv24)
    TextView tv24;
    @BindView(R.id.tv25)
    TextView tv25;
    @BindView(R.id.tv26)
    TextView tv26;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.myLiji)
    TextView myLiji;
    @BindView(R.id.daoHangView1)
    LinearLayout daoHangView1;
    @BindView(R.id.daoHangView2)
    LinearLayout daoHangView2;
    @BindView(R.id.yiLaView)
    LinearLayout yiLaView;
    @BindView(R.id.yiQiangView)
    LinearLayout yiQiangView;
    /**
     * Target of the last settled camera move, stored as decimal strings by onCameraChangeFinish;
     * for example, 34.75 is stored as "34.75".
     */
    private String lat;
    private String lng;
    /**
     * Order id from the launching intent. It is posted to memberOrderDetail and addDriverOrder and
     * shown in tv23. If the extra is missing it stays null and is still posted.
     */
    private String memberOrderId;
    /**
     * Raw loading-side phone from the detail reply. tv10 shows the text after replacePhoneCui, but
     * dialing and the stored huoZhuPhone use this raw value.
     */
    private String originPhone;
    private String destinationPhone;
    private String originTitle;
    private String destinationTitle;
    /**
     * The four coordinate strings are parsed with Double.parseDouble for the markers and the line,
     * and are handed unparsed to the navigation popups.
     */
    private String originLat;
    private String originLon;
    private String destinationLat;
    private String destinationLon;
    /**
     * Collects every drawn marker position so the camera can frame them all. Points only
     * accumulate for the activity's life.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Receives a reverse-geocode query after every settled camera move.
     */
    GeocodeSearch geocoderSearch;
    /**
     * truck, goods, loadType and remarks are copied from the detail reply for the grab confirm
     * popup.
     */
    private String truck;
    private String goods;
    private String loadType;
    private String remarks;
    /**
     * The six region names from the detail reply are the parameters of addDriverRoute. They stay
     * null until that reply arrives.
     */
    private String originProvince;
    private String originCity;
    private String originArea;
    private String destinationProvince;
    private String destinationCity;
    private String destinationArea;
    /**
     * Shared by most screen launches below; each handler assigns a fresh Intent before calling
     * startActivity.
     */
    private Intent intent;
    /**
     * Sum of the selected insurance prices as a decimal string, recomputed by refreshMoney. It
     * starts at "0", so the switch-on branch in quQiangDan can add it before any insurance list
     * arrives.
     */
    private String price = "0";
    /**
     * Grab confirm popup. It is nulled after a submit so that the next fabuMethod call rebuilds it
     * with the new choices.
     */
    public PopupWindow popupWindow1;
    /**
     * VIP flag from the detail reply. quQiangDan and fabuMethod act only on "0" and "1", and a
     * null value would throw in their string switches.
     */
    private String vip;
    /**
     * Last marker drawn and the options used for it; each drawMarker call overwrites both.
     */
    private Marker marker;
    private MarkerOptions markerOption;
    private TranslateAnimation animation1;
    private TranslateAnimation animation3;
    private TranslateAnimation animation4;
    /**
     * Driver fee from the detail reply. quQiangDan and refreshMoney pass it to new BigDecimal, so
     * it must be a decimal string before grabbing starts.
     */
    private String driverFee;
    List<Marker> mAllMarker = new ArrayList<>();
    /**
     * Insurance switch inside the quQiangDan dialog. While true, the list is visible and its
     * prices count toward the total.
     */
    private boolean baoXian = true;
    /**
     * Passed to fabuMethod as isYuanBao. refreshMoney and the switch-on branch set "1", the
     * switch-off branch sets "0". It starts empty and is not reset when the dialog reopens.
     */
    private String baoXianStr = "";
    /**
     * BigDecimal copy of the last insurance total computed by refreshMoney.
     */
    private BigDecimal num2;
    /**
     * Total label of the insurance dialog opened last. quQiangDan rebinds it at each opening, and
     * refreshMoney writes to whichever view it currently holds.
     */
    private TextView payAllMoney;
    /**
     * Deposit state from driverInfo. "1" allows grabbing, "2" blocks it with a message, and "0" or
     * "3" lead to paying the deposit. It is null until the first reply arrives.
     */
    private String bailState;
    /**
     * Deposit amount shown in the pay-deposit dialog. Only getMyInfo sets it; getMyInfo2 does not.
     */
    private String systemBail;
    /**
     * Ids of the chosen insurances, built by refreshMoney. It is sent only with insurance "1" and
     * stays empty until a list has been processed.
     */
    private String insuranceId = "";
    private BaoXianListAdapter baoXianListAdapter;
    /**
     * All insurances offered in the open dialog. Each entry carries an isSlect flag that is
     * toggled in place.
     */
    private List<BaoXianBean.DataListBean> baoXianList;
    /**
     * Scratch list of the selected entries, cleared and refilled on every refreshMoney call.
     */
    private List<BaoXianBean.DataListBean> baoXianListXuanZe;
    /**
     * Agreement checkbox state for the pay-deposit dialog. It starts true, and because no opening
     * resets it, a toggled value carries over to the next dialog.
     */
    private boolean xuanXieyi = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.orderdetail2_activity);
        // Binding runs after setContainer has supplied the layout holding the @BindView ids. It
        // must also run before init, which uses mapView and the text views.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber with an exception; the
        // guard avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topTitle.setText("订单详情");
        memberOrderId = getIntent().getStringExtra("id");

        rightText.setText("订阅此路线");
        rightText.setVisibility(View.VISIBLE);

        // MapView needs its own onCreate with the saved state before getMap returns a usable map.
        // onResume, onPause and onDestroy below forward the matching calls.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        geocoderSearch = new GeocodeSearch(this);
        LatLng latLng = new LatLng(34.75, 113.7);
        // Zoom level 10 holds until the detail reply animates the camera to fit both markers.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(10));

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                CameraPosition p = aMap.getCameraPosition();
                lat = p.target.latitude + "";
                lng = p.target.longitude + "";

                //逆编码地址
                LatLonPoint latLonPoint = new LatLonPoint(p.target.latitude, p.target.longitude);
                // Reverse-geocode query at the camera target with radius 200, using AMap
                // coordinates. The answer comes back asynchronously through geocoderSearch.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                //异步查询
                geocoderSearch.getFromLocationAsyn(query);

            }
        });

        // The detail request is started last, so the map already exists when onSuccess adds
        // markers and a line to it.
        memberOrderDetailMe(memberOrderId);
    }

    /**
     * Adds a flat, draggable marker with its info window opened. Type "0" is the loading point
     * with a fixed title. Type "1" is the delivery point, whose snippet shows the distance
     * followed by KM. Any other type adds nothing. Each added marker's position goes into
     * boundsBuilder and mAllMarker for the later camera fit.
     */
    private void drawMarker(LatLng point, String markerType, String distance) {
        View viewMarker = LayoutInflater.from(mContext).inflate(R.layout.item_map_shopjia, null);
        TextView tv1 = viewMarker.findViewById(R.id.tv1);
        TextView tv2 = viewMarker.findViewById(R.id.tv2);
        ImageView imageState = viewMarker.findViewById(R.id.imageState);
        LinearLayout llView = viewMarker.findViewById(R.id.llView);

        switch (markerType) {
            case "0":
                markerOption = new MarkerOptions();
                markerOption.position(point);
                markerOption.title("在这里装货").snippet("");
                markerOption.draggable(true);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.dingwei_zhuanghuo)));
                markerOption.setFlat(true);
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();// 设置默认显示一个infowinfow
                mAllMarker.add(marker);
                boundsBuilder.include(marker.getPosition());
                break;
            case "1":
                markerOption = new MarkerOptions();
                markerOption.position(point);
                markerOption.title("送到这里").snippet("总距离: "+distance+"KM");
                markerOption.draggable(true);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.dingwei_songdaozheli)));
                markerOption.setFlat(true);
                marker = aMap.addMarker(markerOption);
                marker.showInfoWindow();// 设置默认显示一个infowinfow
                mAllMarker.add(marker);
                boundsBuilder.include(marker.getPosition());
                break;
        }
    }

    /**
     * Posts memberOrderId and the session uid to memberOrderDetail. Only onSuccess has code. It
     * fills the text views and the fields later used for calling, navigation, route subscription
     * and grabbing. On failure or error the screen stays empty and those fields stay null.
     */
    private void memberOrderDetailMe(String memberOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("memberOrderId", memberOrderId);
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(
                mContext,
                NetClass.BASE_URL + "memberOrderDetail",
                params,
                new BaseCallback<ZhaoHuoDetailBean>() {

                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    @Override
                    public void onSuccess(Response response, ZhaoHuoDetailBean resultBean) {
                        // An unknown freight type leaves tv2 as laid out. A null value would
                        // throw, as would any other string switch on null.
                        switch (resultBean.getFreightType()) {
                            case "1":
                                tv2.setText("包车");
                                break;
                            case "2":
                                tv2.setText("按吨计算");
                                break;
                        }

                        //0:待审核  1进行中  2拒绝 3结束

                        switch (resultBean.getState()) {
                            case "0":
                                tv1.setText("待审核");
                                break;
                            case "1":
                                tv1.setText("进行中");
                                break;
                            case "2":
                                tv1.setText("拒绝");
                                break;
                            // State "3" hides the grab area. The driverState switch at the end of
                            // this method can show it again.
                            case "3":
                                tv1.setText("结束");
                                //结束了
                                yiQiangView.setVisibility(View.GONE);
                                break;
                        }
                        vip = resultBean.getVip();

                        tv3.setText("¥ " + resultBean.getFreight());

                        tv5.setText(resultBean.getOriginProvince());
                        tv6.setText(resultBean.getOriginCity());

                        // Distance between the point held in session keys "sstringj" and
                        // "sstringw" and the loading point, with longitude passed before latitude
                        // as the utility takes them.
                        double dC = LocationKMUtils.getDistance(SPTool.getSessionValue("sstringj"), SPTool.getSessionValue("sstringw"),
                                resultBean.getOriginLon(), resultBean.getOriginLat());

                        BigDecimal num01 = new BigDecimal(dC);
                        BigDecimal num02 = new BigDecimal("1000");

                        // Divides by 1000 and rounds up to two decimals. For example, 12345.0
                        // becomes 12.345 and is shown as 12.35 KM. A BigDecimal built from a
                        // finite double always divides exactly by 1000, so this divide without a
                        // scale cannot throw. A NaN or infinite distance would already throw in
                        // new BigDecimal.
                        tv7.setText("装货距离约：" + num01.divide(num02).setScale(2, BigDecimal.ROUND_UP).toString() + " KM");


                        tv8.setText(resultBean.getOriginArea() + resultBean.getOriginTitle() + resultBean.getOriginDetail());
                        tv9.setText(resultBean.getOriginUsername());
                        tv10.setText(StringUtilCui.replacePhoneCui(resultBean.getOriginPhone()));
                        originPhone = resultBean.getOriginPhone();
                        originTitle = resultBean.getOriginTitle();
                        originLat = resultBean.getOriginLat();
                        originLon = resultBean.getOriginLon();

                        truck = resultBean.getTruck();
                        goods = resultBean.getGoods();
                        loadType = resultBean.getLoadType();
                        remarks = resultBean.getRemarks();

                        originProvince = resultBean.getOriginProvince();
                        originCity = resultBean.getOriginCity();
                        originArea = resultBean.getOriginArea();

                        destinationProvince = resultBean.getDestinationProvince();
                        destinationCity = resultBean.getDestinationCity();
                        destinationArea = resultBean.getDestinationArea();

                        tv11.setText(resultBean.getDestinationProvince());
                        tv12.setText(resultBean.getDestinationCity());
                        tv13.setText(resultBean.getDestinationArea() + resultBean.getDestinationTitle() + resultBean.getDestinationDetail());
                        tv14.setText(resultBean.getDestinationUsername());
                        tv15.setText(StringUtilCui.replacePhoneCui(resultBean.getDestinationPhone()));
                        destinationPhone = resultBean.getDestinationPhone();
                        destinationTitle = resultBean.getDestinationTitle();
                        destinationLat = resultBean.getDestinationLat();
                        destinationLon = resultBean.getDestinationLon();

                        // Parsing happens here. A null coordinate throws NullPointerException and
                        // an empty one NumberFormatException, either of which stops onSuccess
                        // before the later views are filled.
                        drawMarker(new LatLng(Double.parseDouble(originLat), Double.parseDouble(originLon)), "0", resultBean.getDistance());
                        drawMarker(new LatLng(Double.parseDouble(destinationLat), Double.parseDouble(destinationLon)), "1", resultBean.getDistance());

                        //把两个点用线连接起来
                        List<LatLng> latLngs = new ArrayList<>();
                        latLngs.add(new LatLng(Double.parseDouble(originLat), Double.parseDouble(originLon)));
                        latLngs.add(new LatLng(Double.parseDouble(destinationLat), Double.parseDouble(destinationLon)));
                        // A straight black line of width 5 between the two points; it does not
                        // follow roads.
                        aMap.addPolyline(new PolylineOptions().
                                addAll(latLngs).width(5).color(Color.argb(255, 1, 1, 1)));

                        //当前地图可以显示两个点
                        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 15));

                        driverFee = resultBean.getDriverFee();

                        tv16.setText(resultBean.getLoadTime());
                        tv17.setText(resultBean.getGoods());
                        tv18.setText(resultBean.getWeight() + "吨");
                        tv19.setText("剩余: "+resultBean.getSurplus() + "吨");

                        // getOrderLog must be non-null. An empty log hides the loading-record
                        // section; otherwise a new adapter is attached for this reply.
                        if (resultBean.getOrderLog().size() == 0) {
                            yiLaView.setVisibility(View.GONE);
                        } else {
                            yiLaView.setVisibility(View.VISIBLE);
                            //装货记录
                            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                            OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(mContext, resultBean.getOrderLog());
                            recyclerView.setAdapter(orderDetailAdapter);
                        }

                        tv20.setText(resultBean.getTruck());
                        tv21.setText(resultBean.getLoadType());
                        // Empty or null remarks show a placeholder instead of a blank line.
                        if (!TextUtils.isEmpty(resultBean.getRemarks())) {
                            tv22.setText(resultBean.getRemarks());
                        } else {
                            tv22.setText("暂无备注");
                        }

                        tv23.setText(memberOrderId);
                        tv24.setText(resultBean.getCreateDate());
                        tv25.setText(resultBean.getAuditDate());
                        tv26.setText(resultBean.getDrivers());

                        // This runs after the state switch, so driverState "0" shows the grab area
                        // even for an ended order. Any other value keeps whatever the state switch
                        // set.
                        switch (resultBean.getDriverState()) {
                            case "0":
                                //未抢
                                yiQiangView.setVisibility(View.VISIBLE);
                                break;
                            case "1":
                                //已抢
                                yiQiangView.setVisibility(View.GONE);
                                break;
                        }

                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }

                    @Override
                    public void onResponse(Response response) {
                    }
                });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs on the posting thread. Types 15 and 21 both re-read the bail state through getMyInfo2,
     * which routes straight to the deposit screen or the grab dialog. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        int what = messageEvent.getMessageType();
        switch (what) {
            //刷新数据
            case 15:
                getMyInfo2();
                break;
            case 21:
                getMyInfo2();
                break;
        }
    }

    /**
     * Refreshes bailState and systemBail each time the screen returns, for example after paying
     * the deposit. Until the first reply, bailState is null and a myLiji tap does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with mapView.onCreate in init, so the map resumes drawing together with the
        // activity.
        mapView.onResume();
        //请求网络获取状态
        getMyInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Matches the registration in init, so no more events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the session uid to driverInfo and only stores bailState and systemBail for the next
     * myLiji tap. Failures keep the previous values.
     */
    private void getMyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));

        Log.e(TAG, "getMyInfo: http  更新个人中心");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverInfo", params, new BaseCallback<MyInfoBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                bailState = resultBean.getBailState();
                systemBail = resultBean.getSystemBail();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }
        });
    }

    /**
     * Same driverInfo request, but the answer is acted on at once. "0" or "3" shows a toast and
     * opens BaoZhengJinActivity directly, skipping the agreement dialog used on a myLiji tap. "1"
     * opens the insurance dialog, "2" only shows a toast, and any other value does nothing.
     * systemBail is not updated here.
     */
    private void getMyInfo2() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));

        Log.e(TAG, "getMyInfo: http  更新个人中心----------弹框------");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverInfo", params, new BaseCallback<MyInfoBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                bailState = resultBean.getBailState();

                switch (bailState) {
                    case "0":
                    case "3":
                        ToastFactory.getToast(mContext, "请先缴纳保证金").show();

                        intent = new Intent(mContext, BaoZhengJinActivity.class);
                        startActivity(intent);
                        break;
                    case "1":
                        //弹出抢单弹框
                        quQiangDan();
                        break;
                    case "2":
                        ToastFactory.getToast(mContext, "保证金退还中,暂时不能抢单").show();
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }
        });
    }

    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window opacity. Every popup's dismiss listener and close buttons call it, so
     * dismissing any of the three popups brightens the screen.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    //抢单
    private void fabuMethod(MyDialog mMyDialog, String truck, String goods, String loadType, String remarks, String vip, String isYuanBao, String allMoney) {
        // Built afresh unless showing, so the confirm button submits this opening's choice.
        if (popupWindow1 == null || !popupWindow1.isShowing()) {
            // Grab confirm popup. It shows the truck, goods, loading type and remarks. On confirm
            // it submits insurance "1" with insuranceId when isYuanBao is "1", or insurance "0"
            // with an empty id when it is "0". Only vip "0" or "1" combined with isYuanBao "0" or
            // "1" submits; any other pair makes the confirm tap do nothing.
            popupView1 = View.inflate(this, R.layout.pop_layout_shoplei, null);
            Log.e(TAG, "fabuMethod: http 是否购买保险" + isYuanBao);

            TextView pop_tv1 = popupView1.findViewById(R.id.pop_tv1);
            TextView pop_tv2 = popupView1.findViewById(R.id.pop_tv2);
            final TextView pop_tv3 = popupView1.findViewById(R.id.pop_tv3);
            TextView pop_tv4 = popupView1.findViewById(R.id.pop_tv4);

            final TextView pop_okID = popupView1.findViewById(R.id.pop_okID);
            final TextView tvXieyi = popupView1.findViewById(R.id.tvXieyi);

            tvXieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(OrderDetail2Activity.this, NoticeDetailActivity.class);
                    intent.putExtra("title", "运输协议");
                    intent.putExtra("titleUrl", "http://a.freight-app.example/display/agreement?id=9");
                    startActivity(intent);
                }
            });

            pop_tv1.setText("本次抢单需要车长： " + truck);
            pop_tv2.setText("货物信息： " + goods);
            pop_tv3.setText("货物装载方式： " + loadType);
            // Empty or null remarks show a placeholder.
            if (!TextUtils.isEmpty(remarks)) {
                pop_tv4.setText("备注: " + remarks);
            } else {
                pop_tv4.setText("暂无备注");
            }

            pop_okID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both vip cases run identical branches, so vip only decides whether anything
                    // is submitted at all.
                    switch (vip) {
                        case "0":
                            if (isYuanBao.equals("1")) {
                                // popupWindow1 is passed before the field is nulled, so onError in
                                // addDriverOrderMe can still dismiss this popup through its own
                                // reference.
                                addDriverOrderMe(SPTool.getSessionValue("uid"), memberOrderId, "1", insuranceId, vip, mMyDialog, popupWindow1);
                                popupWindow1.dismiss();
                                // Nulling the field makes the next fabuMethod call rebuild the
                                // popup, with listeners that capture the new vip and isYuanBao.
                                popupWindow1 = null;
                            } else if (isYuanBao.equals("0")) {
                                addDriverOrderMe(SPTool.getSessionValue("uid"), memberOrderId, "0", "", vip, mMyDialog, popupWindow1);
                                popupWindow1.dismiss();
                                popupWindow1 = null;
                            }
                            break;
                        case "1":
                            if (isYuanBao.equals("1")) {
                                addDriverOrderMe(SPTool.getSessionValue("uid"), memberOrderId, "1", insuranceId, vip, mMyDialog, popupWindow1);
                                popupWindow1.dismiss();
                                popupWindow1 = null;
                            } else if (isYuanBao.equals("0")) {
                                addDriverOrderMe(SPTool.getSessionValue("uid"), memberOrderId, "0", "", vip, mMyDialog, popupWindow1);
                                popupWindow1.dismiss();
                                popupWindow1 = null;
                            }
                            break;
                    }

                }
            });

            popupWindow1 = new PopupWindow(popupView1,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setFocusable(true);
            // A touch outside the popup dismisses it, which restores opacity through the dismiss
            // listener.
            popupWindow1.setOutsideTouchable(true);


            // Slides the content up from one parent height below its place (from 1 to 0 relative
            // to the parent), over 200 ms with acceleration.
            animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation1.setInterpolator(new AccelerateInterpolator());
            animation1.setDuration(200);
        }
        // Reached only when a visible popup was kept. showAtLocation returns without effect on a
        // popup that is already showing, so the popup is dismissed first and the show and
        // animation below then run.
        if (popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            lighton();
        }

        popupWindow1.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView1.startAnimation(animation1);
    }

    //提交抢单 insurance: 是否购买保险 0否 1是  insuranceId: 选择的保险id

    private void addDriverOrderMe(String uid, final String memberOrderId, String insurance, String insuranceId, String vip, MyDialog mMyDialog, PopupWindow popupWindow1) {
        // Posts uid, memberOrderId, the insurance flag ("0" or "1") and insuranceId to
        // addDriverOrder. SpotsCallBack supplies the callbacks that are not overridden here.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("memberOrderId", memberOrderId);
        params.put("insurance", insurance);
        params.put("insuranceId", insuranceId);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addDriverOrder", params, new SpotsCallBack<QiangDanBean2>(mContext) {
            @Override
            public void onSuccess(Response response, QiangDanBean2 resultBean) {

                // The same type-1 event is posted on success and on error. mMyDialog is dismissed
                // again here even though quQiangDanTv already dismissed it.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                mMyDialog.dismiss();

                // The amount is parsed as a float, and a non-numeric amount throws. "0" or "0.00"
                // opens PaySuccessActivity and keeps this screen. A positive amount such as "35.5"
                // opens PayActivity with the order id, amount and insuranceId, then finishes this
                // screen. The two branches store different values under memberId and huoZhuPhone:
                // this order's id and loading phone, or the reply's memberId and phone.
                if (Float.parseFloat(resultBean.getAmount()) <= 0) {
                    Log.i(TAG, "onSuccess: http 走这里 不需支付");
                    intent = new Intent(mContext, PaySuccessActivity.class);
                    SPTool.addSessionMap("memberOrderId", resultBean.getOrderId());
                    SPTool.addSessionMap("memberId", memberOrderId);
                    SPTool.addSessionMap("huoZhuPhone", originPhone);
                    Log.e(TAG, "onSuccess: http   储存的信息" + resultBean.getOrderId() + "----" + memberOrderId + "---" + originPhone + "----");
                    startActivity(intent);
                }else {
                    SPTool.addSessionMap("memberOrderId", resultBean.getOrderId());
                    SPTool.addSessionMap("memberId", resultBean.getMemberId());
                    SPTool.addSessionMap("huoZhuPhone", resultBean.getPhone());

                    Log.e(TAG, "onSuccess: http   储存的信息" + resultBean.getOrderId() + "----" + resultBean.getMemberId() + "---" + resultBean.getPhone() + "----");

                    Log.i(TAG, "onSuccess: http 走这里 需要支付");
                    intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("orderId", resultBean.getOrderId());
                    intent.putExtra("memberId", memberOrderId);
                    intent.putExtra("amount", resultBean.getAmount());
                    intent.putExtra("insuranceId", insuranceId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Closes the dialog and the popup reference handed in; fabuMethod has already
                // dismissed that popup and cleared its field.
                mMyDialog.dismiss();
                popupWindow1.dismiss();
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
            }
        });
    }

    /**
     * tv10 dials the loading contact through the MPermissions path, tv15 dials the delivery
     * contact through callPhoneShopJia, and the two navigation views open separate choosers.
     */
    @OnClick({R.id.tv10, R.id.tv15, R.id.daoHangView1, R.id.daoHangView2, R.id.myLiji, R.id.rightText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv10:
                // Nothing happens before the detail reply sets originPhone.
                if (!TextUtils.isEmpty(originPhone)) {
                    callPhone();
                }
                break;
            case R.id.tv15:
                callPhoneShopJia(destinationPhone);
                break;
            case R.id.daoHangView1:
                fabuMethod3(originTitle, originLat, originLon);
                break;
            case R.id.daoHangView2:
                fabuMethod4(destinationTitle, destinationLat, destinationLon);
                break;
            case R.id.myLiji:

                //保证金 (null until driverInfo has answered: no case, like an unknown state)
                switch (bailState == null ? "" : bailState) {
                    case "0":
                    case "3":
                        //去做判断

                        final View view11 = getLayoutInflater().inflate(R.layout.dialog_baoxian_qian, null);
                        // The dialog cannot be cancelled, so only imageGuanBi or the pay button
                        // closes it.
                        final MyDialog mMyDialog = new MyDialog(mContext, 0, 0, view11, R.style.DialogTheme2);
                        mMyDialog.setCancelable(false);
                        mMyDialog.show();

                        TextView jiaobaofei = view11.findViewById(R.id.jiaobaofei);
                        final ImageView xuanState = view11.findViewById(R.id.xuanState);
                        ImageView imageGuanBi = view11.findViewById(R.id.imageGuanBi);

                        TextView tvMoney = view11.findViewById(R.id.tvMoney);
                        tvMoney.setText(systemBail + " 元");

                        // This payAllMoney is a local that opens the agreement page. It shadows
                        // the field used by the insurance dialog.
                        TextView payAllMoney = view11.findViewById(R.id.payAllMoney);


                        imageGuanBi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mMyDialog.dismiss();
                            }
                        });

                        payAllMoney.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                intent = new Intent(OrderDetail2Activity.this, NoticeDetailActivity.class);
                                intent.putExtra("title", "运输协议");
                                intent.putExtra("titleUrl", "http://a.freight-app.example/display/agreement?id=9");
                                startActivity(intent);
                            }
                        });

                        xuanState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //true 是
                                if (xuanXieyi) {
                                    // The new image reflects the state after the flip: it shows
                                    // unselected when xuanXieyi was true.
                                    xuanState.setImageResource(R.mipmap.wei_xuanze);
                                } else {
                                    xuanState.setImageResource(R.mipmap.yi_xuanze);
                                }
                                xuanXieyi = !xuanXieyi;
                            }
                        });

                        jiaobaofei.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Paying the deposit requires the agreement to be checked;
                                // otherwise the dialog stays open and asks for consent.
                                if(xuanXieyi){
                                    intent = new Intent(mContext, BaoZhengJinActivity.class);
                                    startActivity(intent);
                                    mMyDialog.dismiss();
                                }else{
                                    ToastFactory.getToast(mContext,"请先同意协议").show();
                                }
                            }
                        });

                        break;
                    case "1":
                        quQiangDan();
                        break;
                    case "2":
                        ToastFactory.getToast(mContext, "保证金退还中,暂时不能抢单").show();
                        break;
                }

                break;
            case R.id.rightText:
                // Uses the region names from the detail reply; a tap before that reply sends them
                // as null.
                addDriverRoute(originProvince, originCity, originArea, destinationProvince, destinationCity, destinationArea);
                break;
        }
    }

    /**
     * Insurance dialog shown before grabbing. For each opening it resets the list, the selection
     * and the switch, requests insuranceList, and shows driverFee as the fee. On confirm it passes
     * the switch choice and the total to fabuMethod. The VIP link is visible only when vip is "0".
     */
    private void quQiangDan() {

        final View view = getLayoutInflater().inflate(R.layout.dialog_baoxian, null);
        final MyDialog mMyDialog = new MyDialog(mContext, 0, 0, view, R.style.DialogTheme2);
        mMyDialog.setCancelable(false);
        mMyDialog.show();

        final ImageView imageOpen = view.findViewById(R.id.imageOpen);
        TextView kaiVip = view.findViewById(R.id.kaiVip);
        TextView tvMoney = view.findViewById(R.id.tvMoney);
        payAllMoney = view.findViewById(R.id.payAllMoney);
        TextView quQiangDanTv = view.findViewById(R.id.quQiangDanTv);
        final RecyclerView recyclerViewBaoXian = view.findViewById(R.id.recyclerViewBaoXian);

        switch (vip) {
            case "0":
                kaiVip.setVisibility(View.VISIBLE);
                break;
            case "1":
                kaiVip.setVisibility(View.GONE);
                break;
        }

        // Fresh lists for each opening, so selections from an earlier dialog are dropped.
        // baoXianListXuanZe must exist before refreshMoney runs.
        baoXianList = new ArrayList<>();
        baoXianListXuanZe = new ArrayList<>();
        // The switch shows on at each opening.
        baoXian = true;

        baoXianListAdapter = new BaoXianListAdapter(mContext, baoXianList);
        recyclerViewBaoXian.setAdapter(baoXianListAdapter);
        recyclerViewBaoXian.setLayoutManager(new LinearLayoutManager(mContext));

        baoXianListAdapter.setOnItemClickListener(new BaoXianListAdapter.OnItemClickListener() {

            @Override
            public void OnItemClickListener(View vv, int position, String insuranceId, String url, String price, String days) {
                // imageState toggles the tapped entry's isSlect in place and recomputes the total.
                // infoText opens the insurance page with that entry's url and days.
                switch (vv.getId()) {
                    case R.id.imageState:
                        //选择
                        baoXianList.get(position).isSlect = !baoXianList.get(position).isSlect;
                        baoXianListAdapter.notifyDataSetChanged();
                        refreshMoney();
                        break;
                    case R.id.infoText:
                        intent = new Intent(mContext, BaoXianNoticeDetailActivity.class);
                        intent.putExtra("title", "保险详情");
                        intent.putExtra("titleUrl", url);
                        intent.putExtra("days", days);
                        startActivity(intent);
                        break;
                }
            }
        });

        //保险数据
        baoXianList(recyclerViewBaoXian);

        // Shows the fee alone. The total label becomes driverFee plus the preselected price once
        // the list arrives.
        tvMoney.setText(driverFee);

        // Turning the switch off shows driverFee alone and marks insurance "0". Turning it on
        // shows driverFee plus the price from the last refreshMoney (for example "20" + "15.5" =
        // "35.5") and marks "1". Selections stay unchanged while the list is hidden.
        imageOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保险金额
                if (baoXian) {
                    //变为关
                    baoXian = false;
                    baoXianStr = "0";
                    recyclerViewBaoXian.setVisibility(View.GONE);
                    imageOpen.setImageResource(R.mipmap.guan);
                    payAllMoney.setText(driverFee);
                } else {
                    //变为开
                    baoXian = true;
                    baoXianStr = "1";
                    recyclerViewBaoXian.setVisibility(View.VISIBLE);
                    imageOpen.setImageResource(R.mipmap.kai);
                    BigDecimal num1 = new BigDecimal(driverFee);
                    BigDecimal num2 = new BigDecimal(price);
                    String addStr = num1.add(num2).toString();
                    payAllMoney.setText(addStr);
                }
            }
        });

        quQiangDanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMyDialog.dismiss();
                // The dialog closes before the confirm popup opens. mMyDialog is still passed
                // along so addDriverOrderMe can dismiss it on its result.
                fabuMethod(mMyDialog, truck, goods, loadType, remarks, vip, baoXianStr, payAllMoney.getText().toString().trim());
            }
        });

        kaiVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去开通VIP 页面
                startActivity(new Intent(mContext, KaiVipActivity.class));
                mMyDialog.dismiss();
            }
        });

        view.findViewById(R.id.imageGuanBi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
    }

    /**
     * Fetches insuranceList with no parameters. On a non-empty reply the entries are appended to
     * the open dialog's list and the first is preselected before refreshMoney, so the total starts
     * as driverFee plus that price. An empty or missing list leaves price, insuranceId and
     * baoXianStr as they were. The adapter is refreshed in either case.
     */
    private void baoXianList(final RecyclerView recyclerViewBaoXian) {

        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "insuranceList", params, new BaseCallback<BaoXianBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, BaoXianBean resultBean) {
                if (resultBean.getDataList() != null && resultBean.getDataList().size() != 0) {
                    baoXianList.addAll(resultBean.getDataList());
                    baoXianList.get(0).isSlect = true;
                    refreshMoney();
                }
                baoXianListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }
        });

    }

    /**
     * Rebuilds the selected list and the id list from the isSlect flags. It then sums the prices
     * with BigDecimal starting from "0", sets the total label to driverFee plus that sum, and
     * marks insurance as chosen. For example, selected prices "5" and "10.5" with driverFee "20"
     * give price "15.5" and total "35.5". With nothing selected, price becomes "0" and baoXianStr
     * is still "1".
     */
    private void refreshMoney() {

        baoXianListXuanZe.clear();
        insuranceIdList.clear();
        for (int i = 0; i < baoXianList.size(); i++) {
            if (baoXianList.get(i).isSlect) {
                baoXianListXuanZe.add(baoXianList.get(i));
            }
        }
        //刷新数据

        price = "0";

        for (int j = 0; j < baoXianListXuanZe.size(); j++) {
            // BigDecimal keeps decimal prices exact. Each getPrice must be a decimal string or the
            // constructor throws.
            price = new BigDecimal(baoXianListXuanZe.get(j).getPrice()).add(new BigDecimal(price)).toString();
            insuranceIdList.add(baoXianListXuanZe.get(j).getInsuranceId());
        }

        //总费用
        BigDecimal num1 = new BigDecimal(driverFee);
        // num2 keeps the sum. insuranceId is then built from insuranceIdList and "," by
        // StringUtilCui.listToString3.
        num2 = new BigDecimal(price);

        //保险id列表
        insuranceId = StringUtilCui.listToString3(insuranceIdList, ",");

        String addStr = num1.add(num2).toString();
        // Writes to the total label of the dialog bound last in quQiangDan.
        payAllMoney.setText(addStr);

        baoXianStr = "1";

        Log.e(TAG, "refreshMoney: 保险金额  http " + price + "--" + insuranceId);
    }

    /**
     * Ids of the selected insurances in list order, rebuilt by refreshMoney. As a field, it is
     * initialised before any method runs, wherever it is declared.
     */
    private List<String> insuranceIdList = new ArrayList<>();

    //订阅此路线    原始   发货
    private void addDriverRoute(String originProvince, String originCity, String originArea, String destinationProvince, String destinationCity, String destinationArea) {
        // Subscribes the driver to this origin-to-destination region route. The reply's resultNote
        // is shown as a toast; errors show nothing.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("originProvince", originProvince);
        params.put("originCity", originCity);
        params.put("originArea", originArea);
        params.put("destinationProvince", destinationProvince);
        params.put("destinationCity", destinationCity);
        params.put("destinationArea", destinationArea);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addDriverRoute", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    //拨打电话
    private void callPhoneShopJia(String shopPhone) {
        // Without CALL_PHONE: if a rationale is due, it shows a toast and opens this app's
        // settings page; otherwise it requests the permission under code 1. With the permission,
        // it opens the dialer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                //跳转到应用设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }else {
                //申请授权
                ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.CALL_PHONE}
                        , MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        }else {
            //有权限，直接拨打电话
            callShopJiaPhone(shopPhone);
        }
    }

    public void callShopJiaPhone(String shopJiaPhone) {
        // ACTION_DIAL only opens the dialer with the number filled in. A null number yields
        // "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + shopJiaPhone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to MPermissions first, so its proxy can route a grant for code 1004 to
        // pmsLocationSuccess.
        MPermissions.onRequestPermissionsResult(OrderDetail2Activity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //拨打电话
    public void pmsLocationSuccess() {
        // Called by the permission proxy after a grant for 1004, or directly by callPhone on older
        // systems. It dials the loading contact through TellUtil.
        TellUtil.tell(mContext, originPhone);
    }

    private void callPhone() {
        if (originPhone != null) {
            // Before Android 6.0 (M), permissions are granted at install, so it dials at once.
            // Otherwise the answer returns through onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissions.requestPermissions(this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }

    //点击后弹出
    private void fabuMethod3(String jutiStrAdd, final String latStr, final String lonStr) {
        // Navigation chooser for the loading point: tv1 opens AMap, tv2 opens Baidu Maps after a
        // coordinate conversion, and tv3 opens Tencent Maps. The popup and its listeners are built
        // only on the first call and keep that call's address and coordinates; later calls just
        // show it again.
        if (popupWindow3 == null) {
            popupView3 = View.inflate(this, R.layout.pop_layout_dao_layout, null);
            TextView tv1Click = popupView3.findViewById(R.id.tv1);
            TextView tv2Click = popupView3.findViewById(R.id.tv2);
            TextView tv3Click = popupView3.findViewById(R.id.tv3);

            popupWindow3 = new PopupWindow(popupView3,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            tv1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gaoDe(OrderDetail2Activity.this, lonStr, latStr, jutiStrAdd);
                    popupWindow3.dismiss();
                    lighton();
                }
            });
            tv2Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //百度地图坐标系
                    Log.i(TAG, "onClick: 高德" + latStr + "----" + lonStr);
                    // Passes latitude then longitude to gcj02_To_Bd09. Element 1 of the result
                    // becomes the latitude argument and element 0 the longitude argument. A null
                    // or empty coordinate string throws here.
                    double[] doublesLanLng = LngLonUtilCui.gcj02_To_Bd09(Double.parseDouble(latStr), Double.parseDouble(lonStr));
                    Log.i(TAG, "onClick: 百度" + doublesLanLng[0] + "----" + doublesLanLng[1]);

                    goToBaiduActivity(OrderDetail2Activity.this, jutiStrAdd, String.valueOf(doublesLanLng[1]), String.valueOf(doublesLanLng[0]));
                    popupWindow3.dismiss();
                    lighton();
                }
            });
            tv3Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoTengxun(OrderDetail2Activity.this, jutiStrAdd, lonStr, latStr);
                    popupWindow3.dismiss();
                    lighton();
                }
            });
            //使其聚集 要想监听菜单里控件的事件就必须要调用此方法
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setFocusable(true);
            popupWindow3.setOutsideTouchable(true);

            animation3 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation3.setInterpolator(new AccelerateInterpolator());
            animation3.setDuration(200);

            popupView3.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                    lighton();
                }
            });
            popupView3.findViewById(R.id.cancelImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                    lighton();
                }
            });
        }
        if (popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            lighton();
        }

        // Anchored at the bottom centre of the setting view's window, then slides in with
        // animation3.
        popupWindow3.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView3.startAnimation(animation3);
    }

    /**
     * Same chooser as fabuMethod3, but with its own popup, view and animation for the delivery
     * point. The two choosers therefore keep separately captured coordinates.
     */
    private void fabuMethod4(String jutiStrAdd, final String latStr, final String lonStr) {
        if (popupWindow4 == null) {
            popupView4 = View.inflate(this, R.layout.pop_layout_dao_layout, null);
            TextView tv1Click = popupView4.findViewById(R.id.tv1);
            TextView tv2Click = popupView4.findViewById(R.id.tv2);
            TextView tv3Click = popupView4.findViewById(R.id.tv3);
            popupWindow4 = new PopupWindow(popupView4,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });

            tv1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gaoDe(OrderDetail2Activity.this, lonStr, latStr, jutiStrAdd);
                    popupWindow4.dismiss();
                    lighton();
                }
            });
            tv2Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //高德转百度
                    Log.i(TAG, "onClick: 高德" + latStr + "----" + lonStr);
                    double[] doublesLanLng = LngLonUtilCui.gcj02_To_Bd09(Double.parseDouble(latStr), Double.parseDouble(lonStr));
                    Log.i(TAG, "onClick: 百度" + doublesLanLng[0] + "----" + doublesLanLng[1]);
                    goToBaiduActivity(OrderDetail2Activity.this, jutiStrAdd, String.valueOf(doublesLanLng[1]), String.valueOf(doublesLanLng[0]));
                    popupWindow4.dismiss();
                    lighton();
                }
            });
            tv3Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoTengxun(OrderDetail2Activity.this, jutiStrAdd, lonStr, latStr);
                    popupWindow4.dismiss();
                    lighton();
                }
            });

            //使其聚集 要想监听菜单里控件的事件就必须要调用此方法
            popupWindow4.setBackgroundDrawable(new BitmapDrawable());
            popupWindow4.setFocusable(true);
            popupWindow4.setOutsideTouchable(true);

            animation4 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation4.setInterpolator(new AccelerateInterpolator());
            animation4.setDuration(200);

            popupView4.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow4.dismiss();
                    lighton();
                }
            });
            popupView4.findViewById(R.id.cancelImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow4.dismiss();
                    lighton();

                }
            });
        }
        if (popupWindow4.isShowing()) {
            popupWindow4.dismiss();
            lighton();
        }

        popupWindow4.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView4.startAnimation(animation4);
    }

    //腾讯
    private static void gotoTengxun(Context context, String address, String lonStr, String latStr) {
        // If Tencent Maps is installed, opens a qqmap driving route to the address at lat,lon with
        // an empty start. Empty or null coordinate strings become 0, for example tocoord
        // "0.0,0.0". Otherwise it shows a toast and opens the store page through a market URI;
        // startActivity throws if no app handles that URI.
        if (isAvilible(context, "com.tencent.map")) {
            double latDouble = 0;
            double lonDouble = 0;
            if (!TextUtils.isEmpty(latStr)) {
                latDouble = Double.parseDouble(latStr);
            }
            if (!TextUtils.isEmpty(lonStr)) {
                lonDouble = Double.parseDouble(lonStr);
            }

            Intent naviIntent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("qqmap://map/routeplan?type=drive" +
                    "&from=&fromcoord=" + "&to=" + address + "&tocoord=" + latDouble + "," + lonDouble + "&policy=0&referer=appName"));
            context.startActivity(naviIntent);
        } else {
            ToastFactory.getToast(context, "您尚未安装腾讯地图").show();
            Uri uri = Uri.parse("market://details?id=com.tencent.map");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * Same pattern for Baidu Maps: a driving route from the user's position to latlng lat,lon,
     * labelled with the address. Empty or null coordinate strings become 0.
     */
    private static void goToBaiduActivity(Context context, String address, String latStr, String lonStr) {
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            double latDouble = 0;
            double lonDouble = 0;
            if (!TextUtils.isEmpty(latStr)) {
                latDouble = Double.parseDouble(latStr);
            }
            if (!TextUtils.isEmpty(lonStr)) {
                lonDouble = Double.parseDouble(lonStr);
            }

            String url = "baidumap://map/direction?origin=我的位置&destination=latlng:" + latDouble + "," + lonDouble + "|name:" + address + "&mode=driving&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            Intent naviIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            context.startActivity(naviIntent);
        } else {
            ToastFactory.getToast(context, "您尚未安装百度地图").show();
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * The parameter order is lng, then lat, matching the callers' lonStr, latStr. They fill dlat
     * and dlon, and the start fields stay empty. Exceptions from startActivity are caught only in
     * the installed branch; the store branch has no catch.
     */
    private static void gaoDe(Context mContext, final String lng, final String lat, String adr) {
        if (isAvilible(mContext, "com.autonavi.minimap")) {
            try {
                String url = "amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=&dlat=" + lat + "&dlon=" + lng + "&dname=" + adr + "&dev=0&t=0";
                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    /**
     * Compares the package name against every installed package. A null package list answers
     * false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        // 从packageInfos中将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

}
