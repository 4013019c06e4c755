/*
 * Premium flag and last interstitial time live in the "ad_prefs" file; every read and write
 * reaches it through AppInfo's application context.
 */
package com.bravefen.stepcounter.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad and premium state kept in SharedPreferences.
 */
public class PreferenceStore {

    private static final String KEY_PREMIUM = "premium";
    private static final String KEY_INTER_TIME = "inter_time";

    private static PreferenceStore instance;

    /**
     * Looked up on each use, so AppInfo.setContext must already have run; before that getContext
     * returns null.
     */
    private SharedPreferences prefs() {
        return AppInfo.getContext().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (instance == null)
            instance = new PreferenceStore();
        return instance;
    }

    public boolean isPremium() {
        return prefs().getBoolean(KEY_PREMIUM, false);
    }

    /**
     * Takes the billing answer; only a paid answer records premium.
     */
    public void savePurchase(boolean paid) {
        // An unpaid answer writes nothing, so once true the flag stays true.
        if (paid)
            prefs().edit().putBoolean(KEY_PREMIUM, true).apply();
    }

    public void saveInterTime() {
        // Wall-clock milliseconds; apply saves in the background.
        prefs().edit().putLong(KEY_INTER_TIME, System.currentTimeMillis()).apply();
    }
}
