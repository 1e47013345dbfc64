/*
 * Opens the goods order detail for a seed order and checks the screen against the server rows. The
 * checks cover its labels, the map, the grab log, subscribing, calling, navigation apps, and the
 * grab flow with its deposit and insurance choices. open waits for both the order and the driver's
 * deposit state, which arrive separately, because a grab tap before the deposit state does
 * nothing. Server rows are edited between steps with setDriver. grabbed finds the order row a grab
 * created, which the payment and insurance checks rely on.
 */
package com.lx.huoyunsiji.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.BaoZhengJinActivity;
import com.lx.huoyunsiji.activity.OrderDetail2Activity;
import com.lx.huoyunsiji.activity.PayActivity;
import com.lx.huoyunsiji.activity.PaySuccessActivity;
import com.lx.huoyunsiji.common.BaoXianNoticeDetailActivity;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.utils.LanLngUtils;
import com.lx.huoyunsiji.utils.LngLonUtilCui;
import com.lx.huoyunsiji.utils.SPTool;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.FreightServer;

/** The goods order detail (OrderDetail2Activity): what it shows, subscribing, calling, navigating, grabbing. */
public class OrderDetail2Test extends GoodsBase {

    /**
     * The screen under test, set by open or directly, and read by every helper below.
     */
    private OrderDetail2Activity detail;

    private OrderDetail2Activity open(String memberOrderId) throws Exception {
        detail = launch(OrderDetail2Activity.class, new Intent().putExtra("id", memberOrderId));
        // bailState is private, so it is read through reflection, and it stays null until the
        // profile answer has arrived.
        java.lang.reflect.Field bailState = OrderDetail2Activity.class.getDeclaredField("bailState");
        bailState.setAccessible(true);
        // the user taps once the order (tv1) and the deposit state (driverInfo) have arrived
        await(() -> !text(R.id.tv1).isEmpty() && get(bailState) != null);
        return detail;
    }

    /**
     * Reads the field from the current detail screen and turns the checked exception into an
     * unchecked one, so the call can sit inside an await lambda.
     */
    private Object get(java.lang.reflect.Field field) {
        try {
            return field.get(detail);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private String text(int id) {
        return text(detail.getWindow().getDecorView(), id);
    }

    private String nextStarted() {
        // peek leaves the intent queued, so await can poll this repeatedly and a later
        // getNextStartedActivity still sees it. The result is null when nothing has started.
        Intent next = shadowOf(detail).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void setDriver(String key, String value) {
        // Edits the seed driver's row on the server, so later profile reads and grab requests see
        // the new value.
        server.find("drivers", "uid", "1").addProperty(key, value);
    }

    /** Opens the grab dialog and waits for its policies. */
    private View grabDialog() throws Exception {
        click(detail.findViewById(R.id.myLiji));
        // The latest dialog is found through its grab button, and the button's root view also
        // holds the policy list.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.quQiangDanTv).getRootView();
        // Three policies must load before prices or policy rows are read.
        await(() -> dialog.<RecyclerView>findViewById(R.id.recyclerViewBaoXian).getAdapter().getItemCount() == 3);
        return dialog;
    }

    private JsonObject grabbed(String memberOrderId) {
        // Returns the first of driver "1"'s grab rows for that goods order, or null when no grab
        // was stored.
        for (JsonObject o : server.rows("driverOrders", "uid", "1")) {
            if (o.get("memberOrderId").getAsString().equals(memberOrderId)) return o;
        }
        return null;
    }

    @Test
    public void detailShowsTheOrderOnTheMap() throws Exception {
        login("1");
        // The session position set here is where the loading distance in tv7 is measured from.
        SPTool.addSessionMap("sstringj", "113.66");
        SPTool.addSessionMap("sstringw", "34.70");
        // Another driver and a grab log on order 1001 are added, so the log list has a row showing
        // that driver's name and plate together.
        JsonObject other = new JsonObject();
        other.addProperty("uid", "77");
        other.addProperty("nickname", "张师傅");
        other.addProperty("carnumber", "豫A12345");
        server.list("drivers").add(other);
        JsonObject log = new JsonObject();
        log.addProperty("orderId", "9001");
        log.addProperty("uid", "77");
        log.addProperty("memberOrderId", "1001");
        log.addProperty("weight", "20");
        log.addProperty("createDate", "2026-01-02 10:00");
        server.list("driverOrders").add(log);

        open("1001");
        assertEquals("进行中", text(R.id.tv1));
        assertEquals("包车", text(R.id.tv2));
        assertEquals("¥ 3000", text(R.id.tv3));
        assertEquals("装货距离约：11.14 KM", text(R.id.tv7));
        assertEquals("金水区花园路物流园3号库", text(R.id.tv8));
        assertEquals("139****0001", text(R.id.tv10));
        assertEquals("20吨", text(R.id.tv18));
        assertEquals("剩余: 20吨", text(R.id.tv19));
        assertEquals("需带篷布", text(R.id.tv22));
        assertEquals("1", text(R.id.tv26));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.yiQiangView).getVisibility());
        View logRow = rows(detail.findViewById(R.id.recyclerView)).get(0);
        assertEquals("张师傅 豫A12345", text(logRow, R.id.tvName));

        // the camera settles on both points (and the reverse geocoding does not throw)
        idle();
        AMap map = detail.<MapView>findViewById(R.id.mapView).getMap();
        assertEquals(2, map.getMapScreenMarkers().size());
        // The second marker carries the total distance of the route.
        assertEquals("总距离: 690KM", map.getMapScreenMarkers().get(1).getSnippet());
        assertEquals(1, map.getPolylines().size());
        assertEquals(37.36, map.getCameraPosition().target.latitude, 0.01);
    }

    @Test
    public void subscribeCallAndNavigate() throws Exception {
        login("1");
        // Granting the call permission first lets the tap dial at once.
        // callAsksFirstAndDialsOnceGranted covers the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open("1002");
        click(detail.findViewById(R.id.rightText));
        await(() -> "订阅成功".equals(toast()));
        // The subscribed route follows the driver's seed route, hence index 1.
        assertEquals("济南市", server.rows("driverRoutes", "uid", "1").get(1).get("destinationCity").getAsString());

        click(detail.findViewById(R.id.tv10));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110002", call.getDataString());

        click(detail.findViewById(R.id.daoHangView1));
        // The first app is not installed here, so the screen toasts and opens its market page
        // instead.
        click(popup(detail, "popupWindow3").findViewById(R.id.tv1));
        assertEquals("您尚未安装高德地图", toast());
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(detail).getNextStartedActivity().getDataString());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering the package with the shadow package manager makes that app appear installed
        // to the screen.
        shadowOf(detail.getPackageManager()).installPackage(baidu);
        click(detail.findViewById(R.id.daoHangView1));
        click(popup(detail, "popupWindow3").findViewById(R.id.tv2));
        // The expected destination is built with the same conversion. The check therefore holds
        // the screen to that conversion and to the element order written here.
        double[] bd = LngLonUtilCui.gcj02_To_Bd09(34.72, 113.64); // the loading point, in Baidu's system
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString()
                .contains("&destination=latlng:" + bd[1] + "," + bd[0] + "|name:南三环建材市场&"));
    }

    @Test
    public void baiduCoordinates() {
        // the usual published pair for GCJ-02 <-> BD-09 at (39.915, 116.404)
        LatLng bd = LanLngUtils.GCJ2BD(new LatLng(39.915, 116.404));
        assertEquals(39.92133699351021, bd.latitude, 1e-9);
        assertEquals(116.41036949371029, bd.longitude, 1e-9);
        LatLng gcj = LanLngUtils.BD2GCJ(new LatLng(39.915, 116.404));
        assertEquals(39.90865673957631, gcj.latitude, 1e-9);
        assertEquals(116.39762729119315, gcj.longitude, 1e-9);
        // Two separate formulas that are not exact inverses are chained here, so the round trip is
        // held to 1e-5 rather than the 1e-9 of a single conversion.
        LatLng back = LanLngUtils.BD2GCJ(bd); // the round trip comes back within a metre
        assertEquals(39.915, back.latitude, 1e-5);
        assertEquals(116.404, back.longitude, 1e-5);
    }

    @Test
    public void callAsksFirstAndDialsOnceGranted() throws Exception {
        login("1");
        open("1002");
        click(detail.findViewById(R.id.tv10));
        // Without the permission, the tap records a permission request as a started activity and
        // dials nothing yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result for request code 1004 is delivered by hand after granting, as if the user had
        // accepted.
        detail.onRequestPermissionsResult(1004, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110002", call.getDataString());
    }

    @Test
    public void grabTapBeforeTheProfileAnswersDoesNothing() throws Exception {
        login("1");
        // Refusing driverInfo keeps the deposit state unset for the whole test.
        server.handle("driverInfo", r -> {
            throw new FreightServer.Refused("服务器繁忙");
        });
        // The screen is built directly rather than through open, because open would wait for a
        // deposit state that never comes.
        ActivityController<OrderDetail2Activity> screen = Robolectric.buildActivity(OrderDetail2Activity.class,
                new Intent().putExtra("id", "1001")).setup();
        detail = screen.get();
        await(() -> !text(R.id.tv1).isEmpty());
        click(detail.findViewById(R.id.myLiji));
        // With no deposit state, the grab tap shows no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Destroying the screen must also unregister it from the EventBus default instance.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(detail));
    }

    @Test
    public void grabWithInsuranceGoesToPayment() throws Exception {
        login("1");
        open("1001");
        View dialog = grabDialog();
        assertEquals("50", text(dialog, R.id.tvMoney));
        assertEquals("55", text(dialog, R.id.payAllMoney)); // first policy preselected
        List<View> policies = rows(dialog.findViewById(R.id.recyclerViewBaoXian));
        click(policies.get(1).findViewById(R.id.imageState));
        // tvMoney is the freight alone. The first policy adds 5 (55 − 50), and ticking the second
        // as well adds 12.5, giving 67.5.
        assertEquals("67.5", text(dialog, R.id.payAllMoney));

        click(policies.get(0).findViewById(R.id.infoText));
        Intent info = shadowOf(detail).getNextStartedActivity();
        // The info tap only records an intent, and the test opens the policy page with it to read
        // what the page shows.
        BaoXianNoticeDetailActivity page = launch(BaoXianNoticeDetailActivity.class, info);
        assertEquals("保险详情", page.<android.widget.TextView>findViewById(R.id.topTitle).getText().toString());
        assertEquals("保障天数：3天", text(page.getWindow().getDecorView(), R.id.tvDays));

        click(dialog.findViewById(R.id.quQiangDanTv));
        // popupWindow1 is the confirmation that follows the dialog's grab button.
        View confirm = detail.popupWindow1.getContentView();
        assertEquals("本次抢单需要车长： 9.6米", text(confirm, R.id.pop_tv1));
        click(confirm.findViewById(R.id.pop_okID));
        await(detail::isFinishing);
        // A paid grab closes the detail and starts payment with the grab's order id, the total and
        // both policy ids.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = grabbed("1001");
        assertEquals(order.get("orderId").getAsString(), pay.getStringExtra("orderId"));
        assertEquals("67.5", pay.getStringExtra("amount"));
        assertEquals("301,302", pay.getStringExtra("insuranceId"));
        // The grab takes all that remained of the order, leaving surplus "0", and stores one
        // insurance order per ticked policy.
        assertEquals("1", order.get("state").getAsString());
        List<JsonObject> bought = server.rows("insuranceOrders", "orderId", order.get("orderId").getAsString());
        assertEquals(2, bought.size());
        assertEquals("0", bought.get(1).get("state").getAsString());
        assertEquals("0", server.find("memberOrders", "memberOrderId", "1001").get("surplus").getAsString());
    }

    @Test
    public void reopenedGrabSubmitsTheNewInsuranceChoice() throws Exception {
        login("1");
        open("1001");
        click(grabDialog().findViewById(R.id.quQiangDanTv)); // with insurance
        detail.popupWindow1.dismiss(); // closed by a tap outside
        View dialog = grabDialog();
        click(dialog.findViewById(R.id.imageOpen)); // no insurance now
        click(dialog.findViewById(R.id.quQiangDanTv));
        click(detail.popupWindow1.getContentView().findViewById(R.id.pop_okID));
        await(detail::isFinishing);
        // 50 is the freight alone, so the insurance chosen at the first opening was not carried
        // into this submit.
        assertEquals("50", shadowOf(detail).getNextStartedActivity().getStringExtra("amount"));
        assertTrue(server.rows("insuranceOrders", "orderId", grabbed("1001").get("orderId").getAsString()).isEmpty());
    }

    @Test
    public void grabWithNothingDueGoesToTheResult() throws Exception {
        login("1");
        // Order 1005 costs nothing without insurance, so payAllMoney reads "0" and the policy list
        // hides.
        open("1005");
        View dialog = grabDialog();
        click(dialog.findViewById(R.id.imageOpen)); // no insurance
        assertEquals("0", text(dialog, R.id.payAllMoney));
        assertEquals(View.GONE, dialog.findViewById(R.id.recyclerViewBaoXian).getVisibility());
        click(dialog.findViewById(R.id.quQiangDanTv));
        click(detail.popupWindow1.getContentView().findViewById(R.id.pop_okID));
        // With nothing to pay, the result page opens instead of payment and the detail stays open.
        // nextStarted peeks, so await can keep polling it.
        await(() -> PaySuccessActivity.class.getName().equals(nextStarted()));
        JsonObject order = grabbed("1005");
        assertEquals("2", order.get("state").getAsString());
        // The session key memberOrderId ends up holding the new grab's order id.
        assertEquals(order.get("orderId").getAsString(), SPTool.getSessionValue("memberOrderId"));
        assertTrue(server.rows("insuranceOrders", "orderId", order.get("orderId").getAsString()).isEmpty());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void depositGate() throws Exception {
        login("1");
        // bailState "0" makes the grab tap open the deposit dialog instead of the grab dialog.
        setDriver("bailState", "0");
        open("1001");
        click(detail.findViewById(R.id.myLiji));
        Dialog deposit = ShadowDialog.getLatestDialog();
        assertEquals("500 元", text(deposit.getWindow().getDecorView(), R.id.tvMoney));
        // After one tap on xuanState, the agreement counts as not accepted and the pay button
        // refuses. After a second tap, the button opens the deposit page and closes the dialog.
        click(deposit.findViewById(R.id.xuanState));
        click(deposit.findViewById(R.id.jiaobaofei));
        assertEquals("请先同意协议", toast());
        click(deposit.findViewById(R.id.xuanState));
        click(deposit.findViewById(R.id.jiaobaofei));
        assertEquals(BaoZhengJinActivity.class.getName(), nextStarted());
        assertFalse(deposit.isShowing());

        // Each posted event is followed by behaviour matching the state just written to the
        // server: state "2" gives the refund toast, and state "1" gives the grab dialog.
        setDriver("bailState", "2");
        EventBus.getDefault().post(new MessageEvent(21, null, null, null, null, null, null, null, null));
        await(() -> "保证金退还中,暂时不能抢单".equals(toast()));
        setDriver("bailState", "1"); // deposit paid
        EventBus.getDefault().post(new MessageEvent(15, null, null, null, null, null, null, null, null));
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.quQiangDanTv) != null
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverRefusesAGrabWithoutDeposit() throws Exception {
        login("1");
        open("1001");
        View dialog = grabDialog();
        click(dialog.findViewById(R.id.quQiangDanTv));
        setDriver("bailState", "0"); // changed since the screen read it
        click(detail.popupWindow1.getContentView().findViewById(R.id.pop_okID));
        // The server checks the deposit itself, so the screen's earlier reading does not carry the
        // grab through, and nothing is stored or started.
        await(() -> "请先缴纳保证金".equals(toast()));
        assertEquals(null, grabbed("1001"));
        assertEquals(null, nextStarted());
    }
}
