/*
 * Reports whether the active network is connected. It returns false when there is no active
 * network. isNetWork runs the same check.
 */
package com.lx.huoyunsiji.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    public static boolean isNetWorking(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetWork(Context context) {
        return isNetWorking(context);
    }
}
