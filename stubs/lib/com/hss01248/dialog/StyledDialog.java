// Stand-in for DialogUtil (com.hss01248.dialog): StyledDialog builds an iOS-style two-button alert,
// shown by ConfigBean.show() as a plain android.app.AlertDialog.
package com.hss01248.dialog;

import android.content.Context;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;

public class StyledDialog {
    private static Context context;

    /** Remembers the Activity the next dialog is shown on. */
    public static void init(Context ctx) {
        context = ctx;
    }

    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new ConfigBean(context, title, msg, listener);
    }
}
