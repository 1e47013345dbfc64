/*
 * Drives the driver's order tabs, Home4Fragment with OrderFragment1 to OrderFragment4 in a
 * ViewPager, against the fixture's driverOrders list. The helpers find a tab among Home4Fragment's
 * child fragments, then its RecyclerView, then a row by its order-number text. open hosts the
 * screen and waits until the first tab has its rows and no dialog is showing. The tests check the
 * tab counters, the loaded and delivered buttons with the driver's credit, paging and
 * pull-to-refresh, opening a detail, that a state change stays with its order, and that a failed
 * later page keeps each list.
 */
package com.lx.huoyunsiji.orders;

import static com.lx.huoyunsiji.orders.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.OrderDetailActivity;
import com.lx.huoyunsiji.common.Home4Fragment;
import com.lx.huoyunsiji.fragment.OrderFragment1;
import com.lx.huoyunsiji.fragment.OrderFragment2;
import com.lx.huoyunsiji.fragment.OrderFragment3;
import com.lx.huoyunsiji.fragment.OrderFragment4;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** My orders (Home4Fragment, OrderFragment1..4): tabs, counters, loaded / delivered, opening an order. */
@Config(qualifiers = "h1000dp")
public class MyOrdersTest extends Screens {

    /**
     * Both fields are set by open or by the test itself; the page, list and row helpers need them
     * first.
     */
    private Home4Fragment home4;
    private AppCompatActivity host;

    /**
     * page returns null until the ViewPager has created that tab's fragment, which is why callers
     * await a non-null page for tabs not yet visited.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : home4.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /**
     * list dereferences page directly, so it is only called once the page exists.
     */
    private RecyclerView list(Class<? extends Fragment> type) {
        return page(type).findViewById(R.id.recyclerView);
    }

    /** The row (frView) of order orderId in the tab's list. */
    private View row(Class<? extends Fragment> type, String orderId) {
        // The match is on the exact text "订单编号：" plus the id. Climbing parents from that TextView
        // reaches the row container frView. If the id is absent, v is null and the loop throws.
        View v = Screens.withText(list(type), "订单编号：" + orderId);
        while (v.getId() != R.id.frView) v = (View) v.getParent();
        return v;
    }

    /**
     * find returns the fixture's live JsonObject, so later reads see changes the server made.
     */
    private JsonObject order(String id) {
        return server.find("driverOrders", "orderId", id);
    }

    /** Adds n orders of the driver in this state, numbered on from state + "100". */
    private void copies(String state, int n) {
        // For example, copies("4", 1) adds order 4100 in state 4, and copies("3", 10) adds 3100 to
        // 3109. Each copy of order 101 keeps that order's other fields, including its driver.
        for (int i = 0; i < n; i++) {
            JsonObject o = order("101").deepCopy();
            o.addProperty("orderId", state + (100 + i));
            o.addProperty("state", state);
            server.list("driverOrders").add(o);
        }
    }

    private void open(int rows) throws Exception {
        home4 = new Home4Fragment();
        host = Screens.host(home4);
        // open waits for four things: the page to exist, the expected row count, rows to be laid
        // out, and every shown dialog to be closed.
        await(() -> page(OrderFragment1.class) != null && list(OrderFragment1.class).getAdapter().getItemCount() == rows
                && list(OrderFragment1.class).getChildCount() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));   // every first load has answered
    }

    @Test
    public void tabsListTheOrdersByStateWithTheCounters() throws Exception {
        login("1");
        // The recorder is registered before the screen opens, so it catches every MessageEvent the
        // first loads post.
        Screens.Recorder events = new Screens.Recorder();
        EventBus.getDefault().register(events);
        open(3);
        View root = home4.getView();
        await(() -> text(root, R.id.tv1Number).equals("(1)"));
        assertEquals("(1)", text(root, R.id.tv2Number));
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("已完成", tabs.getTabAt(3).getText());
        assertNotNull(Screens.withText(list(OrderFragment1.class), "待支付"));
        // A loaded page posts only the counters' event, so the tabs settle instead of reloading each other
        int settled = events.types.size();
        // Running the main looper three more seconds lets any delayed post fire. An unchanged
        // count shows the tabs have settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(settled, events.types.size());
        assertFalse(events.types.contains(1));
        EventBus.getDefault().unregister(events);

        ViewPager pager = root.findViewById(R.id.viewPager);
        // Selecting tabs one by one checks each state filter. The second tab shows order 101, the
        // third shows order 102, and the fourth has no rows and shows its empty view.
        pager.setCurrentItem(1);
        await(() -> list(OrderFragment2.class).getChildCount() == 1);
        assertNotNull(Screens.withText(list(OrderFragment2.class), "订单编号：101"));
        pager.setCurrentItem(2);
        await(() -> page(OrderFragment3.class) != null
                && list(OrderFragment3.class).getChildCount() == 1);
        assertNotNull(Screens.withText(list(OrderFragment3.class), "订单编号：102"));
        pager.setCurrentItem(3);
        await(() -> page(OrderFragment4.class) != null
                && page(OrderFragment4.class).findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loggedOutShowsTheEmptyView() throws Exception {
        // Without a login, the first tab shows its empty view and the counter reads (0).
        home4 = new Home4Fragment();
        host = Screens.host(home4);
        await(() -> page(OrderFragment1.class) != null
                && page(OrderFragment1.class).findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        assertEquals("(0)", text(home4.getView(), R.id.tv1Number));
    }

    @Test
    public void loadedThenDeliveredCreditsTheDriver() throws Exception {
        login("1");
        open(3);
        View row101 = row(OrderFragment1.class, "101");
        // Before it is loaded, order 101's row hides the delivered button and shows only the
        // loaded button.
        assertEquals(View.GONE, row101.findViewById(R.id.OkIDSongDa).getVisibility());
        click(row101.findViewById(R.id.okIDButton));
        // The dialog text starts with a carriage return, and withText matches it exactly.
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\r货已装车拉走?"));
        click(Screens.button(ShadowDialog.getLatestDialog(), "确定"));
        // Confirming moves order 101 to state 3 on the server and then updates the row's state
        // label.
        await(() -> "3".equals(order("101").get("state").getAsString()));
        await(() -> "运输中".equals(text(row(OrderFragment1.class, "101"), R.id.tvState)));

        // Order 102 is already in transport, so its delivered button is visible.
        click(row(OrderFragment1.class, "102").findViewById(R.id.OkIDSongDa));
        click(Screens.button(ShadowDialog.getLatestDialog(), "确定"));
        await(() -> "4".equals(order("102").get("state").getAsString()));
        await(() -> "已完成".equals(text(row(OrderFragment1.class, "102"), R.id.tvState)));
        JsonObject driver = server.find("drivers", "uid", "1");
        assertEquals("3400.00", driver.get("balance").getAsString()); // 1000 + 80 a ton x 30 tons
        // The last incomes record carries the same 2400.00 for driver 1, so the credit is both
        // logged and added to income.
        assertEquals("2400.00", driver.get("income").getAsString());
        JsonObject income = server.list("incomes").get(server.list("incomes").size() - 1).getAsJsonObject();
        assertEquals("2400.00", income.get("money").getAsString());
        assertEquals("1", income.get("uid").getAsString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingReloads() throws Exception {
        login("1");
        // Ten copies numbered 201 to 210, plus the fixture's three orders, make 13 rows: a page of
        // 10, then a page of 3.
        for (int i = 0; i < 10; i++) {
            JsonObject o = order("101").deepCopy();
            o.addProperty("orderId", String.valueOf(201 + i));
            server.list("driverOrders").add(o);
        }
        open(10);
        list(OrderFragment1.class).scrollBy(0, 100000);
        await(() -> list(OrderFragment1.class).getAdapter().getItemCount() == 13);
        // The list returns to the top and settles before the pull, so the drag is taken as a
        // refresh. The refresh reloads just the first page of 10.
        list(OrderFragment1.class).scrollToPosition(0);
        idle();
        Screens.pull(page(OrderFragment1.class).findViewById(R.id.smartRefreshLayout), 200);
        await(() -> list(OrderFragment1.class).getAdapter().getItemCount() == 10);
    }

    @Test
    public void aRowOpensItsOrder() throws Exception {
        login("1");
        open(3);
        // A row click starts OrderDetailActivity with that row's orderId as an extra.
        click(row(OrderFragment1.class, "103"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("orderId"));
    }

    @Test
    public void aStateChangeReachesOnlyTheRowsOfItsOrder() throws Exception {
        login("1");
        // Adding order 4100 in state 4 gives the completed tab one row and raises the first tab's
        // count to 4.
        copies("4", 1);
        open(4);
        ((ViewPager) home4.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        await(() -> page(OrderFragment4.class) != null && list(OrderFragment4.class).getChildCount() == 1
                && list(OrderFragment3.class).getChildCount() == 1);
        click(row(OrderFragment2.class, "101").findViewById(R.id.okIDButton));
        click(Screens.button(ShadowDialog.getLatestDialog(), "确定"));
        await(() -> "运输中".equals(text(row(OrderFragment2.class, "101"), R.id.tvState)));
        // Moving 101 to transport leaves the completed row 4100 untouched.
        assertEquals("已完成", text(row(OrderFragment4.class, "4100"), R.id.tvState));
        click(row(OrderFragment2.class, "101").findViewById(R.id.OkIDSongDa));
        click(Screens.button(ShadowDialog.getLatestDialog(), "确定"));
        await(() -> "已完成".equals(text(row(OrderFragment2.class, "101"), R.id.tvState)));
        // Delivering 101 likewise leaves order 102 in the third tab unchanged.
        assertEquals("运输中", text(row(OrderFragment3.class, "102"), R.id.tvState));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void theTabsKeepTheirListsThroughAPullThenAScrollAndAFailedPage() throws Exception {
        login("1");
        copies("3", 10);
        // Each of the two tabs gets more than ten orders in its state, so each has a second page
        // to fail.
        copies("4", 11);
        // The fourth tab is kept in a variable so its list can be checked after the loop, which
        // hosts each tab on its own.
        Fragment last = OrderFragment4.newInstance();
        for (Fragment f : Arrays.asList(OrderFragment3.newInstance(), last)) {
            Screens.host(f);
            RecyclerView list = f.getView().findViewById(R.id.recyclerView);
            await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
            pullThenScroll(f.getView());
            await(() -> list.getAdapter().getItemCount() == 10);
        }
        RecyclerView list = last.getView().findViewById(R.id.recyclerView);
        // Both failed driverOrderList requests asked for page 2, and the completed tab still shows
        // its 10 rows.
        assertEquals(Arrays.asList("2", "2"), failedPages("driverOrderList", last.getView()));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
