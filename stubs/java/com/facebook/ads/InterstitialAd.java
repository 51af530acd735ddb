// Stand-in for the Facebook Audience Network SDK's InterstitialAd: never loaded (there is no ad
// service here), so callers go straight on and the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Nothing is fetched. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is loaded. */
    public void show() {
    }
}
