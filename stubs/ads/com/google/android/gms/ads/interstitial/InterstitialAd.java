// Stand-in for Google Mobile Ads (not served by any registry here): a load fetches nothing and
// answers with a stand-in ad on the main thread; load and show only leave a log line under the
// tag "Ads".
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public final class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        Log.i("Ads", "interstitial load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    /**
     * Logs only; the library opens a full-screen ad over the activity.
     */
    public void show(Activity activity) {
        Log.i("Ads", "interstitial show " + adUnitId);
    }
}
