/*
 * Robolectric tests for the my-policies list screen, which loads the logged-in driver's policies
 * page by page into a RecyclerView inside a SmartRefreshLayout. twoPages copies policy 1 ten times
 * so driver 1 has twelve policies: a first page of ten and a second page of two. The tests scroll
 * to load more, tap a row to open its detail, recover from a failed page, and check the empty
 * view. The helpers read the adapter's item count and bound row views by adapter position.
 */
package com.lx.huoyunsiji.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.StandInTest;
import com.lx.huoyunsiji.activity.MyBaoDanActivity;
import com.lx.huoyunsiji.activity.MyBaoDanDetailActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Arrays;

public class MyBaoDanTest extends StandInTest {

    private static int rows(MyBaoDanActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Returns null when position i has no bound holder because it is not laid out, so callers
     * await a non-null row after scrolling.
     */
    private static View row(MyBaoDanActivity screen, int i) {
        RecyclerView.ViewHolder h = ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 12 policies of driver 1: two pages. */
    private MyBaoDanActivity twoPages() {
        login("1");
        JsonObject seed = server.find("insuranceOrders", "insuranceOrderId", "1");
        for (int i = 3; i <= 12; i++) {
            // deepCopy keeps the seed's owner and state, so every copy belongs to driver 1 and
            // shows the same state. Only the id and company differ, which lets row order be read
            // from the company names.
            JsonObject p = seed.deepCopy();
            p.addProperty("insuranceOrderId", String.valueOf(i));
            p.addProperty("company", "保险公司" + i);
            server.list("insuranceOrders").add(p);
        }
        return launch(MyBaoDanActivity.class, null);
    }

    @Test
    public void myPoliciesPageAndARowOpensItsDetail() throws Exception {
        MyBaoDanActivity screen = twoPages();
        assertEquals("我的保单", ((TextView) screen.findViewById(R.id.topTitle)).getText().toString());
        await(() -> rows(screen) == 10);
        assertEquals("保险公司12", text(row(screen, 0), R.id.tvCompany));  // newest first
        assertEquals("投保中", text(row(screen, 0), R.id.tvState));

        screen.findViewById(R.id.recyclerView).scrollBy(0, 100000);   // scroll to the end: load more
        await(() -> rows(screen) == 12);
        // The second scroll brings the appended rows into layout so that row 11 gets a holder.
        screen.findViewById(R.id.recyclerView).scrollBy(0, 100000);
        await(() -> row(screen, 11) != null);

        click(row(screen, 11));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyBaoDanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));                       // the oldest, on page 2
    }

    @Test
    public void aFailedPageIsAskedAgainAndAScrollDuringARefreshKeepsTheListWhole() throws Exception {
        MyBaoDanActivity screen = twoPages();
        await(() -> rows(screen) == 10);
        SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefreshLayout);
        // After page 2 fails and is handled, the list must stay visible and still hold exactly the
        // first ten rows, neither cleared nor duplicated.
        assertEquals(Arrays.asList("2", "2"), failedPages("insuranceOrderList", refresh));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, rows(screen));

        pullThenScroll(refresh);
    }

    @Test
    public void noPoliciesShowsTheEmptyView() throws Exception {
        login("1");
        // Index 1 is removed before index 0 so the second removal is not shifted by the first.
        // This removes the first two records and leaves the driver with no policies.
        server.list("insuranceOrders").remove(1);
        server.list("insuranceOrders").remove(0);
        MyBaoDanActivity screen = launch(MyBaoDanActivity.class, null);
        await(() -> screen.findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
    }
}
