/*
 * Base for screens with a shared title bar. onCreate sets base_activity, caches topTitle and
 * rightText, and makes back finish the screen. It then calls initView, initEvent and initData in
 * that order. Subclasses call setContainer inside initView to put their own layout into the
 * container FrameLayout before looking up its views.
 */
package com.lx.huoyunsiji.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lx.huoyunsiji.R;

/**
 * Base of the app's screens: a title bar (back, topTitle, rightText) above a container that
 * setContainer fills with the screen's own layout.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected TextView topTitle;
    protected TextView rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.base_activity);
        topTitle = findViewById(R.id.topTitle);
        rightText = findViewById(R.id.rightText);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fixed order means initEvent can use views created in initView, and initData runs
        // only after handlers are wired.
        initView(savedInstanceState);
        initEvent();
        initData();
    }

    protected void setContainer(int layoutResId) {
        FrameLayout container = findViewById(R.id.container);
        // attachToRoot true adds the inflated layout to container itself. A second call would
        // stack another layout on top in the FrameLayout.
        LayoutInflater.from(this).inflate(layoutResId, container, true);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initEvent();

    protected abstract void initData();
}
