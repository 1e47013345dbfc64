/*
 * Each tick disables the button and shows the whole seconds left. The finish re-enables it and
 * sets the retry text.
 */
package com.lx.huoyunsiji.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts the SMS code button down and gives it back at the end. */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView button;

    public MyCountDownTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59400 ms shows "59秒后重发".
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
