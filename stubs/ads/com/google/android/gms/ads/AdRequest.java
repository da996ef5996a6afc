// Stand-in for Google Mobile Ads (not served by any registry here): a request that carries
// nothing, as the stand-in fetches nothing.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Drops both arguments, unlike the library, which keeps the extras.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
