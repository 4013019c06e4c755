package com.bravefen.stepcounter.Helpers.ads.display.impl;

import com.bravefen.stepcounter.Helpers.ads.display.AdUnit;
import com.bravefen.stepcounter.Helpers.ads.display.impl.miseru.AdmobInterstitialUnit;
import com.bravefen.stepcounter.Helpers.ads.display.impl.shohin.RewardedAdProvider;

public class AdUnitFactory {
    /**
     * Returns shared singletons, so manager, item and callbacks set by one caller persist for the
     * next. Unknown tags yield null, and callers skip them.
     */
    public static AdUnit createAdUnit(String adUnitId) {
        if("miseru_admob".equals(adUnitId)) {
            return AdmobInterstitialUnit.getInstance();
        } else if ("shohin_admob".equals(adUnitId)) {
            return RewardedAdProvider.getInstance();
        }
        return null;
    }
}
