package com.lx.huoyunsiji.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens that logging out or cancelling the account closes together. */
public class ActivityManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
