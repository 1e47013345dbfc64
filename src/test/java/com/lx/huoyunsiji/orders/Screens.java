package com.lx.huoyunsiji.orders;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lx.huoyunsiji.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Small helpers the orders tests share: a host for a Home tab, view texts, an event recorder. */
public final class Screens {
    private Screens() {
    }

    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing exactly this text inside root, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View button(Dialog d, String text) {
        return withText(d.getWindow().getDecorView(), text);
    }

    /** Records the types of the MessageEvents posted while registered. */
    public static class Recorder {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            types.add(e.getMessageType());
        }
    }
}
