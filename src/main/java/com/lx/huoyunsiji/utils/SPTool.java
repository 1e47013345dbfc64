/*
 * init must run before any other method, since sp stays null until then. String reads default to
 * "" and boolean reads to the given default. Writes use apply, which saves in the background.
 */
package com.lx.huoyunsiji.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The session's values (uid, phone, flags), kept in SharedPreferences. */
public class SPTool {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps these preferences from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static String getSessionValue(String key) {
        return sp.getString(key, "");
    }

    public static boolean getSessionValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void addSessionMap(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void addSessionMap(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
