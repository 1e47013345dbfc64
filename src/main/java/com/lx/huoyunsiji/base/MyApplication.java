package com.lx.huoyunsiji.base;

import android.app.Application;

import com.lx.huoyunsiji.utils.SPTool;

/** Gives SPTool its Context before any screen starts. */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPTool.init(this);
    }
}
