/*
 * Counts down while a non-cancelable dialog shows the whole seconds left, then dismisses the
 * dialog and shows the ad unit over the given activity.
 */
package com.bravefen.stepcounter.Helpers.AdsBuilder;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.appcompat.app.AlertDialog;

import com.bravefen.stepcounter.Helpers.ads.display.AdUnit;

class ActivityStartTimer extends CountDownTimer {

    final AlertDialog dialog;
    final AdUnit ad;
    final Activity activity;

    ActivityStartTimer(long millisInFuture, long countDownInterval, AlertDialog dialog, AdUnit ad, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
        ad.show(activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 1999 ms left shows as "1".
        dialog.setMessage("Ads show in: " + (millisUntilFinished / 1000) + " second");
    }
}
