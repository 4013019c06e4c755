package com.bravefen.stepcounter;

import android.app.Application;

import com.bravefen.stepcounter.Helpers.AppInfo;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AppOpenManager;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.setContext(this);
        // The manager registers itself for activity and process lifecycle events.
        new AppOpenManager(this);
    }
}
