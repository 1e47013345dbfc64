/*
 * Registers the driver-account methods on the given FreightServer, each a lambda that reads form
 * fields through Req, reads and edits the shared JSON state in s.db in place, and either returns
 * the data fields, returns null for a bare success, or throws Refused. Phone login and phone
 * binding go through byPhone, which finds the driver by phone or copies the accountNewDriver
 * template with the next uid, then stores the request's token on it; later calls look the driver
 * up by uid through s.driver, so they refuse unless the uid matches a stored driver.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Account methods: login, registration, profile, settings, messages. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(FreightServer s) {
        s.handle("driverLogin", r -> {
            s.checkCode(r.get("phone"), r.get("code"));
            return loginAnswer(byPhone(s, r.get("phone"), r.get("token")));
        });
        s.handle("driverThirdLogin", r -> {
            if (r.get("openid").isEmpty()) throw new FreightServer.Refused("授权失败");
            JsonObject o = new JsonObject();
            for (JsonElement e : s.list("drivers")) {
                JsonObject d = e.getAsJsonObject();
                if (r.get("openid").equals(str(d, "openid"))) {
                    d.addProperty("token", r.get("token"));
                    o = loginAnswer(d);
                    o.addProperty("isBindPhone", "1");
                    return o;
                }
            }
            o.addProperty("isBindPhone", "0");
            return o;
        });
        s.handle("driverBindPhone", r -> {
            s.checkCode(r.get("phone"), r.get("code"));
            JsonObject d = byPhone(s, r.get("phone"), r.get("token"));
            if (!r.get("openid").isEmpty()) {
                d.addProperty("openid", r.get("openid"));
                if (str(d, "nickname").isEmpty()) d.addProperty("nickname", r.get("nickName"));
                if (str(d, "icon").isEmpty()) d.addProperty("icon", r.get("userIcon"));
            }
            return loginAnswer(d);
        });
        s.handle("updateDriverInfo", r -> {
            JsonObject d = s.driver(r);
            for (String k : new String[]{"nickname", "idnumber", "truck", "carnumber", "idcards", "photo",
                    "vehicleLicense", "driverLicense"}) {
                if (r.get(k).isEmpty()) throw new FreightServer.Refused("资料不完整");
                d.addProperty(k, r.get(k));
            }
            d.addProperty("perfect", "1");
            d.addProperty("auditState", "0");
            return null;
        });
        s.handle("admin/auditDriver", r -> {
            if (!r.get("state").matches("[012]")) throw new FreightServer.Refused("state 只能是 0/1/2");
            s.driver(r).addProperty("auditState", r.get("state"));
            return null;
        });
        s.handle("updateDriverPhone", r -> {
            JsonObject d = s.driver(r);
            s.checkCode(str(d, "phone"), r.get("code1"));
            s.checkCode(r.get("phone"), r.get("code2"));
            if (s.find("drivers", "phone", r.get("phone")) != null) throw new FreightServer.Refused("该手机号已注册");
            d.addProperty("phone", r.get("phone"));
            return null;
        });
        s.handle("driverInfo", r -> s.driver(r).deepCopy());
        s.handle("editDriverIcon", r -> {
            if (r.get("icon").isEmpty()) throw new FreightServer.Refused("头像不能为空");
            s.driver(r).addProperty("icon", r.get("icon"));
            return null;
        });
        s.handle("updateCoords", r -> {
            JsonObject d = s.driver(r);
            d.addProperty("lon", r.get("lon"));
            d.addProperty("lat", r.get("lat"));
            return null;
        });
        s.handle("driverLogout", r -> {
            s.driver(r).addProperty("token", "");
            return null;
        });
        s.handle("driverLogoff", r -> {
            JsonObject d = s.driver(r);
            s.checkCode(str(d, "phone"), r.get("code"));
            s.list("drivers").remove(d);
            return null;
        });
        s.handle("customer", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("phone", str(config(s), "phone"));
            return o;
        });
        s.handle("aboutusDetail", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("content", str(config(s), "about"));
            o.addProperty("phone", str(config(s), "phone"));
            return o;
        });
        s.handle("versionUpdate", r -> s.db.getAsJsonObject("accountVersion").deepCopy());
        s.handle("truckList", r -> list(s.list("truckTypes")));
        s.handle("goodsList", r -> list(s.list("goodsTypes")));
        s.handle("faqList", r -> list(s.list("faqs")));
        s.handle("driverFeedback", r -> {
            s.driver(r);
            if (r.get("content").isEmpty()) throw new FreightServer.Refused("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("feedbackId", s.nextId("feedbacks", "feedbackId"));
            f.addProperty("uid", r.get("uid"));
            f.addProperty("content", r.get("content"));
            s.list("feedbacks").add(f);
            return null;
        });
        s.handle("driverMsgList", r -> {
            s.driver(r);
            JsonArray rows = new JsonArray();
            JsonArray all = s.list("messages");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (r.get("uid").equals(str(m, "uid"))) {
                    rows.add(m);
                }
            }
            JsonObject page = s.page(rows, r);
            for (JsonElement e : page.getAsJsonArray("dataList")) e.getAsJsonObject().addProperty("isRead", "1");
            return page;
        });
        s.handle("deleteDriverMsg", r -> {
            s.driver(r);
            JsonArray all = s.list("messages");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (r.get("uid").equals(str(all.get(i).getAsJsonObject(), "uid"))) all.remove(i);
            }
            return null;
        });
    }

    /** Finds the driver by phone or opens a new account (profile still to complete). */
    private static JsonObject byPhone(FreightServer s, String phone, String token) {
        JsonObject d = s.find("drivers", "phone", phone);
        if (d == null) {
            d = s.db.getAsJsonObject("accountNewDriver").deepCopy();
            d.addProperty("uid", s.nextId("drivers", "uid"));
            d.addProperty("phone", phone);
            s.list("drivers").add(d);
        }
        d.addProperty("token", token);
        return d;
    }

    private static JsonObject loginAnswer(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(d, "uid"));
        o.addProperty("perfect", str(d, "perfect"));
        return o;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("dataList", rows.deepCopy());
        return o;
    }

    private static JsonObject config(FreightServer s) {
        return s.db.getAsJsonObject("accountConfig");
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
