package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The merchant methods of the server stand-in: home tab, VIP, shops, shop points and activities. */
final class MerchantApi {

    private static final String[] SHOP_FIELDS = {"categoryId", "title", "address", "lon", "lat", "logo",
            "lincense", "username", "idnumber", "phone", "idcards"};

    static void register(FreightServer s) {
        s.handle("driverIndex", r -> {
            JsonObject out = new JsonObject();
            out.add("noticeList", s.list("notices"));
            int unread = 0;
            for (JsonObject m : s.rows("messages", "uid", r.get("uid"))) {
                unread += str(m, "isRead").equals("0") ? 1 : 0;
            }
            out.addProperty("msgs", String.valueOf(unread));
            return out;
        });
        s.handle("bannerList", r -> s.page(s.rows("banners", "position", r.get("type")), r));
        s.handle("shopCategoryList", r -> {
            JsonObject out = new JsonObject();
            out.add("dataList", s.list("shopCategories"));
            return out;
        });
        s.handle("shopList", r -> {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : s.rows("shops", "state", "2")) {
                if (r.get("categoryId").isEmpty() || str(shop, "categoryId").equals(r.get("categoryId"))) {
                    shops.add(pick(shop, "shopId", "categoryId", "title", "logo", "address", "phone"));
                }
            }
            return s.page(shops, r);
        });
        s.handle("driverPayPoint", r -> {
            JsonObject d = s.driver(r);
            JsonObject shop = s.find("shops", "shopId", r.get("shopId"));
            if (shop == null || !str(shop, "state").equals("2")) {
                throw new FreightServer.Refused("商家不存在");
            }
            int point = number(r.get("point"));
            if (point <= 0) {
                throw new FreightServer.Refused("积分不正确");
            }
            int has = Integer.parseInt(str(d, "point"));
            if (has < point) {
                throw new FreightServer.Refused("积分不足");
            }
            d.addProperty("point", String.valueOf(has - point));
            JsonObject row = new JsonObject();
            row.addProperty("pointId", s.nextId("shopPoints", "pointId"));
            row.addProperty("shopId", str(shop, "shopId"));
            row.addProperty("uid", str(d, "uid"));
            row.addProperty("nickname", str(d, "nickname"));
            row.addProperty("point", String.valueOf(point));
            row.addProperty("createDate", FreightServer.now());
            s.list("shopPoints").add(row);
            return FreightServer.note("兑换成功");
        });
        s.handle("vipOptionList", r -> {
            JsonObject out = new JsonObject();
            out.add("content", s.db.get("vipContent"));
            out.add("dataList", s.list("vipOptions"));
            return out;
        });
        s.handle("buyVip", r -> {
            JsonObject d = s.driver(r);
            JsonObject option = s.find("vipOptions", "optionId", r.get("optionId"));
            if (option == null) {
                throw new FreightServer.Refused("请选择会员选项");
            }
            BigDecimal price = new BigDecimal(str(option, "price"));
            JsonObject out = new JsonObject();
            switch (r.get("type")) {
                case "0":
                    BigDecimal balance = new BigDecimal(str(d, "balance"));
                    if (balance.compareTo(price) < 0) {
                        throw new FreightServer.Refused("余额不足");
                    }
                    d.addProperty("balance", balance.subtract(price).setScale(2).toPlainString());
                    LocalDate from = LocalDate.now();
                    if (str(d, "vip").equals("1") && LocalDate.parse(str(d, "vipEndDate")).isAfter(from)) {
                        from = LocalDate.parse(str(d, "vipEndDate"));
                    }
                    String end = from.plusDays(Long.parseLong(str(option, "days"))).toString();
                    d.addProperty("vip", "1");
                    d.addProperty("vipEndDate", end);
                    s.message(str(d, "uid"), "4", "会员开通成功", "您已开通" + str(option, "title") + ",到期时间 " + end, "");
                    return FreightServer.note("开通成功");
                case "1":
                    // This body holds only the trade number and the total as top-level fields,
                    // unlike an Alipay app-pay order string, which puts such fields inside
                    // biz_content and also needs app_id, method and a signature; payDriverOrder
                    // builds that fuller form.
                    out.addProperty("body", "out_trade_no=" + pending(s, d, option, "1") + "&total_amount=" + price);
                    return out;
                case "2":
                    out.add("body", OrdersApi.weChatPrepay(pending(s, d, option, "2")));
                    return out;
                default:
                    throw new FreightServer.Refused("支付方式错误");
            }
        });
        s.handle("addShop", r -> {
            JsonObject d = s.driver(r);
            if (str(d, "shopState").equals("1") || str(d, "shopState").equals("2")) {
                throw new FreightServer.Refused(str(d, "shopState").equals("1") ? "商家入驻正在审核,请耐心等待" : "您已是商家");
            }
            s.checkCode(r.get("phone"), r.get("code"));
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", s.nextId("shops", "shopId"));
            shop.addProperty("uid", str(d, "uid"));
            for (String k : SHOP_FIELDS) {
                shop.addProperty(k, r.get(k));
            }
            shop.addProperty("state", "1");
            shop.addProperty("createDate", FreightServer.now());
            s.list("shops").add(shop);
            d.addProperty("shopState", "1");
            return FreightServer.note("提交成功,请等待审核");
        });
        // The review happens outside the app: pass "1" approves ("2" + shopId), anything else refuses ("3").
        s.handle("admin/auditShop", r -> {
            JsonObject shop = s.find("shops", "shopId", r.get("shopId"));
            if (shop == null || !str(shop, "state").equals("1")) {
                throw new FreightServer.Refused("该店铺不在审核中");
            }
            String state = r.get("pass").equals("1") ? "2" : "3";
            shop.addProperty("state", state);
            JsonObject d = s.find("drivers", "uid", str(shop, "uid"));
            d.addProperty("shopState", state);
            d.addProperty("shopId", state.equals("2") ? str(shop, "shopId") : "");
            return null;
        });
        s.handle("shopInfo", r -> {
            JsonObject shop = s.find("shops", "shopId", r.get("shopId"));
            if (shop == null) {
                throw new FreightServer.Refused("店铺不存在");
            }
            int today = 0, total = 0;
            for (JsonObject p : s.rows("shopPoints", "shopId", str(shop, "shopId"))) {
                int n = Integer.parseInt(str(p, "point"));
                total += n;
                today += str(p, "createDate").startsWith(FreightServer.today()) ? n : 0;
            }
            JsonObject out = pick(shop, "logo", "title", "phone");
            out.addProperty("today", String.valueOf(today));
            out.addProperty("total", String.valueOf(total));
            return out;
        });
        s.handle("editShopInfo", r -> {
            JsonObject shop = ownShop(s, r);
            for (String k : SHOP_FIELDS) {
                if (!r.get(k).isEmpty()) {
                    shop.addProperty(k, r.get(k));
                }
            }
            return FreightServer.note("修改成功");
        });
        s.handle("shopPointList", r -> s.page(newest(s.rows("shopPoints", "shopId", r.get("shopId"))), r));
        s.handle("shopArticleList", r -> {
            ownShop(s, r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : newest(s.rows("shopArticles", "shopId", r.get("shopId")))) {
                rows.add(pick(a, "articleId", "title", "image", "createDate"));
            }
            return s.page(rows, r);
        });
        s.handle("deletaArticle", r -> {
            ownShop(s, r);
            JsonObject a = s.find("shopArticles", "articleId", r.get("articleId"));
            if (a == null || !str(a, "shopId").equals(r.get("shopId"))) {
                throw new FreightServer.Refused("活动不存在");
            }
            s.list("shopArticles").remove(a);
            return FreightServer.note("删除成功");
        });
        s.handle("articleDetail", r -> {
            JsonObject a = s.find("shopArticles", "articleId", r.get("articleId"));
            if (a == null) {
                throw new FreightServer.Refused("活动不存在");
            }
            return pick(a, "articleId", "shopId", "title", "image", "content", "createDate");
        });
        s.handle("saveArticle", r -> {
            JsonObject shop = ownShop(s, r);
            if (!str(shop, "state").equals("2")) {
                throw new FreightServer.Refused("店铺未通过审核");
            }
            if (r.get("title").isEmpty() || r.get("content").isEmpty()) {
                throw new FreightServer.Refused("活动标题和内容不能为空");
            }
            JsonObject a = s.find("shopArticles", "articleId", r.get("articleId"));
            boolean isNew = r.get("articleId").isEmpty();
            if (isNew) {
                a = new JsonObject();
                a.addProperty("articleId", s.nextId("shopArticles", "articleId"));
                a.addProperty("shopId", str(shop, "shopId"));
                a.addProperty("createDate", FreightServer.now());
                s.list("shopArticles").add(a);
            } else if (a == null || !str(a, "shopId").equals(str(shop, "shopId"))) {
                throw new FreightServer.Refused("活动不存在");
            }
            a.addProperty("title", r.get("title"));
            a.addProperty("image", r.get("image"));
            a.addProperty("content", r.get("content"));
            if (isNew) {
                for (JsonElement e : s.list("drivers")) {
                    String uid = str(e.getAsJsonObject(), "uid");
                    if (!uid.equals(str(shop, "uid"))) {
                        s.message(uid, "7", str(shop, "title"), r.get("title"), str(a, "articleId"));
                    }
                }
            }
            return FreightServer.note(isNew ? "发布成功" : "修改成功");
        });
    }

    /** The shop r names by shopId when the driver r names by uid owns it. */
    private static JsonObject ownShop(FreightServer s, FreightServer.Req r) throws FreightServer.Refused {
        JsonObject shop = s.find("shops", "shopId", r.get("shopId"));
        if (shop == null || !str(shop, "uid").equals(str(s.driver(r), "uid"))) {
            throw new FreightServer.Refused("店铺不存在");
        }
        return shop;
    }

    /** A payment that only the payment company's notification would settle. */
    private static String pending(FreightServer s, JsonObject d, JsonObject option, String type) {
        JsonObject order = new JsonObject();
        String no = "VIP" + s.nextId("vipOrders", "vipOrderId");
        order.addProperty("vipOrderId", no.substring(3));
        order.addProperty("orderNo", no);
        order.addProperty("uid", str(d, "uid"));
        order.addProperty("optionId", str(option, "optionId"));
        order.addProperty("type", type);
        order.addProperty("state", "0");
        s.list("vipOrders").add(order);
        return no;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            out.add(k, o.get(k));
        }
        return out;
    }

    private static int number(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
