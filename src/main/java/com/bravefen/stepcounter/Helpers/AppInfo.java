package com.bravefen.stepcounter.Helpers;

import android.content.Context;

/**
 * Holds the application context, set once by MyApplication.
 */
public class AppInfo {

    private static Context context;

    public static void setContext(Context context) {
        AppInfo.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
