/*
 * Drives the driver's call-history tab (Home3Fragment) under Robolectric against the inherited
 * server fixture. Each test logs in (or not), hosts the fragment in a bare AppCompatActivity and
 * awaits the RecyclerView before asserting. The tests cover listing and dialling a shipper,
 * loading a page on scroll, the logged-out empty view, dialling after a permission result with
 * EventBus release on destroy, and a failed later page that leaves the list intact.
 */
package com.lx.huoyunsiji.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.common.Home3Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Call history (Home3Fragment). */
public class HistoryTest extends Screens {

    @Test
    public void theHistoryListsTheShippersAndCallsOne() throws Exception {
        login("1");
        // Granting CALL_PHONE before the click lets the fragment start ACTION_CALL at once; the
        // permission-request path is tested separately below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Home3Fragment home3 = new Home3Fragment();
        AppCompatActivity host = Screens.host(home3);
        RecyclerView list = home3.getView().findViewById(R.id.recyclerView);
        // The fixture holds one driverHistory entry, so exactly one row appears.
        await(() -> list.getChildCount() == 1);
        assertNotNull(Screens.withText(list, "李女士"));
        assertNotNull(Screens.withText(list, "石家庄市 → 济南市"));
        click(list.getChildAt(0).findViewById(R.id.callImage));
        // The call intent is started from the hosting activity, so it is read from that activity's
        // shadow.
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        login("1");
        // Ten copies of the first entry make eleven rows: a first page of 10, then a second page
        // holding 1. That is why the counts awaited are 10 and then 11.
        for (int i = 0; i < 10; i++) server.list("driverHistory").add(server.list("driverHistory").get(0).deepCopy());
        Home3Fragment home3 = new Home3Fragment();
        Screens.host(home3);
        RecyclerView list = home3.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end brings the last row into view, which triggers the next page.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void loggedOutShowsTheEmptyView() throws Exception {
        // Without a login, the fragment ends on its empty view and hides the list.
        Home3Fragment home3 = new Home3Fragment();
        Screens.host(home3);
        await(() -> home3.getView().findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home3.getView().findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aCallAllowedWhenAskedDialsAndTheBusLetsGoAtTheEnd() throws Exception {
        login("1");
        Home3Fragment home3 = new Home3Fragment();
        // The host is built through a controller rather than Screens.host, so the test can drive
        // pause, stop and destroy later.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home3).commitNow();
        RecyclerView list = home3.getView().findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        // CALL_PHONE is not granted yet, so this click asks for the permission instead of
        // dialling.
        click(list.getChildAt(0).findViewById(R.id.callImage));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is fed by hand, with request code 1003 and a grant, and the
        // fragment places the call, as the next assert shows.
        home3.onRequestPermissionsResult(1003, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:13900000002", shadowOf(host.get()).getNextStartedActivity().getDataString());
        host.pause().stop().destroy();
        // After destroy, the fragment must no longer be registered on the default bus.
        assertFalse(EventBus.getDefault().isRegistered(home3));
    }

    @Test
    public void aPullThenAScrollAndAFailedPageKeepTheList() throws Exception {
        login("1");
        for (int i = 0; i < 10; i++) server.list("driverHistory").add(server.list("driverHistory").get(0).deepCopy());
        Home3Fragment home3 = new Home3Fragment();
        Screens.host(home3);
        RecyclerView list = home3.getView().findViewById(R.id.recyclerView);
        // Waiting for laid-out children ensures that pullThenScroll has rows to move.
        await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        pullThenScroll(home3.getView());
        await(() -> list.getAdapter().getItemCount() == 10);
        // Both failed driverHistoryList requests asked for page 2, so a failure does not advance
        // the page number. Meanwhile the list keeps its 10 rows and stays visible.
        assertEquals(Arrays.asList("2", "2"), failedPages("driverHistoryList", home3.getView()));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
