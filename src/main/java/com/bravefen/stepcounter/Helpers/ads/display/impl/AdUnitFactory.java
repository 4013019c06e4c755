/*
 * Maps an ad tag to its unit: each of the two known tags returns its shared singleton instance,
 * and any other tag, including null, returns null so managers skip it.
 */
package com.bravefen.stepcounter.Helpers.ads.display.impl;

import com.bravefen.stepcounter.Helpers.ads.display.AdUnit;
import com.bravefen.stepcounter.Helpers.ads.display.impl.miseru.AdmobInterstitialUnit;
import com.bravefen.stepcounter.Helpers.ads.display.impl.shohin.RewardedAdProvider;

public class AdUnitFactory {
    public static AdUnit createAdUnit(String tag) {
        if("miseru_admob".equals(tag)) {
            return AdmobInterstitialUnit.getInstance();
        } else if ("shohin_admob".equals(tag)) {
            return RewardedAdProvider.getInstance();
        }
        return null;
    }
}
