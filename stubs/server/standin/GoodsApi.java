package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Goods: subscribed routes, goods orders (memberOrders), their detail, insurance products and grabbing. */
final class GoodsApi {
    private static final String[] PLACES = {"originProvince", "originCity", "originArea",
            "destinationProvince", "destinationCity", "destinationArea"};

    static void register(FreightServer s) {
        stamp(s);
        s.handle("driverRouteList", r -> {
            s.driver(r);
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.list("driverRoutes")) {
                if (r.get("uid").equals(str(e.getAsJsonObject(), "uid"))) rows.add(e.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("dataList", rows);
            return o;
        });

        s.handle("addDriverRoute", r -> {
            s.driver(r);
            if (r.get("originProvince").isEmpty() || r.get("destinationProvince").isEmpty()) throw new FreightServer.Refused("请选择路线");
            for (JsonElement e : s.list("driverRoutes")) {
                JsonObject route = e.getAsJsonObject();
                boolean same = r.get("uid").equals(str(route, "uid"));
                for (String k : PLACES) same &= r.get(k).equals(str(route, k));
                if (same) throw new FreightServer.Refused("已订阅此路线");
            }
            JsonObject route = new JsonObject();
            route.addProperty("routeId", s.nextId("driverRoutes", "routeId"));
            route.addProperty("uid", r.get("uid"));
            for (String k : PLACES) route.addProperty(k, r.get(k));
            s.list("driverRoutes").add(route);
            return FreightServer.note("订阅成功");
        });

        s.handle("loadTimeList", r -> list("dataList", s.list("loadTimes")));
        s.handle("insuranceList", r -> list("dataList", s.list("insurances")));

        s.handle("memberOrderList", r -> {
            String today = FreightServer.today();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("memberOrders")) {
                JsonObject o = e.getAsJsonObject();
                boolean ok = "1".equals(str(o, "state"))
                        && (!"1".equals(r.get("today")) || str(o, "createDate").startsWith(today))
                        && weightIn(num(o, "weight"), r.get("minWeight"), r.get("maxWeight"));
                for (String k : PLACES) ok &= str(o, k).contains(r.get(k));
                for (String k : new String[]{"loadType", "loadTime", "truck", "goods"}) {
                    ok &= r.get(k).isEmpty() || r.get(k).equals(str(o, k));
                }
                if (ok) rows.add(o);
            }
            if ("1".equals(r.get("sortType"))) {
                rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
            } else if ("2".equals(r.get("sortType")) && !r.get("lon").isEmpty() && !r.get("lat").isEmpty()) {
                double lon = Double.parseDouble(r.get("lon")), lat = Double.parseDouble(r.get("lat"));
                rows.sort(Comparator.comparingDouble(o -> km(lat, lon, num(o, "originLat"), num(o, "originLon"))));
            }
            JsonArray out = new JsonArray();
            for (JsonObject o : rows) out.add(o.deepCopy());
            return s.page(out, r);
        });

        s.handle("memberOrderDetail", r -> {
            JsonObject mo = s.find("memberOrders", "memberOrderId", r.get("memberOrderId"));
            if (mo == null) throw new FreightServer.Refused("货源不存在");
            JsonObject out = mo.deepCopy();
            JsonObject driver = r.get("uid").isEmpty() ? null : s.find("drivers", "uid", r.get("uid"));
            out.addProperty("vip", driver == null ? "0" : str(driver, "vip"));
            out.addProperty("driverState", driverOrder(s, r.get("uid"), r.get("memberOrderId")) == null ? "0" : "1");
            JsonArray log = new JsonArray();
            for (JsonElement e : s.list("driverOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (!str(order, "memberOrderId").equals(str(mo, "memberOrderId"))) continue;
                JsonObject d = s.find("drivers", "uid", str(order, "uid"));
                JsonObject row = new JsonObject();
                row.addProperty("nickname", d == null ? "" : str(d, "nickname"));
                row.addProperty("carnumber", d == null ? "" : str(d, "carnumber"));
                row.addProperty("weight", str(order, "weight"));
                row.addProperty("createDate", str(order, "createDate"));
                log.add(row);
            }
            out.add("orderLog", log);
            out.addProperty("drivers", String.valueOf(log.size()));
            return out;
        });

        s.handle("addDriverOrder", r -> {
            JsonObject driver = s.driver(r);
            JsonObject order = driverOrder(s, r.get("uid"), r.get("memberOrderId"));
            if (order != null) return reply(s, order);
            if (!"1".equals(str(driver, "bailState"))) throw new FreightServer.Refused("请先缴纳保证金");
            JsonObject mo = s.find("memberOrders", "memberOrderId", r.get("memberOrderId"));
            if (mo == null) throw new FreightServer.Refused("货源不存在");
            if (!"1".equals(str(mo, "state")) || num(mo, "surplus") <= 0) throw new FreightServer.Refused("该货源已被抢完");
            List<JsonObject> policies = new ArrayList<>();
            if ("1".equals(r.get("insurance"))) {
                for (String id : r.get("insuranceId").split(",")) {
                    if (id.isEmpty()) continue;
                    JsonObject p = s.find("insurances", "insuranceId", id);
                    if (p == null) throw new FreightServer.Refused("保险不存在");
                    policies.add(p);
                }
            }
            BigDecimal amount = new BigDecimal(str(mo, "driverFee"));
            for (JsonObject p : policies) amount = amount.add(new BigDecimal(str(p, "price")));
            String now = FreightServer.now();

            // the driver order carries the goods order's fields (route, contacts, goods, freight) and its own
            order = mo.deepCopy();
            for (String k : new String[]{"surplus", "daysAgo", "time", "auditDate"}) order.remove(k);
            order.addProperty("orderId", s.nextId("driverOrders", "orderId"));
            order.addProperty("uid", r.get("uid"));
            order.addProperty("phone", str(mo, "memberPhone"));
            order.addProperty("state", amount.signum() > 0 ? "1" : "2");
            order.addProperty("amount", amount.toPlainString());
            order.addProperty("insurance", policies.isEmpty() ? "0" : "1");
            order.addProperty("weight", str(mo, "surplus"));
            order.addProperty("createDate", now);
            s.list("driverOrders").add(order);
            for (JsonObject p : policies) {
                JsonObject io = new JsonObject();
                io.addProperty("insuranceOrderId", s.nextId("insuranceOrders", "insuranceOrderId"));
                io.addProperty("uid", r.get("uid"));
                io.addProperty("orderId", str(order, "orderId"));
                for (String k : new String[]{"insuranceId", "title", "price", "days", "company"}) io.addProperty(k, str(p, k));
                io.addProperty("username", str(driver, "nickname"));
                io.addProperty("idnumber", str(driver, "idnumber"));
                io.addProperty("state", "0");
                io.addProperty("createDate", now);
                io.addProperty("finishDate", LocalDate.now().plusDays((long) num(p, "days")) + now.substring(10));
                s.list("insuranceOrders").add(io);
            }
            // the driver carries the remaining load: the goods order is taken
            mo.addProperty("surplus", "0");
            mo.addProperty("state", "3");
            s.message(r.get("uid"), "3", "抢单成功", "您已抢单成功，订单号：" + str(order, "orderId"), str(order, "orderId"));
            return reply(s, order);
        });
    }

    /** The grab reply: the driver order and its policies. */
    private static JsonObject reply(FreightServer s, JsonObject order) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"orderId", "memberId", "phone", "amount"}) o.addProperty(k, str(order, k));
        JsonArray policies = new JsonArray();
        for (JsonElement e : s.list("insuranceOrders")) {
            if (str(order, "orderId").equals(str(e.getAsJsonObject(), "orderId"))) policies.add(e.deepCopy());
        }
        o.add("dataList", policies);
        return o;
    }

    private static JsonObject driverOrder(FreightServer s, String uid, String memberOrderId) {
        for (JsonElement e : s.list("driverOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!uid.isEmpty() && uid.equals(str(o, "uid")) && memberOrderId.equals(str(o, "memberOrderId"))) return o;
        }
        return null;
    }

    /** Seed goods orders give their age in days; their dates are set from the day the server starts. */
    private static void stamp(FreightServer s) {
        for (JsonElement e : s.list("memberOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("createDate") || !o.has("daysAgo")) continue;
            String day = LocalDate.now().minusDays(o.get("daysAgo").getAsInt()).toString();
            o.addProperty("createDate", day + " " + str(o, "time"));
            o.addProperty("auditDate", day + " " + str(o, "time"));
        }
    }

    private static boolean weightIn(double w, String min, String max) {
        return (min.isEmpty() || w >= Double.parseDouble(min)) && (max.isEmpty() || w <= Double.parseDouble(max));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add(key, rows.deepCopy());
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
