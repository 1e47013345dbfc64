/*
 * Shows short toasts through one shared Toast: the first call creates it, and later calls replace
 * its text.
 */
package com.lx.huoyunsiji.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个Toast显示提示
 */
public class MUIToast {


    /**
     * Shared by both methods and created lazily.
     */
    private static Toast toast;

    public static void toast(Context c, int resId) {
        // The application context keeps the cached static Toast from holding an Activity.
        if (toast == null)
            toast = Toast.makeText(c.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        else
            toast.setText(c.getResources().getString(resId));

        toast.show();
    }


    public static void show(Context context, String str) {
        if (toast == null)
            toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        else
            toast.setText(str);

        toast.show();
    }

}
