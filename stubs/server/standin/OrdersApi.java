package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Orders and payment: the driver's orders (s.list("driverOrders"), made by addDriverOrder), loading,
 * delivery (credits the driver), paying, and the call history (s.list("driverHistory")).
 * Row states: "1" due, "2" grabbed, "3" on the way, "4" delivered. List tabs "1"/"2"/"3" = rows "2"/"3"/"4".
 */
final class OrdersApi {
    private OrdersApi() {
    }

    static final String WX_APPID = "wx5f1e2d3c4b5a6978", WX_MCH = "1900000109", WX_KEY = "standInWeChatPayKey0123456789abc";
    static final String ALI_APPID = "2021000000000001";

    static void register(FreightServer s) {
        s.handle("driverOrderList", r -> {
            String uid = s.driver(r).get("uid").getAsString();
            String tab = r.get("state");
            String want = tab.isEmpty() ? "" : tab.equals("1") ? "2" : tab.equals("2") ? "3" : tab.equals("3") ? "4" : "-";
            JsonArray rows = new JsonArray();
            int count1 = 0, count2 = 0;
            for (JsonObject o : mine(s, uid)) {
                String state = str(o, "state");
                if (state.equals("2")) count1++;
                if (state.equals("3")) count2++;
                if (want.isEmpty() || want.equals(state)) rows.add(o);
            }
            JsonObject a = s.page(rows, r);
            a.addProperty("count1", String.valueOf(count1));
            a.addProperty("count2", String.valueOf(count2));
            return a;
        });
        s.handle("finishDriverOrder", r -> {
            JsonObject o = own(s, r);
            if (!str(o, "state").equals("2")) throw new FreightServer.Refused("订单当前状态不能装车");
            o.addProperty("state", "3");
            o.addProperty("loadDate", FreightServer.now());
            return new JsonObject();
        });
        s.handle("overDriverOrder", r -> {
            JsonObject d = s.driver(r);
            JsonObject o = own(s, r);
            if (!str(o, "state").equals("3")) throw new FreightServer.Refused("订单当前状态不能送达");
            o.addProperty("state", "4");
            o.addProperty("overDate", FreightServer.now());
            // The freight goes to the driver: per load ("1") or per ton ("2") times the weight.
            BigDecimal money = dec(o, "freight");
            if (str(o, "freightType").equals("2")) money = money.multiply(dec(o, "weight"));
            money = money.setScale(2, RoundingMode.HALF_UP);
            d.addProperty("balance", dec(d, "balance").add(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
            d.addProperty("income", dec(d, "income").add(money).setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonObject in = new JsonObject();
            in.addProperty("incomeId", s.nextId("incomes", "incomeId"));
            in.addProperty("uid", str(d, "uid"));
            in.addProperty("orderId", str(o, "orderId"));
            in.addProperty("title", "运费收入(订单" + str(o, "orderId") + ")");
            in.addProperty("money", money.toPlainString());
            in.addProperty("createDate", FreightServer.today());
            s.list("incomes").add(in);
            s.message(str(d, "uid"), "3", "订单已送达", "订单" + str(o, "orderId") + "已完成，运费" + money.toPlainString() + "元已到账", str(o, "orderId"));
            return new JsonObject();
        });
        s.handle("driverOrderDetail", r -> {
            JsonObject a = own(s, r).deepCopy();
            JsonArray policies = new JsonArray();
            for (JsonObject p : s.rows("insuranceOrders", "orderId", str(a, "orderId"))) policies.add(p);
            a.add("dataList", policies);
            return a;
        });
        s.handle("payDriverOrder", r -> {
            JsonObject d = s.driver(r);
            JsonObject o = own(s, r);
            if (!str(o, "state").equals("1")) throw new FreightServer.Refused("订单已支付");
            BigDecimal amount = dec(o, "amount").setScale(2, RoundingMode.HALF_UP);
            JsonObject a = new JsonObject();
            switch (r.get("type")) {
                case "0": // balance
                    BigDecimal balance = dec(d, "balance");
                    if (balance.compareTo(amount) < 0) throw new FreightServer.Refused("余额不足，请先充值");
                    d.addProperty("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
                    o.addProperty("state", "2");
                    o.addProperty("payType", "0");
                    o.addProperty("payDate", FreightServer.now());
                    for (JsonObject p : s.rows("insuranceOrders", "orderId", str(o, "orderId"))) p.addProperty("state", "1");
                    return a;
                case "1": // Alipay: the signed order string its SDK takes; paid only by a notification
                    String biz = "{\"out_trade_no\":\"D" + str(o, "orderId") + "\",\"total_amount\":\"" + amount.toPlainString()
                            + "\",\"subject\":\"司机订单" + str(o, "orderId") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                    String order = "app_id=" + ALI_APPID + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                            + "&notify_url=http://app-host.example/api/alipayNotify&sign_type=RSA2&timestamp=" + FreightServer.now() + "&version=1.0";
                    // The sign here is a hex SHA-256 digest of the order string with no key,
                    // unlike Alipay's RSA2 signing, which signs the sorted parameters with the
                    // app's RSA private key and Base64-encodes the result, so Alipay's check of
                    // this string would fail.
                    a.addProperty("body", order + "&sign=" + hash("SHA-256", order));
                    return a;
                case "2": // WeChat: the prepay order its SDK takes; paid only by a notification
                    // The prepay id is built locally from the clock and the order id, whereas
                    // WeChat Pay issues prepay ids from its own order-creation call, so the WeChat
                    // SDK cannot open a real payment with it.
                    a.add("body", weChatPrepay("wx" + System.currentTimeMillis() + str(o, "orderId")));
                    return a;
                default:
                    throw new FreightServer.Refused("支付方式错误");
            }
        });
        s.handle("contactMember", r -> {
            String uid = s.driver(r).get("uid").getAsString();
            JsonObject o = null;
            for (JsonObject x : mine(s, uid)) if (str(x, "memberId").equals(r.get("memberId"))) { o = x; break; }
            if (o == null) throw new FreightServer.Refused("货主不存在");
            JsonObject h = new JsonObject();
            h.addProperty("historyId", s.nextId("driverHistory", "historyId"));
            h.addProperty("uid", uid);
            h.addProperty("memberId", str(o, "memberId"));
            h.addProperty("phone", str(o, "phone"));
            JsonObject goods = s.find("memberOrders", "memberOrderId", str(o, "memberOrderId"));
            h.addProperty("nickname", str(goods != null ? goods : o, "originUsername"));
            h.addProperty("originCity", str(o, "originCity"));
            h.addProperty("destinationCity", str(o, "destinationCity"));
            h.addProperty("createDate", FreightServer.now());
            s.list("driverHistory").add(h);
            return new JsonObject();
        });
        s.handle("driverHistoryList", r -> {
            String uid = s.driver(r).get("uid").getAsString();
            JsonArray rows = new JsonArray();
            JsonArray all = s.list("driverHistory");
            for (int i = all.size() - 1; i >= 0; i--) // newest first
                if (str(all.get(i).getAsJsonObject(), "uid").equals(uid)) rows.add(all.get(i));
            return s.page(rows, r);
        });
    }

    /** The driver's orders, newest (highest id) first. */
    static List<JsonObject> mine(FreightServer s, String uid) {
        List<JsonObject> out = s.rows("driverOrders", "uid", uid);
        out.sort((a, b) -> Long.compare(num(b, "orderId"), num(a, "orderId")));
        return out;
    }

    /** The order `orderId` of the asking driver, or refused. */
    static JsonObject own(FreightServer s, FreightServer.Req r) throws FreightServer.Refused {
        String uid = s.driver(r).get("uid").getAsString();
        for (JsonObject o : mine(s, uid)) if (str(o, "orderId").equals(r.get("orderId"))) return o;
        throw new FreightServer.Refused("订单不存在");
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static BigDecimal dec(JsonObject o, String k) {
        try {
            return new BigDecimal(str(o, k));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static long num(JsonObject o, String k) {
        try {
            return Long.parseLong(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed prepay fields that WeChat's SDK takes for the given prepay id. */
    static JsonObject weChatPrepay(String prepayid) {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WX_APPID);
        p.put("partnerid", WX_MCH);
        p.put("prepayid", prepayid);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        p.put("sign", hash("MD5", sb + "key=" + WX_KEY).toUpperCase());
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) body.addProperty(e.getKey(), e.getValue());
        return body;
    }

    static String hash(String alg, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
