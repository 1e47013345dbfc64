// Stand-in for DialogUtil (com.hss01248.dialog): the alert's settings; show() builds an AlertDialog
// with the first button as the negative (left) and the second as the positive (right) one.
package com.hss01248.dialog.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.hss01248.dialog.interfaces.MyDialogListener;

public class ConfigBean {
    private final Context context;
    private final CharSequence title, msg;
    private final MyDialogListener listener;
    private CharSequence text1 = "取消", text2 = "确定";
    private int color1, color2;

    public ConfigBean(Context context, CharSequence title, CharSequence msg, MyDialogListener listener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.listener = listener;
    }

    /** Colour resource ids of the first, second and third button; 0 keeps the default. */
    public ConfigBean setBtnColor(int first, int second, int third) {
        // The third colour is ignored here, since this AlertDialog has only two buttons;
        // DialogUtil applies it to the third button in the dialogs that have one.
        color1 = first;
        color2 = second;
        return this;
    }

    public ConfigBean setBtnText(CharSequence first, CharSequence second) {
        text1 = first;
        text2 = second;
        return this;
    }

    public Dialog show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton(text1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onFirst();
                    }
                })
                .setPositiveButton(text2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onSecond();
                    }
                });
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        AlertDialog dialog = b.show();
        if (color1 != 0) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, color1));
        if (color2 != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, color2));
        return dialog;
    }
}
