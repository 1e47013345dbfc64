package com.lx.huoyunsiji.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog showing the given layout in the given theme. */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
