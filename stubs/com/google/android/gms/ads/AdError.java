// Stand-in for the Mobile Ads SDK show error; the stand-in ads never fail to show.
package com.google.android.gms.ads;

public class AdError {
}
