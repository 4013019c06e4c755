package com.bravefen.stepcounter.Helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bravefen.stepcounter.activity.RateAppActivity;
import com.bravefen.stepcounter.activity.RequireInforActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

/**
 * The screens that follow one another: the profile form on the first run, the rating screen, and
 * the activity-recognition permission that the step counter needs.
 */
public class MainFlowHelper {

    private static MainFlowHelper instance;

    private LifecycleOwner pendingOwner;
    private LifecycleEventObserver pendingObserver;

    public static synchronized MainFlowHelper getInstance() {
        if (instance == null) {
            instance = new MainFlowHelper();
        }
        return instance;
    }

    /**
     * Opens the profile form while no profile has been saved, that is while the name is empty.
     */
    public void showNextScreen(Activity activity) {
        if (StepPrefs.getKeyName(activity).isEmpty()) {
            activity.startActivity(new Intent(activity, RequireInforActivity.class));
        }
    }

    public void showRatingDialog(Activity activity) {
        activity.startActivity(new Intent(activity, RateAppActivity.class));
    }

    /**
     * Runs the callback at once when the permission is held (or not needed below API 29); else asks
     * for it and runs the callback when the activity is resumed with the permission granted. A new
     * ask replaces the one still unanswered, so one grant runs only the last callback.
     */
    public void requestPermissions(final Activity activity, final PermissionGrantedCallback callback) {
        if (isGranted(activity)) {
            callback.execute();
            return;
        }
        if (pendingOwner != null) {
            pendingOwner.getLifecycle().removeObserver(pendingObserver);
        }
        pendingOwner = (LifecycleOwner) activity;
        pendingObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME && isGranted(activity)) {
                    source.getLifecycle().removeObserver(this);
                    pendingOwner = null;
                    callback.execute();
                }
            }
        };
        pendingOwner.getLifecycle().addObserver(pendingObserver);
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
    }

    private boolean isGranted(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }
}
