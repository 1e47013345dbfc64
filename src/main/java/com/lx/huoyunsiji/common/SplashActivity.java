/*
 * Shows the splash layout and waits 1500 ms on a Handler created in onCreate. It then opens
 * MainActivity and finishes itself, so Back does not come back here.
 */
package com.lx.huoyunsiji.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lx.huoyunsiji.R;

/** The launcher: shows the logo for a moment, then opens MainActivity. */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish() takes the splash off the back stack.
                finish();
            }
        }, 1500);
    }
}
