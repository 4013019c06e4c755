// Stand-in for the Mobile Ads SDK load error; the stand-in ads never fail to load.
package com.google.android.gms.ads;

public class LoadAdError {
}
