/*
 * Builds a short Toast without showing it; callers call show().
 */
package com.lx.huoyunsiji.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {

    public static Toast getToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
