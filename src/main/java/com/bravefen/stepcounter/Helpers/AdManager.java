/*
 * A lazily built singleton whose only job is to drop an activity's title bar and make its window
 * full screen.
 */
package com.bravefen.stepcounter.Helpers;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class AdManager {

    private static AdManager instance;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    /**
     * Must run before setContentView: no title bar and a full-screen window.
     */
    public void makeFullScreen(Activity activity) {
        // AppCompat activities take the title request through their compat delegate; any other
        // activity uses the platform call.
        if (activity instanceof AppCompatActivity)
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        else
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the flag as both value and mask sets FLAG_FULLSCREEN and leaves the other window
        // flags as they were.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
