package welrario.all.language.translator.free;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Native ad load listener holding a Favoritectivity and the view it was created for.
 */
public final class FavoriteAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final Favoritectivity activity;
    public final View view;

    public FavoriteAdListener(Favoritectivity favoritectivity, View view) {
        this.activity = favoritectivity;
        this.view = view;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {

    }
}
