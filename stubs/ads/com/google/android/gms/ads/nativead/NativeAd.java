// Stand-in for Google Mobile Ads (not served by any registry here): a native ad with no content
// but the unit id it was loaded for.
package com.google.android.gms.ads.nativead;

/**
 * Holds only a unit id, unlike the library's abstract NativeAd, which carries headline, body and
 * images.
 */
public final class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "native ad " + adUnitId;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
