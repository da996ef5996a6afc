/*
 * Places each native ad the ads SDK delivers into a container on the home screen: the ad is set on
 * a new NativeAdView using the home activity as context, and the container is cleared first, so
 * repeated loads do not stack ads.
 */
package welrario.all.language.translator.free;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class HomeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final HomeActivity activity;
    /**
     * Must be a ViewGroup; the load callback casts it before clearing it.
     */
    public final View view;

    public HomeAdListener(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdView adView = new NativeAdView(activity);
        adView.setNativeAd(nativeAd);
        ((ViewGroup) view).removeAllViews();
        ((ViewGroup) view).addView(adView);
    }
}
