package standin;

import com.google.gson.JsonObject;

/** The wallet methods of the server stand-in: balance, cards, withdrawals, recharge, deposit. */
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
    }
}
