// Stand-in for the Mobile Ads SDK reward handed to the rewarded-ad callback.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
