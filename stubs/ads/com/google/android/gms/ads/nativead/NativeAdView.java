// Stand-in for Google Mobile Ads (not served by any registry here): the view that shows a native
// ad; it only logs the ad it is given under the tag "Ads".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * setNativeAd only logs here, whereas the library's view registers the ad to track impressions and
 * clicks.
 */
public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        Log.i("Ads", "showing " + nativeAd);
    }
}
