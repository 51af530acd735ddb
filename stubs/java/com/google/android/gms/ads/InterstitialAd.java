// Stand-in for the Google Mobile Ads SDK's InterstitialAd: never loaded (there is no ad service
// here), so callers go straight on and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Nothing is fetched. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is loaded. */
    public void show() {
    }
}
