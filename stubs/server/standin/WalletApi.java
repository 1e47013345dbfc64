package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Wallet: balance, income records, bank cards, withdrawals, recharges, the deposit.
 * Money lives on the driver (balance, income, cash, bailState, systemBail, cashProp);
 * rows in incomes, cards, cashes, recharges, bailOrders. The admin/ calls are the reviews
 * and payment notifications that happen outside the app.
 */
final class WalletApi {

    static void register(FreightServer s) {
        s.handle("saveDriverCard", r -> {
            s.driver(r);
            JsonObject card = r.get("cardId").isEmpty() ? null : s.find("cards", "cardId", r.get("cardId"));
            if (card == null) {
                card = new JsonObject();
                card.addProperty("cardId", s.nextId("cards", "cardId"));
                card.addProperty("uid", r.get("uid"));
                s.list("cards").add(card);
            }
            card.addProperty("bank", r.get("bank"));
            card.addProperty("username", r.get("username"));
            card.addProperty("account", r.get("account"));
            return FreightServer.note("保存成功");
        });

        s.handle("driverBalance", r -> {
            JsonObject d = s.driver(r);
            BigDecimal income = BigDecimal.ZERO.setScale(2);
            for (JsonElement e : s.list("incomes")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "uid").equals(str(d, "uid"))) income = income.add(money(o, "money"));
            }
            d.addProperty("income", income.toPlainString());
            JsonObject o = new JsonObject();
            o.addProperty("balance", money(d, "balance").toPlainString());
            o.addProperty("income", income.toPlainString());
            o.addProperty("cash", money(d, "cash").toPlainString());
            o.addProperty("cashProp", str(d, "cashProp"));
            return o;
        });

        s.handle("driverIncomeList", r -> {
            JsonObject d = s.driver(r);
            String begin = r.get("beginDate"), end = r.get("endDate");
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(s, "incomes", d)) {
                String day = str(o, "createDate").length() >= 10 ? str(o, "createDate").substring(0, 10) : str(o, "createDate");
                if (!begin.isEmpty() && day.compareTo(begin) < 0) continue;
                if (!end.isEmpty() && day.compareTo(end) > 0) continue;
                rows.add(o);
            }
            return s.page(rows, r);
        });

        s.handle("driverCardList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : s.rows("cards", "uid", str(s.driver(r), "uid"))) rows.add(o);
            JsonObject o = new JsonObject();
            o.add("dataList", rows);
            return o;
        });

        s.handle("deleteDriverCard", r -> {
            JsonObject card = card(s, s.driver(r), r.get("cardId"));
            s.list("cards").remove(card);
            return new JsonObject();
        });

        s.handle("driverCashList", r -> {
            JsonObject d = s.driver(r);
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(s, "cashes", d)) rows.add(o);
            return s.page(rows, r);
        });

        s.handle("driverCashDetail", r -> {
            JsonObject c = s.find("cashes", "cashId", r.get("cashId"));
            if (c == null) throw new FreightServer.Refused("提现记录不存在");
            return c.deepCopy();
        });

        s.handle("addDriverCash", r -> {
            JsonObject d = s.driver(r);
            JsonObject card = card(s, d, r.get("bankId"));
            BigDecimal amount = amount(r.get("amount"));
            BigDecimal balance = money(d, "balance");
            if (amount.compareTo(balance) > 0) throw new FreightServer.Refused("余额不足");
            BigDecimal fee = amount.multiply(new BigDecimal(str(d, "cashProp"))).setScale(2, RoundingMode.UP);
            d.addProperty("balance", balance.subtract(amount).setScale(2).toPlainString());
            d.addProperty("cash", money(d, "cash").add(amount).setScale(2).toPlainString());
            JsonObject c = new JsonObject();
            c.addProperty("cashId", s.nextId("cashes", "cashId"));
            c.addProperty("uid", str(d, "uid"));
            c.addProperty("bankId", str(card, "cardId"));
            c.addProperty("bank", str(card, "bank"));
            c.addProperty("account", str(card, "account"));
            c.addProperty("username", str(card, "username"));
            c.addProperty("amount", amount.setScale(2).toPlainString());
            c.addProperty("fee", fee.toPlainString());
            c.addProperty("money", amount.subtract(fee).setScale(2).toPlainString());
            c.addProperty("state", "0");
            c.addProperty("createDate", FreightServer.now());
            c.addProperty("auditDate", "");
            c.addProperty("remarks", "");
            s.list("cashes").add(c);
            return new JsonObject();
        });

        // review of a withdrawal: state "1" paid out, "2" refused (amount back to the balance)
        s.handle("admin/auditCash", r -> {
            JsonObject c = s.find("cashes", "cashId", r.get("cashId"));
            if (c == null || !"0".equals(str(c, "state"))) throw new FreightServer.Refused("提现记录不可审核");
            String state = r.get("state");
            if (!"1".equals(state) && !"2".equals(state)) throw new FreightServer.Refused("审核状态错误");
            JsonObject d = s.find("drivers", "uid", str(c, "uid"));
            BigDecimal amount = money(c, "amount");
            d.addProperty("cash", money(d, "cash").subtract(amount).setScale(2).toPlainString());
            if ("2".equals(state)) {
                d.addProperty("balance", money(d, "balance").add(amount).setScale(2).toPlainString());
                c.addProperty("remarks", r.get("remarks"));
            }
            c.addProperty("state", state);
            c.addProperty("auditDate", FreightServer.now());
            s.message(str(c, "uid"), "5", "1".equals(state) ? "提现已到账" : "提现被拒",
                    "提现" + str(c, "amount") + "元" + ("1".equals(state) ? "已到账" : "被拒：" + r.get("remarks")), str(c, "cashId"));
            return new JsonObject();
        });

        s.handle("rechargeOptionList", r -> {
            JsonObject o = new JsonObject();
            o.add("dataList", s.db.getAsJsonArray("rechargeOptions").deepCopy());
            return o;
        });

        s.handle("addRecharge", r -> {
            JsonObject d = s.driver(r);
            BigDecimal money = amount(r.get("money"));
            JsonObject o = pending(s, "recharges", "rechargeId", d, money, r.get("type"));
            return body(o, "rechargeId", r.get("type"));
        });

        // payment notification of a recharge: the money goes to the balance
        s.handle("admin/payRecharge", r -> {
            JsonObject o = paid(s, "recharges", "rechargeId", r.get("rechargeId"));
            JsonObject d = s.find("drivers", "uid", str(o, "uid"));
            d.addProperty("balance", money(d, "balance").add(money(o, "money")).setScale(2).toPlainString());
            return new JsonObject();
        });

        s.handle("addBailOrder", r -> {
            JsonObject d = s.driver(r);
            String state = str(d, "bailState");
            if ("1".equals(state) || "2".equals(state)) throw new FreightServer.Refused("保证金已缴纳");
            BigDecimal bail = money(d, "systemBail");
            String type = r.get("type");
            if ("0".equals(type)) {
                BigDecimal balance = money(d, "balance");
                if (balance.compareTo(bail) < 0) throw new FreightServer.Refused("余额不足");
                d.addProperty("balance", balance.subtract(bail).setScale(2).toPlainString());
                d.addProperty("bailState", "1");
                pending(s, "bailOrders", "bailOrderId", d, bail, type).addProperty("state", "1");
                return new JsonObject();
            }
            return body(pending(s, "bailOrders", "bailOrderId", d, bail, type), "bailOrderId", type);
        });

        // payment notification of a deposit paid by Alipay or WeChat
        s.handle("admin/payBail", r -> {
            JsonObject o = paid(s, "bailOrders", "bailOrderId", r.get("bailOrderId"));
            s.find("drivers", "uid", str(o, "uid")).addProperty("bailState", "1");
            return new JsonObject();
        });

        s.handle("addBailRefund", r -> {
            JsonObject d = s.driver(r);
            if (!"1".equals(str(d, "bailState"))) throw new FreightServer.Refused("没有可退还的保证金");
            d.addProperty("bailState", "2");
            return new JsonObject();
        });

        // review of a deposit refund: state "1" (default) refunded into the balance, "2" refused
        s.handle("admin/refundBail", r -> {
            JsonObject d = s.driver(r);
            if (!"2".equals(str(d, "bailState"))) throw new FreightServer.Refused("没有待审核的退还申请");
            if ("2".equals(r.get("state"))) {
                d.addProperty("bailState", "1");
            } else {
                d.addProperty("bailState", "3");
                d.addProperty("balance", money(d, "balance").add(money(d, "systemBail")).setScale(2).toPlainString());
            }
            return new JsonObject();
        });
    }

    /** The driver's rows of a list, newest first. */
    private static java.util.List<JsonObject> mine(FreightServer s, String list, JsonObject d) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : s.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "uid").equals(str(d, "uid"))) rows.add(0, o);
        }
        return rows;
    }

    private static JsonObject card(FreightServer s, JsonObject d, String cardId) throws FreightServer.Refused {
        JsonObject card = s.find("cards", "cardId", cardId);
        if (card == null || !str(card, "uid").equals(str(d, "uid"))) throw new FreightServer.Refused("银行卡不存在");
        return card;
    }

    private static JsonObject pending(FreightServer s, String list, String idKey, JsonObject d, BigDecimal money, String type)
            throws FreightServer.Refused {
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) throw new FreightServer.Refused("支付方式错误");
        JsonObject o = new JsonObject();
        o.addProperty(idKey, s.nextId(list, idKey));
        o.addProperty("uid", str(d, "uid"));
        o.addProperty("money", money.setScale(2).toPlainString());
        o.addProperty("type", type);
        o.addProperty("state", "0");
        o.addProperty("createDate", FreightServer.now());
        s.list(list).add(o);
        return o;
    }

    private static JsonObject paid(FreightServer s, String list, String idKey, String id) throws FreightServer.Refused {
        JsonObject o = s.find(list, idKey, id);
        if (o == null || !"0".equals(str(o, "state"))) throw new FreightServer.Refused("订单不可支付");
        o.addProperty("state", "1");
        return o;
    }

    /** What the payment SDKs are handed: Alipay ("1") an order string, WeChat ("2") the prepay fields. */
    private static JsonObject body(JsonObject order, String idKey, String type) {
        JsonObject o = new JsonObject();
        String id = str(order, idKey);
        if ("1".equals(type)) {
            o.addProperty("body", idKey + "=" + id + "&total_amount=" + str(order, "money"));
            return o;
        }
        o.add("body", OrdersApi.weChatPrepay(idKey + "-" + id));
        return o;
    }

    private static BigDecimal amount(String text) throws FreightServer.Refused {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            if (a.signum() > 0) return a;
        } catch (NumberFormatException ignored) {
        }
        throw new FreightServer.Refused("金额输入有误");
    }

    private static BigDecimal money(JsonObject o, String key) {
        String v = str(o, key);
        return new BigDecimal(v.isEmpty() ? "0" : v).setScale(2, RoundingMode.HALF_UP);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
