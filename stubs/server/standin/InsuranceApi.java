package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Insurance: the driver's policies (s.list("insuranceOrders"), made by addDriverOrder and put in
 * force, state "1", by payDriverOrder), their detail, claims and the platform's claim review.
 * Policy states: 0 未生效 1 投保中 2 已到期 3 审核中 4 审核成功 5 已拒绝; a policy in force whose
 * end date has passed is answered as expired.
 */
final class InsuranceApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(FreightServer s) {
        // seed policies give their purchase as days ago; their dates are set from the day the server starts
        for (JsonElement e : s.list("insuranceOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("daysAgo")) {
                o.addProperty("createDate", LocalDate.now().minusDays(o.remove("daysAgo").getAsInt()) + " " + str(o, "time"));
            }
        }
        s.handle("insuranceOrderList", r -> {
            s.driver(r);
            JsonArray rows = new JsonArray();
            JsonArray all = s.list("insuranceOrders");
            for (int i = all.size() - 1; i >= 0; i--) {        // newest first
                JsonObject o = all.get(i).getAsJsonObject();
                if (r.get("uid").equals(str(o, "uid"))) rows.add(complete(s, o));
            }
            return s.page(rows, r);
        });

        s.handle("insuranceOrderDetail", r -> complete(s, policy(s, r)).deepCopy());

        s.handle("applyCompensation", r -> {
            JsonObject driver = s.driver(r);
            JsonObject p = complete(s, policy(s, r));
            if (!str(driver, "uid").equals(str(p, "uid"))) throw new FreightServer.Refused("保单不存在");
            if (!"1".equals(str(p, "state"))) throw new FreightServer.Refused("该保单当前不能申请赔付");
            if (r.get("reason").trim().isEmpty()) throw new FreightServer.Refused("赔付原因不能为空");
            p.addProperty("state", "3");
            p.addProperty("reason", r.get("reason"));
            p.addProperty("images", r.get("images"));
            p.addProperty("applyDate", FreightServer.now());
            return FreightServer.note("提交成功，请等待平台审核");
        });

        // The platform's claim review (outside the app): state "4" pays `amount` into the
        // driver's balance, "5" refuses with `remarks`.
        s.handle("admin/auditClaim", r -> {
            JsonObject p = policy(s, r);
            if (!"3".equals(str(p, "state"))) throw new FreightServer.Refused("该保单没有待审核的赔付");
            String state = r.get("state");
            if ("4".equals(state)) {
                BigDecimal amount;
                try {
                    amount = new BigDecimal(r.get("amount")).setScale(2, RoundingMode.HALF_UP);
                } catch (NumberFormatException e) {
                    throw new FreightServer.Refused("赔付金额不正确");
                }
                JsonObject driver = s.find("drivers", "uid", str(p, "uid"));
                if (driver == null) throw new FreightServer.Refused("司机不存在");
                String balance = str(driver, "balance");
                driver.addProperty("balance", (balance.isEmpty() ? BigDecimal.ZERO : new BigDecimal(balance))
                        .add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
                p.addProperty("amount", amount.toPlainString());
            } else if ("5".equals(state)) {
                p.addProperty("remarks", r.get("remarks"));
            } else {
                throw new FreightServer.Refused("审核状态不正确");
            }
            p.addProperty("state", state);
            s.message(str(p, "uid"), "6", "保险理赔", "4".equals(state) ? "您的赔付申请已通过，赔付金额已存入余额"
                    : "您的赔付申请已被拒绝", str(p, "insuranceOrderId"));
            return new JsonObject();
        });
    }

    private static JsonObject policy(FreightServer s, FreightServer.Req r) throws FreightServer.Refused {
        JsonObject p = s.find("insuranceOrders", "insuranceOrderId", r.get("insuranceOrderId"));
        if (p == null) throw new FreightServer.Refused("保单不存在");
        return p;
    }

    /**
     * Policies made by the grab flow carry the product and the dates of purchase; the insured is
     * the driver, and cover ends `days` after the purchase.
     */
    private static JsonObject complete(FreightServer s, JsonObject p) {
        JsonObject driver = s.find("drivers", "uid", str(p, "uid"));
        if (!p.has("username") && driver != null) p.addProperty("username", str(driver, "nickname"));
        if (!p.has("idnumber") && driver != null) p.addProperty("idnumber", str(driver, "idnumber"));
        if (!p.has("finishDate")) {
            LocalDateTime start = time(str(p, "createDate"));
            // an unreadable purchase date: cover ends on it
            p.addProperty("finishDate", start == null ? str(p, "createDate")
                    : start.plusDays(str(p, "days").matches("\\d+") ? Long.parseLong(str(p, "days")) : 0).format(TIME));
        }
        LocalDateTime end = time(str(p, "finishDate"));
        if ("1".equals(str(p, "state")) && end != null && end.isBefore(LocalDateTime.now())) p.addProperty("state", "2");
        if (!p.has("amount")) p.addProperty("amount", "");
        if (!p.has("remarks")) p.addProperty("remarks", "");
        return p;
    }

    /** A stored date, "yyyy-MM-dd HH:mm" or with seconds; null when it can't be read. */
    private static LocalDateTime time(String date) {
        try {
            return LocalDateTime.parse(date.length() == 16 ? date + ":00" : date, TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
