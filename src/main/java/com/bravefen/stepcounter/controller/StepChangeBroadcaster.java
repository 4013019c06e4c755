/*
 * Sends the bare "com.ddh.smb.changestep" broadcast, which StepCounterService's receiver answers
 * by reloading and redrawing today's count.
 */
package com.bravefen.stepcounter.controller;

import android.content.Context;
import android.content.Intent;

public class StepChangeBroadcaster {
    public static void notifyStepChanged(Context context) {
        Intent intent = new Intent("com.ddh.smb.changestep");
        context.sendBroadcast(intent);
    }
}
