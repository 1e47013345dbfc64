/*
 * Covers paying for a grabbed order in PayActivity, the PaySuccessActivity result screen, and
 * WXPayEntryActivity's handling of a WeChat answer. setUp logs in driver 1, stores a support phone
 * in the session, grants CALL_PHONE and adds a policy for order 103 in state 0. pay launches
 * PayActivity for that order with amount 150.00, while state, balance and called read back server
 * records or the next started intent. The tests cover a balance payment, listed policies, refusal
 * on a low balance, other payment choices leaving the order unpaid, support calls with and without
 * permission, the shipper contact after paying, and the events posted per WeChat payment type.
 */
package com.lx.huoyunsiji.orders;

import static com.lx.huoyunsiji.orders.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.OrderDetailActivity;
import com.lx.huoyunsiji.activity.PayActivity;
import com.lx.huoyunsiji.activity.PaySuccessActivity;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Paying for a grabbed order (PayActivity), the result screen, the WeChat result screen. */
public class PayTest extends Screens {

    /**
     * JUnit runs this before every test, so each one starts logged in, with the phone set, the
     * permission granted and the policy added.
     */
    @Before
    public void setUp() {
        login("1");
        // The KeFu_Phone session value is what phoneTV shows and what the support call dials.
        SPTool.addSessionMap("KeFu_Phone", "4008000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        JsonObject policy = new JsonObject();
        policy.addProperty("insuranceOrderId", "801");
        policy.addProperty("orderId", "103");
        policy.addProperty("state", "0");
        server.list("insuranceOrders").add(policy);
    }

    private PayActivity pay() {
        return launch(PayActivity.class, new Intent().putExtra("orderId", "103").putExtra("memberId", "9103")
                .putExtra("amount", "150.00").putExtra("insuranceId", ""));
    }

    private String state() {
        return server.find("driverOrders", "orderId", "103").get("state").getAsString();
    }

    private String balance() {
        return server.find("drivers", "uid", "1").get("balance").getAsString();
    }

    /**
     * Calls carry an action and a tel: URI, while screen starts only name a component. This single
     * string lets both kinds be compared.
     */
    private static String called(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getAction() != null ? i.getAction() + " " + i.getData() : i.getComponent().getClassName();
    }

    @Test
    public void payingFromTheBalance() throws Exception {
        PayActivity a = pay();
        assertEquals("支付", text(a.getWindow().getDecorView(), R.id.topTitle));
        assertEquals("150.00", text(a.getWindow().getDecorView(), R.id.tv0));
        assertEquals("4008000000", text(a.getWindow().getDecorView(), R.id.phoneTV));
        assertEquals(View.GONE, a.findViewById(R.id.baoXianView).getVisibility());
        // The balance payment takes 1000.00 minus 150.00 to reach 850.00, moves the order from
        // state 1 to 2 and marks policy 801 as state 1.
        click(a.findViewById(R.id.okID));
        await(a::isFinishing);
        assertEquals(PaySuccessActivity.class.getName(), called(a));
        assertEquals("850.00", balance());
        assertEquals("2", state());
        assertEquals("1", server.find("insuranceOrders", "insuranceOrderId", "801").get("state").getAsString());
    }

    @Test
    public void theBoughtPoliciesAreListed() throws Exception {
        server.find("insuranceOrders", "insuranceOrderId", "801").addProperty("title", "货物运输险");
        server.find("insuranceOrders", "insuranceOrderId", "801").addProperty("price", "20.00");
        PayActivity a = launch(PayActivity.class, new Intent().putExtra("orderId", "103").putExtra("memberId", "9103")
                .putExtra("amount", "150.00").putExtra("insuranceId", "1"));
        RecyclerView policies = a.findViewById(R.id.recyclerView);
        await(() -> policies.getChildCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.baoXianView).getVisibility());
        assertEquals("货物运输险", text(policies.getChildAt(0), R.id.tv1Name));
        assertEquals("¥ 20.00", text(policies.getChildAt(0), R.id.tv2Price));
    }

    @Test
    public void tooLittleBalanceIsRefused() throws Exception {
        // A balance of 100.00 is below the 150.00 due, so the server refuses and neither the order
        // nor the balance changes.
        server.find("drivers", "uid", "1").addProperty("balance", "100.00");
        PayActivity a = pay();
        click(a.findViewById(R.id.okID));
        await(() -> "余额不足，请先充值".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("1", state());
        assertEquals("100.00", balance());
    }

    @Test
    public void weChatWithoutTheAppPaysNothing() throws Exception {
        PayActivity a = pay();
        // Choosing WeChat stores wxPayType "1" in the session for the result screen. With no
        // WeChat app, the dialog closes and nothing is paid.
        click(a.findViewById(R.id.relView2));
        click(a.findViewById(R.id.okID));
        assertEquals("1", SPTool.getSessionValue("wxPayType"));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertEquals("1", state());
        assertEquals("1000.00", balance());
    }

    @Test
    public void alipayStandInAnswersUnpaid() throws Exception {
        PayActivity a = pay();
        // The third payment choice answers unpaid, so the screen stays open with a failure toast
        // and the order remains in state 1.
        click(a.findViewById(R.id.relView3));
        click(a.findViewById(R.id.okID));
        await(() -> "支付失败".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("1", state());
    }

    @Test
    public void supportCall() {
        PayActivity a = pay();
        // The permission was granted in setUp, so the click dials the support number directly.
        click(a.findViewById(R.id.callPhoneView));
        assertEquals(Intent.ACTION_CALL + " tel:4008000000", called(a));
    }

    @Test
    public void supportCallAllowedWhenAskedDialsAndTheBusLetsGoAtTheEnd() {
        // Denying the permission first makes the click ask for it. A result with request code 1004
        // and a grant then dials.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("orderId", "103")).setup();
        PayActivity a = c.get();
        click(a.findViewById(R.id.callPhoneView));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(1004, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL + " tel:4008000000", called(a));
        c.pause().stop().destroy();
        // Destroying the activity must remove it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void afterPayingContactTheShipperAndSeeTheOrder() throws Exception {
        // PaySuccessActivity reads these session values. The test shows tv1Button dialling the
        // huoZhuPhone number and tv2Button opening the detail for memberOrderId.
        SPTool.addSessionMap("memberOrderId", "101");
        SPTool.addSessionMap("memberId", "501");
        SPTool.addSessionMap("huoZhuPhone", "13900000001");
        PaySuccessActivity a = launch(PaySuccessActivity.class, null);
        assertEquals("结果", text(a.getWindow().getDecorView(), R.id.topTitle));
        click(a.findViewById(R.id.tv1Button));
        assertEquals(Intent.ACTION_CALL + " tel:13900000001", called(a));
        // Dialling also records a contact in driverHistory, after the single fixture entry, for
        // driver 1 with the shipper's phone.
        await(() -> server.list("driverHistory").size() == 2);
        JsonObject contact = server.list("driverHistory").get(1).getAsJsonObject();
        assertEquals("13900000001", contact.get("phone").getAsString());
        assertEquals("1", contact.get("uid").getAsString());
        click(a.findViewById(R.id.tv2Button));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("orderId"));
    }

    @Test
    public void weChatResultPostsTheEventOfWhatWasPaid() {
        Screens.Recorder events = new Screens.Recorder();
        EventBus.getDefault().register(events);
        // Each successful answer, errCode 0, finishes the screen and posts one event chosen by
        // wxPayType. Only type "1" also opens PaySuccessActivity.
        for (String type : Arrays.asList("1", "2", "3")) {
            SPTool.addSessionMap("wxPayType", type);
            WXPayEntryActivity a = launch(WXPayEntryActivity.class, null);
            PayResp ok = new PayResp();
            ok.errCode = 0;
            a.onResp(ok);
            idle();
            assertTrue(a.isFinishing());
            if (type.equals("1")) assertEquals(PaySuccessActivity.class.getName(), called(a));
        }
        // Types 1, 2 and 3 post 21, 15 and 16, in that order.
        assertEquals(Arrays.asList(21, 15, 16), events.types.subList(events.types.size() - 3, events.types.size()));
        int posted = events.types.size();
        WXPayEntryActivity a = launch(WXPayEntryActivity.class, null);
        PayResp cancelled = new PayResp();
        // Code -2 shows a failure toast and posts nothing, even though wxPayType is still "3" from
        // the loop.
        cancelled.errCode = -2;
        a.onResp(cancelled);
        assertEquals("支付失败", toast());
        assertEquals(posted, events.types.size());
        EventBus.getDefault().unregister(events);
    }
}
