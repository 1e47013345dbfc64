/*
 * Drives the VIP screens. KaiVipActivity lists three options and the driver's state; picking an
 * option changes the shown price and passes its optionId to PayVipActivity. Paying from the
 * balance deducts the price, records a message and gives an expiry 90 days away. The second test
 * covers a balance that is too short and the two other payment rows, which create orders but leave
 * vip at "0".
 */
package com.lx.huoyunsiji.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.KaiVipActivity;
import com.lx.huoyunsiji.activity.PayVipActivity;
import com.lx.huoyunsiji.utils.SPTool;

import org.junit.Test;

import java.time.LocalDate;

/** VIP: the state and the options, paying from the balance; Alipay and WeChat leave it unpaid. */
public class VipTest extends MerchantBase {

    @Test
    public void buyingVipFromTheBalanceMakesTheDriverVip() throws Exception {
        login("1");
        KaiVipActivity vip = launch(KaiVipActivity.class, null);
        RecyclerView options = vip.findViewById(R.id.recyclerView1);
        // The options and the member state load separately, so the test waits for both in one
        // predicate.
        await(() -> options.getAdapter().getItemCount() == 3 && text(vip, R.id.tv2).equals("您还不是会员"));
        assertEquals("张师傅", text(vip, R.id.tv1));
        assertEquals("开通会员可优先抢单，享受商家积分优惠。", text(vip, R.id.tv3));
        assertEquals("30.00", text(vip, R.id.tv4));
        // Position 1 is the second option; it raises the price from 30.00 to 80.00 and is sent on
        // as optionId "2".
        click(options.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("80.00", text(vip, R.id.tv4));
        click(vip.findViewById(R.id.tv5));
        Intent pay = started(vip, PayVipActivity.class);
        assertEquals("2", pay.getStringExtra("optionId"));

        PayVipActivity screen = launch(PayVipActivity.class, pay);
        assertEquals("80.00", text(screen, R.id.tv0));
        click(screen.findViewById(R.id.okID));
        await(screen::isFinishing);
        // The driver ends at 920.00 after paying 80.00, so the balance started at 1000.00.
        assertEquals("920.00", driver().get("balance").getAsString());
        assertEquals("4", server.rows("messages", "uid", "1").get(0).get("type").getAsString());
        KaiVipActivity again = launch(KaiVipActivity.class, null);
        await(() -> text(again, R.id.tv5).equals("续费"));
        // The expiry is compared with today plus 90 days in LocalDate's ISO form, so the expected
        // text follows the test machine's clock date.
        assertEquals("到期时间 " + LocalDate.now().plusDays(90), text(again, R.id.tv2));
    }

    @Test
    public void aShortBalanceIsRefusedAndAlipayOrWechatLeaveItUnpaid() throws Exception {
        login("1");
        // A balance of 10.00 is less than the 30.00 price, so paying from the balance is refused.
        driver().addProperty("balance", "10.00");
        PayVipActivity screen = launch(PayVipActivity.class,
                new Intent().putExtra("optionId", "1").putExtra("price", "30.00").putExtra("title", "月卡"));
        click(screen.findViewById(R.id.okID));
        await(() -> "余额不足".equals(toast()));
        click(screen.findViewById(R.id.relView3));
        click(screen.findViewById(R.id.okID));
        await(() -> "支付失败".equals(toast()));
        click(screen.findViewById(R.id.relView2));
        click(screen.findViewById(R.id.okID));
        // relView3 and relView2 pick the other two payment methods. By this point the server holds
        // two vipOrders, yet vip stays "0" and the screen stays open.
        await(() -> server.list("vipOrders").size() == 2);
        assertEquals("3", SPTool.getSessionValue("wxPayType"));
        assertFalse(screen.isFinishing());
        assertEquals("0", driver().get("vip").getAsString());
    }
}
