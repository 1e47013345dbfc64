package com.lx.huoyunsiji.wallet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lx.huoyunsiji.StandInTest;
import com.lx.huoyunsiji.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shared steps of the wallet tests: the driver's state, typing, rows, the confirm dialog, events. */
abstract class WalletTestBase extends StandInTest {

    /** The MessageEvent types posted while the test runs. */
    public static class Events {
        /**
         * Kept in the order the events arrive; JUnit builds a new test object for each test, so
         * each test starts with an empty list.
         */
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            types.add(e.getMessageType());
        }
    }

    protected final Events events = new Events();

    @After
    public void dropEvents() {
        // The default EventBus outlives a test, so without this it would keep delivering to an old
        // test's Events; only tests that called listenToEvents registered it.
        if (EventBus.getDefault().isRegistered(events)) EventBus.getDefault().unregister(events);
    }

    protected void listenToEvents() {
        // EventBus throws when the same subscriber registers twice, so call this once per test.
        EventBus.getDefault().register(events);
    }

    protected JsonObject driver() {
        // Tests call addProperty on this row to seed bailState or balance before opening a screen.
        return server.find("drivers", "uid", "1");
    }

    protected String money(String key) {
        // Values come back as text, e.g. "500.00" or "2", so tests compare strings.
        return driver().get(key).getAsString();
    }

    /**
     * The card goes straight into the server's cards list for uid 1, always with the same holder
     * name.
     */
    protected void addCard(String cardId, String bank, String account) {
        JsonObject card = new JsonObject();
        card.addProperty("cardId", cardId);
        card.addProperty("uid", "1");
        card.addProperty("bank", bank);
        card.addProperty("account", account);
        card.addProperty("username", "张师傅");
        server.list("cards").add(card);
    }

    protected JsonObject last(String list) {
        // An empty list asks for index -1 and throws, so tests first await a row count.
        return server.list(list).get(server.list(list).size() - 1).getAsJsonObject();
    }

    protected JsonObject call(String method, String... kv) {
        Map<String, String> form = new HashMap<>();
        // Pairs are read two at a time: an odd count throws on kv[i + 1], and a repeated key keeps
        // its last value.
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        JsonObject out = server.call(method, form);
        // Any result other than "0" fails the test, with the whole answer as the message.
        assertTrue(out.toString(), "0".equals(out.get("result").getAsString()));
        return out;
    }

    /** How many of the driver's rows of a list match the date test (yyyy-MM-dd prefix). */
    protected int rows(String list, String from, String to) {
        int n = 0;
        for (JsonElement e : server.list(list)) {
            JsonObject o = e.getAsJsonObject();
            // createDate must have at least ten characters; compared as text, yyyy-MM-dd days sort
            // like dates, both bounds inclusive, and rows of other uids are skipped.
            String day = o.get("createDate").getAsString().substring(0, 10);
            if ("1".equals(o.get("uid").getAsString()) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) n++;
        }
        return n;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static boolean shown(Activity a, int id) {
        // Only the view's own flag counts, so a view in a hidden parent still reads as shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static int count(RecyclerView list) {
        // A list without an adapter throws here.
        return list.getAdapter().getItemCount();
    }

    /** Row i of a list, laid out first so that its views exist. */
    protected static View row(RecyclerView list, int i) {
        // The fixed 480 by 800 pass gives the layout manager views for the rows that fit; a row
        // outside that area comes back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** Taps 确定 on the StyledDialog alert that is showing. */
    protected void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running queued work after the tap lets the request the button starts reach the server
        // before the test checks.
        idle();
    }
}
