/*
 * Logs in the seed driver with a fixed position in the session and copies goods orders on the
 * server. It hosts a tab fragment in a bare AppCompatActivity and reaches private views and popups
 * through reflection. rows lays a RecyclerView out before collecting its row views, and routes and
 * text read label text out of those views.
 */
package com.lx.huoyunsiji.goods;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.StandInTest;
import com.lx.huoyunsiji.utils.SPTool;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the goods tests: a host for the tab fragments, list rows, popups kept in private fields. */
public abstract class GoodsBase extends StandInTest {

    /** Logged in as the seed driver, standing in Luoyang. */
    protected void driverInLuoyang() {
        login("1");
        SPTool.addSessionMap("sstringj", "112.45");
        SPTool.addSessionMap("sstringw", "34.62");
    }

    /** The activity that host() put its fragment in. */
    protected ActivityController<AppCompatActivity> hostActivity;

    /** Adds n copies of a goods order (ids 2000, 2001, ...). */
    protected void copies(String memberOrderId, int n) {
        for (int i = 0; i < n; i++) {
            // Each copy is a deep copy of the untouched original, so setting its id leaves the
            // original row as it was. For example, n = 3 adds rows 2000, 2001 and 2002.
            com.google.gson.JsonObject copy = server.find("memberOrders", "memberOrderId", memberOrderId).deepCopy();
            copy.addProperty("memberOrderId", String.valueOf(2000 + i));
            server.list("memberOrders").add(copy);
        }
    }

    /**
     * commitNow attaches the fragment at once rather than on a later pass, and idle then lets the
     * work it posted run. Each call replaces hostActivity, which tests use to drive the host
     * through pause, stop and destroy.
     */
    protected <F extends Fragment> F host(F fragment) {
        hostActivity = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = hostActivity.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** Lays the list out and returns its row views. */
    protected static List<View> rows(RecyclerView list) {
        // An exact 1080 by 20000 size lays out every row of a short list, so
        // findViewHolderForAdapterPosition finds a holder for each position. A row outside the
        // laid-out area would have none, and the loop would fail on it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /** The route text of each goods row ("郑州市金水区 → 北京市朝阳区"). */
    protected static List<String> routes(View root) {
        List<String> out = new ArrayList<>();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // A hidden list counts as having no rows, as when the empty view shows instead.
        if (list.getVisibility() != View.VISIBLE) return out;
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(R.id.tvRoute)).getText().toString());
        }
        return out;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static View popup(Object o, String name) {
        // The named field must hold a PopupWindow, and its content view is what the caller
        // searches for the popup's children.
        PopupWindow window = field(o, name);
        return window.getContentView();
    }
}
