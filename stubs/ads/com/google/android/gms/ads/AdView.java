// Stand-in for Google Mobile Ads (not served by any registry here): a banner view that fetches
// nothing; each call only leaves a log line under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Nothing loads and no AdListener is called, unlike the library's AdView.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner loadAd " + adUnitId + " " + adSize);
    }

    public void pause() {
        Log.i("Ads", "banner pause " + adUnitId);
    }

    public void resume() {
        Log.i("Ads", "banner resume " + adUnitId);
    }

    public void destroy() {
        Log.i("Ads", "banner destroy " + adUnitId);
    }
}
