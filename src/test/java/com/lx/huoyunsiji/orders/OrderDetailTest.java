/*
 * Checks OrderDetailActivity, which loads the order named by the orderId extra. The logged-in
 * driver's own order fills every field, including its policies, while another driver is refused
 * with a toast and the fields are left empty.
 */
package com.lx.huoyunsiji.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.OrderDetailActivity;

import org.junit.Test;

public class OrderDetailTest extends Screens {

    /**
     * Reads a TextView's current text as a String; a view of any other type makes the cast throw.
     */
    private static String text(OrderDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDriverOrderShowsWithItsPolicies() throws Exception {
        login("1");
        // A policy tied to order 103 is what tv7 shows, as its title followed by its price.
        JsonObject policy = new JsonObject();
        policy.addProperty("insuranceOrderId", "801");
        policy.addProperty("orderId", "103");
        policy.addProperty("title", "货物运输险");
        policy.addProperty("price", "20.00");
        server.list("insuranceOrders").add(policy);
        OrderDetailActivity a = launch(OrderDetailActivity.class, new Intent().putExtra("orderId", "103"));
        await(() -> text(a, R.id.tv1).equals("订单编号：103"));
        assertEquals("订单详情", text(a, R.id.topTitle));
        assertEquals("待支付", text(a, R.id.tv2));
        assertEquals("装货地：河南省洛阳市西工区", text(a, R.id.tv3));
        assertEquals("卸货地：陕西省西安市雁塔区", text(a, R.id.tv4));
        assertEquals("货物信息：家电 8吨 6.8米", text(a, R.id.tv5));
        // Freight and paid amount share one line, separated by four spaces.
        assertEquals("运费：¥ 1800.00    支付金额：¥ 150.00", text(a, R.id.tv6));
        assertEquals("货物运输险 ¥ 20.00", text(a, R.id.tv7));
    }

    @Test
    public void anotherDriversOrderIsRefused() throws Exception {
        // Driver 2 is added to the fixture so the login has a driver record. Order 103 is not this
        // driver's order, so the server refuses it.
        login("2");
        JsonObject other = new JsonObject();
        other.addProperty("uid", "2");
        server.list("drivers").add(other);
        OrderDetailActivity a = launch(OrderDetailActivity.class, new Intent().putExtra("orderId", "103"));
        await(() -> "订单不存在".equals(toast()));
        // tv1 stays empty because nothing from the refused order was filled in.
        assertEquals("", text(a, R.id.tv1));
    }
}
