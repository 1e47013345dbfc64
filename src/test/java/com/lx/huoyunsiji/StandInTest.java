package com.lx.huoyunsiji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import standin.FreightServer;

/** Starts a fresh server stand-in per test, with the app's HTTP pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected FreightServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife drops clicks until a posted runnable re-enables them; a test that ended
        // before that runnable ran would leave every later click dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = FreightServer.start(0);
        server.proxyApp();
    }

    /** Also drops the screens' subscriptions: most never unregister, and the bus outlives a test. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    protected void login(String uid) {
        SPTool.addSessionMap("uid", uid);
        SPTool.addSessionMap("wan_shan", "1");
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on 50 ms a round, until the condition holds (answers
     * from the stand-in and delayed steps arrive this way).
     */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pulls the list in root to refresh and scrolls it before the answer can arrive. */
    protected void pullThenScroll(View root) {
        synchronized (server) { // the stand-in answers only once this is let go
            ((SmartRefreshLayout) root.findViewById(R.id.smartRefreshLayout)).autoRefresh();
            idle();
            ((RecyclerView) root.findViewById(R.id.recyclerView)).scrollBy(0, 600);
        }
    }

    /** The stand-in refuses method; pulls up twice, each refusal answered; the pages asked. */
    protected List<String> failedPages(String method, View root) throws Exception {
        List<String> pages = new ArrayList<>();
        server.handle(method, r -> {
            pages.add(r.get("pageNo"));
            throw new FreightServer.Refused(method);
        });
        for (int i = 1; i <= 2; i++) {
            int n = i;
            ShadowToast.reset();
            ((SmartRefreshLayout) root.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
            await(() -> pages.size() == n && method.equals(toast()));
        }
        return pages;
    }
}
