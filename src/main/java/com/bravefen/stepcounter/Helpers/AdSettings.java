/*
 * Singleton that decides from the stored premium flag whether an interstitial may appear.
 */
package com.bravefen.stepcounter.Helpers;

public class AdSettings {

    private static AdSettings instance;

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        if (instance == null)
            instance = new AdSettings();
        return instance;
    }

    /**
     * Premium users see no interstitials.
     */
    public boolean shouldShowInterstitial() {
        // Read on every call, so a purchase just saved takes effect at once.
        return !PreferenceStore.getInstance().isPremium();
    }
}
