/*
 * Returns the application's label, loaded from its ApplicationInfo through the PackageManager.
 */
package com.lx.huoyunsiji.utils;

import android.content.Context;

public class AppUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
