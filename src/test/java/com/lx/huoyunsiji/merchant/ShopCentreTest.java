/*
 * Checks the merchant centre and the screens around it against server data. It covers seeded shop
 * 1 平安驿站, the centre's counters after one 20-point payment, the shop editor's checks and save, the
 * collect screen's QR popup, and redeeming points on SaoMaDuiActivity. Server rows are read back
 * afterwards, so each change is confirmed on the server as well as on screen.
 */
package com.lx.huoyunsiji.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.FaBuHuoDongActivity;
import com.lx.huoyunsiji.activity.HuoDongListActivity;
import com.lx.huoyunsiji.activity.MyJiFenActivity;
import com.lx.huoyunsiji.activity.SaoMaDuiActivity;
import com.lx.huoyunsiji.activity.ShangJiaCenerActivity;
import com.lx.huoyunsiji.activity.ShopJiaEditActivity;
import com.lx.huoyunsiji.activity.ShouKuanActivity;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

/** The merchant centre, its screens, collecting points by QR and redeeming them at the shop. */
public class ShopCentreTest extends MerchantBase {

    @Test
    public void centreShowsTheShopAndOpensItsScreens() throws Exception {
        becomeMerchant();
        // One 20-point payment from driver 1 to shop 1 makes both tv3 and tv4 show "20", and the
        // points list show one "+20积分" row.
        call("driverPayPoint", "uid", "1", "shopId", "1", "point", "20");
        ShangJiaCenerActivity centre = launch(ShangJiaCenerActivity.class, new Intent().putExtra("shopId", "1"));
        await(() -> text(centre, R.id.tv1).equals("平安驿站"));
        // The phone is shown masked, middle four digits as asterisks, after three leading spaces.
        assertEquals("   139****0001", text(centre, R.id.tv2));
        assertEquals("20", text(centre, R.id.tv3));
        assertEquals("20", text(centre, R.id.tv4));
        click(centre.findViewById(R.id.llView3));
        MyJiFenActivity points = launch(MyJiFenActivity.class, started(centre, MyJiFenActivity.class));
        RecyclerView rows = points.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        // getChildAt(0) is the first laid-out row, which is the only row here.
        assertEquals("+20积分", ((TextView) rows.getChildAt(0).findViewById(R.id.tv3)).getText().toString());
        click(centre.findViewById(R.id.llView4));
        assertEquals("1", started(centre, ShouKuanActivity.class).getStringExtra("shopId"));
        click(centre.findViewById(R.id.llView5));
        // Publishing from the centre passes an empty id, the same as the list's publish button in
        // HuoDongTest.
        assertEquals("", started(centre, FaBuHuoDongActivity.class).getStringExtra("id"));
        click(centre.findViewById(R.id.llView6));
        started(centre, HuoDongListActivity.class);
        click(centre.findViewById(R.id.llView0));
        assertEquals("1", started(centre, ShopJiaEditActivity.class).getStringExtra("shopId"));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void editingTheShopSavesItAndReopensTheCentre() throws Exception {
        becomeMerchant();
        ShopJiaEditActivity edit = launch(ShopJiaEditActivity.class, new Intent().putExtra("shopId", "1"));
        await(() -> text(edit, R.id.edit1).equals("平安驿站"));
        type(edit, R.id.edit1, "");
        assertEquals("店铺名称不能为空", tap(edit, R.id.okID));
        type(edit, R.id.edit1, "平安驿站二店");
        // A three-digit phone is refused; the eleven-digit one is saved.
        type(edit, R.id.edit2, "139");
        assertEquals("手机号码不正确", tap(edit, R.id.okID));
        type(edit, R.id.edit2, "13900000009");
        click(edit.findViewById(R.id.okID));
        await(edit::isFinishing);
        assertEquals("平安驿站二店", server.find("shops", "shopId", "1").get("title").getAsString());
        assertEquals("13900000009", server.find("shops", "shopId", "1").get("phone").getAsString());
        assertEquals("1", started(edit, ShangJiaCenerActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void collectingShowsACodeOfTheShopAndEachNewAmount() throws Exception {
        becomeMerchant();
        ShouKuanActivity screen = launch(ShouKuanActivity.class, new Intent().putExtra("shopId", "1"));
        // Both values on this screen load asynchronously from the server, so the test waits for
        // tv1 first.
        await(() -> text(screen, R.id.tv1).equals("10积分"));
        assertEquals("1元", text(screen, R.id.tv2));
        assertEquals("积分不能为空", tap(screen, R.id.okID));
        // Two amounts in a row show that each confirm builds a new popup whose title and QR match
        // the current amount.
        for (String points : new String[]{"20", "35"}) {
            type(screen, R.id.edit1, points);
            click(screen.findViewById(R.id.okID));
            PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
            View code = popup.getContentView();
            assertEquals("本次收取" + points + "积分", ((TextView) code.findViewById(R.id.tv1)).getText().toString());
            // The QR text is the shopId and the points joined by a comma, here "1,20" and then
            // "1,35".
            assertEquals("1," + points, decode(((BitmapDrawable) ((ImageView) code.findViewById(R.id.ReCode)).getDrawable()).getBitmap()));
            click(code.findViewById(R.id.guanBiView));
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void redeemingMovesPointsFromTheDriverToTheShop() throws Exception {
        login("1");
        // name2 carries the points to redeem, here 30.
        SaoMaDuiActivity pay = launch(SaoMaDuiActivity.class, new Intent().putExtra("shopId", "1").putExtra("name2", "30"));
        await(() -> text(pay, R.id.tv1).equals("平安驿站"));
        assertEquals("30积分", text(pay, R.id.tv2));
        click(pay.findViewById(R.id.okID));
        await(pay::isFinishing);
        // The driver ends at 70 after paying 30, so the driver started with 100; the shop's first
        // shopPoints row records the 30.
        assertEquals("70", driver().get("point").getAsString());
        assertEquals("30", server.list("shopPoints").get(0).getAsJsonObject().get("point").getAsString());

        // 500 is more than the 70 left, so the redeem is refused with a toast, the screen stays
        // open and the driver's points are unchanged.
        SaoMaDuiActivity tooMuch = launch(SaoMaDuiActivity.class, new Intent().putExtra("shopId", "1").putExtra("name2", "500"));
        click(tooMuch.findViewById(R.id.okID));
        await(() -> "积分不足".equals(toast()));
        assertFalse(tooMuch.isFinishing());
        assertEquals("70", driver().get("point").getAsString());
    }
}
