/*
 * Robolectric tests for the policy detail screen, each run against the server fixture inherited
 * from StandInTest. A test logs in as driver 1, changes or adds records in the server's
 * insuranceOrders list, then opens the screen with an "id" extra. The open helper waits until the
 * order-number field shows that id, because the fields fill in after an asynchronous fetch. The
 * policy's state decides which badge, outcome line and claim button appear. The admin/auditClaim
 * call moves a policy to its reviewed state and can change the driver's balance on the server.
 */
package com.lx.huoyunsiji.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.StandInTest;
import com.lx.huoyunsiji.activity.MyBaoDanDetailActivity;
import com.lx.huoyunsiji.activity.ShenQingPeiFuActivity;
import com.lx.huoyunsiji.utils.SPTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class MyBaoDanDetailTest extends StandInTest {

    /**
     * Blocks until tv8 equals the requested id; without this wait, assertions made right after
     * launch would read fields before the server reply is applied. Each call builds a fresh screen
     * that reads the current record.
     */
    private MyBaoDanDetailActivity open(String id) throws InterruptedException {
        MyBaoDanDetailActivity screen = launch(MyBaoDanDetailActivity.class, new Intent().putExtra("id", id));
        await(() -> text(screen, R.id.tv8).equals(id));
        return screen;
    }

    private static String text(MyBaoDanDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int shown(MyBaoDanDetailActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Returns the live server record for policy 1, so calling addProperty on it changes what the
     * next open fetches.
     */
    private JsonObject policy() {
        return server.find("insuranceOrders", "insuranceOrderId", "1");
    }

    @Test
    public void policyInForceShowsItsFieldsAndOpensTheClaim() throws Exception {
        login("1");
        MyBaoDanDetailActivity screen = open("1");
        assertEquals("我的保单", text(screen, R.id.topTitle));
        assertEquals("投保人：张师傅", text(screen, R.id.tv3));
        assertEquals("投保身份证：410********1234", text(screen, R.id.tv4));
        // The expected dates are relative to today, so these checks only hold while the seeded
        // policy is itself dated from the current day.
        assertEquals("投保时间至：" + LocalDate.now().plusDays(6) + " 10:00:00", text(screen, R.id.tv5));
        assertEquals("订单编号：1", text(screen, R.id.tv6));
        assertEquals(LocalDate.now().minusDays(1) + " 10:00:00", text(screen, R.id.tv7));
        assertEquals("平安财产保险", text(screen, R.id.tv9));
        // The seeded state is in force: the state badge and outcome line are hidden and the claim
        // button is shown.
        assertEquals(View.GONE, shown(screen, R.id.stateTV));
        assertEquals(View.GONE, shown(screen, R.id.tv2));
        assertEquals(View.VISIBLE, shown(screen, R.id.okID));

        click(screen.findViewById(R.id.okID));
        // getNextStartedActivity returns the intent recorded by the tap. The claim screen receives
        // the policy id under "insuranceOrderId", and the detail screen finishes itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShenQingPeiFuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("insuranceOrderId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPolicyBoughtWhileGrabbingInsuresTheDriverForItsDays() throws Exception {
        login("1");
        JsonObject bought = new JsonObject();                                // as addDriverOrder records it
        // Every field is stored as a string, like the seeded records. createDate is today at 08:30
        // and days is 7, so the expected end is seven days ahead at 08:30 with ":00" seconds
        // appended.
        for (String[] kv : new String[][]{{"insuranceOrderId", "3"}, {"uid", "1"}, {"orderId", "9"}, {"insuranceId", "1"},
                {"title", "货物运输险"}, {"price", "10.00"}, {"days", "7"}, {"company", "平安财产保险"}, {"state", "1"},
                {"createDate", LocalDate.now() + " 08:30"}}) {
            bought.addProperty(kv[0], kv[1]);
        }
        // Once added to the server list, the record is returned by the next fetch. Its uid of 1
        // ties it to the logged-in driver, so the holder name and masked ID come from that
        // driver's profile.
        server.list("insuranceOrders").add(bought);
        MyBaoDanDetailActivity screen = open("3");
        assertEquals("投保人：张师傅", text(screen, R.id.tv3));
        assertEquals("投保身份证：410********1234", text(screen, R.id.tv4));
        assertEquals("投保时间至：" + LocalDate.now().plusDays(7) + " 08:30:00", text(screen, R.id.tv5));
        assertEquals(View.VISIBLE, shown(screen, R.id.okID));
    }

    @Test
    public void eachStateShowsItsBadgeAndTheReviewOutcome() throws Exception {
        login("1");
        // State "0" shows its badge, hides imageState with INVISIBLE (keeping its space rather
        // than GONE) and hides the claim button. State "2" additionally shows tv1. State "3" shows
        // the waiting-for-review badge.
        policy().addProperty("state", "0");
        MyBaoDanDetailActivity screen = open("1");
        assertEquals("未生效", text(screen, R.id.stateTV));
        assertEquals(View.INVISIBLE, shown(screen, R.id.imageState));
        assertEquals(View.GONE, shown(screen, R.id.okID));

        policy().addProperty("state", "2");
        screen = open("1");
        assertEquals("已到期", text(screen, R.id.stateTV));
        assertEquals(View.VISIBLE, shown(screen, R.id.tv1));
        assertEquals(View.GONE, shown(screen, R.id.okID));

        policy().addProperty("state", "3");
        screen = open("1");
        assertEquals("正在等待平台审核", text(screen, R.id.stateTV));
        assertEquals(View.GONE, shown(screen, R.id.okID));

        // the platform pays the claim into the balance
        Map<String, String> review = new HashMap<>();
        // A payout review sets state "4" with an amount of 88. A result of "0" is the success
        // code. The balance check of 1088.00 means the 88 is added to a starting balance of 1000
        // and formatted with two decimals.
        review.put("insuranceOrderId", "1");
        review.put("state", "4");
        review.put("amount", "88");
        assertEquals("0", server.call("admin/auditClaim", review).get("result").getAsString());
        screen = open("1");
        assertEquals("审核成功", text(screen, R.id.stateTV));
        assertEquals(View.VISIBLE, shown(screen, R.id.tv2));
        assertEquals("本次赔付: ¥88.00元，可在余额中查看", text(screen, R.id.tv2));
        assertEquals("1088.00", server.find("drivers", "uid", "1").get("balance").getAsString());

        // a refused claim shows its reason
        policy().addProperty("state", "3");
        review.put("state", "5");
        review.put("remarks", "照片不清晰");
        assertEquals("0", server.call("admin/auditClaim", review).get("result").getAsString());
        screen = open("1");
        assertEquals("已拒绝", text(screen, R.id.stateTV));
        assertEquals(View.VISIBLE, shown(screen, R.id.tv2));
        assertEquals("拒绝原因: 照片不清晰", text(screen, R.id.tv2));
        assertEquals(View.GONE, shown(screen, R.id.okID));
    }

    @Test
    public void supportRowCallsTheSupportNumber() throws Exception {
        login("1");
        MyBaoDanDetailActivity screen = open("1");
        click(screen.findViewById(R.id.callView));
        assertNull(shadowOf(screen).getNextStartedActivity());   // no support number known yet

        // A support number is put into the session and CALL_PHONE is granted. The screen is then
        // reopened so the new instance picks up the session value for tv10 and for the call it
        // places as an ACTION_CALL with a tel: URI.
        SPTool.addSessionMap("KeFu_Phone", "4001234567");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen = open("1");
        assertEquals("4001234567", text(screen, R.id.tv10));
        click(screen.findViewById(R.id.callView));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }
}
