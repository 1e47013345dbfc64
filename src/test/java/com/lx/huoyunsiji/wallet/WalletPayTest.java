package com.lx.huoyunsiji.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.BaoZhengJinActivity;
import com.lx.huoyunsiji.activity.ChongZhiActivity;
import com.lx.huoyunsiji.activity.MyHongBaoActivity;
import com.lx.huoyunsiji.activity.PayBaoActivity;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.view.MyWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.FreightServer;

/** Recharge, points, the deposit. */
public class WalletPayTest extends WalletTestBase {

    /**
     * Sums up the newest recharge row as "money type state", e.g. "50.00 2 0" for a 50 yuan order
     * of type 2 still in state 0; the money is stored with two decimals.
     */
    private String recharge() {
        JsonObject o = last("recharges");
        return o.get("money").getAsString() + " " + o.get("type").getAsString() + " " + o.get("state").getAsString();
    }

    @Test
    public void rechargeAPresetOrATypedAmountByWeChatOrAlipay() throws Exception {
        login("1");
        ChongZhiActivity a = launch(ChongZhiActivity.class, null);
        // Waiting on the last preset's text makes sure the server's preset list is bound before
        // any option is read or tapped.
        await(() -> text(a, R.id.RadioButton5).equals("1000元"));
        assertEquals("50元", text(a, R.id.RadioButton1));
        // With nothing tapped, the first preset (50元) and the type-2 method are the defaults that
        // get posted.
        click(a.findViewById(R.id.okID));
        await(() -> server.list("recharges").size() == 1);
        assertEquals("50.00 2 0", recharge());

        // RadioButton3 picks the 200元 preset and relView3 switches to the type-1 method; the
        // checks show the presets act as one group.
        click(a.findViewById(R.id.RadioButton3));
        click(a.findViewById(R.id.relView3));
        assertTrue(((RadioButton) a.findViewById(R.id.RadioButton3)).isChecked());
        assertFalse(((RadioButton) a.findViewById(R.id.RadioButton1)).isChecked());
        click(a.findViewById(R.id.okID));
        // The type-1 payment fails, yet its recharge row is already stored in state 0.
        await(() -> "支付失败".equals(toast()));
        assertEquals("200.00 1 0", recharge());

        // Focusing the amount field clears the preset, so an empty field is refused locally with a
        // toast and no request.
        a.findViewById(R.id.edit1).requestFocus();
        assertFalse(((RadioButton) a.findViewById(R.id.RadioButton3)).isChecked());
        click(a.findViewById(R.id.okID));
        assertEquals("充值金额不能为空", toast());
        type(a, R.id.edit1, "88");
        click(a.findViewById(R.id.okID));
        // The typed 88 is stored as 88.00; none of the three recharges changes the balance of
        // 1000.00, and the screen stays open.
        await(() -> server.list("recharges").size() == 3);
        assertEquals("88.00 1 0", recharge());
        assertEquals("1000.00", money("balance"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void rechargeOfAPresetWaitsForThePresets() throws Exception {
        login("1");
        // A refused preset request leaves the screen with no amounts, so the OK tap must answer
        // with a toast and post nothing.
        server.handle("rechargeOptionList", r -> {
            throw new FreightServer.Refused("服务器繁忙");
        });
        ChongZhiActivity a = launch(ChongZhiActivity.class, null);
        await(() -> "服务器繁忙".equals(toast()));
        click(a.findViewById(R.id.okID));
        assertEquals("充值金额加载中,请稍后重试", toast());
        // Running the queued work first means the zero count shows no recharge was posted, not one
        // still waiting to go out.
        idle();
        assertEquals(0, server.list("recharges").size());
    }

    @Test
    public void rechargeByBalanceOnlyShowsItsToast() throws Exception {
        login("1");
        ChongZhiActivity a = launch(ChongZhiActivity.class, null);
        await(() -> text(a, R.id.RadioButton2).equals("100元"));
        // relView1 chooses the balance: the screen only toasts 余额支付 plus the amount, here 100, and
        // sends nothing.
        click(a.findViewById(R.id.relView1));
        click(a.findViewById(R.id.RadioButton2));
        click(a.findViewById(R.id.okID));
        assertEquals("余额支付100", toast());
        idle();
        assertEquals(0, server.list("recharges").size());
    }

    @Test
    public void pointsPageShowsThePointsAndTheRules() throws Exception {
        login("1");
        MyHongBaoActivity a = launch(MyHongBaoActivity.class, null);
        // The points value 100 comes from the server; the rules are the agreement page with id 7
        // loaded in the web view.
        await(() -> text(a, R.id.tv1).equals("100"));
        MyWebView web = a.findViewById(R.id.myWebView);
        assertEquals("http://app.example/display/agreement?id=7", shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void depositIsAskedBackAfterConfirmingThenShownPending() throws Exception {
        login("1");
        BaoZhengJinActivity a = launch(BaoZhengJinActivity.class, null);
        // While the deposit is paid only tuiHuan, the return button, is shown, with the amount as
        // "¥ 500".
        await(() -> shown(a, R.id.tuiHuan));
        assertEquals("¥ 500", text(a, R.id.tv1));
        assertFalse(shown(a, R.id.okID) || shown(a, R.id.tuiHuanLogin));
        click(a.findViewById(R.id.tuiHuan));
        // The return is asked for only after the dialog's positive button; then the screen closes
        // and bailState becomes 2.
        confirm();
        await(a::isFinishing);
        assertEquals("2", money("bailState"));

        // A new screen in state 2 shows only tuiHuanLogin, the pending state.
        BaoZhengJinActivity pending = launch(BaoZhengJinActivity.class, null);
        await(() -> shown(pending, R.id.tuiHuanLogin));
        assertFalse(shown(pending, R.id.okID) || shown(pending, R.id.tuiHuan));
    }

    @Test
    public void depositPaidFromTheBalancePostsEvents1And21() throws Exception {
        login("1");
        // In bailState 3 the screen offers okID, which closes it and starts PayBaoActivity;
        // building that activity from the recorded intent carries its price extra over.
        driver().addProperty("bailState", "3");
        BaoZhengJinActivity a = launch(BaoZhengJinActivity.class, null);
        await(() -> shown(a, R.id.okID));
        click(a.findViewById(R.id.okID));
        assertTrue(a.isFinishing());
        PayBaoActivity pay = launch(PayBaoActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("500", text(pay, R.id.tv0));
        // Listening starts only now, so earlier events are not counted; paying from the balance
        // posts type 1 then 21, sets bailState to 1 and takes 500 off the balance of 1000, leaving
        // 500.00.
        listenToEvents();
        click(pay.findViewById(R.id.okID));
        await(pay::isFinishing);
        assertEquals(Arrays.asList(1, 21), events.types);
        assertEquals("1 500.00", money("bailState") + " " + money("balance"));
    }

    @Test
    public void depositSupportCallDialsOnceThePermissionIsGranted() {
        // No login here: the support number comes only from the session map under KeFu_Phone.
        SPTool.addSessionMap("KeFu_Phone", "4008000000");
        PayBaoActivity pay = launch(PayBaoActivity.class, new Intent().putExtra("price", "500"));
        click(pay.findViewById(R.id.callPhoneView));
        // The first tap only asks for CALL_PHONE; the dial happens in onRequestPermissionsResult
        // with request code 1004, which the test calls itself after granting the permission.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pay).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        pay.onRequestPermissionsResult(1004, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4008000000", call.getAction() + " " + call.getData());
    }

    @Test
    public void depositByAlipayOrWeChatStaysUnpaidAndTheBalanceMustCoverIt() throws Exception {
        login("1");
        driver().addProperty("bailState", "0");
        // 499.99 is one cent short of the 500 price, so paying by the default balance method fails
        // with 余额不足.
        driver().addProperty("balance", "499.99");
        PayBaoActivity pay = launch(PayBaoActivity.class, new Intent().putExtra("price", "500"));
        click(pay.findViewById(R.id.okID));
        await(() -> "余额不足".equals(toast()));

        // relView3 ends in 支付失败 like the Alipay recharge; relView2 stores wxPayType 2 in the
        // session before its order is sent.
        click(pay.findViewById(R.id.relView3));
        click(pay.findViewById(R.id.okID));
        await(() -> "支付失败".equals(toast()));
        click(pay.findViewById(R.id.relView2));
        click(pay.findViewById(R.id.okID));
        assertEquals("2", SPTool.getSessionValue("wxPayType"));
        // One bailOrders row per attempt; the last is type 2 in state 0, and neither bailState nor
        // the balance changes.
        await(() -> server.list("bailOrders").size() == 2);
        assertEquals("2 0", last("bailOrders").get("type").getAsString() + " " + last("bailOrders").get("state").getAsString());
        assertEquals("0 499.99", money("bailState") + " " + money("balance"));
        assertFalse(pay.isFinishing());
    }
}
