// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener: the events of a
// full-screen ad. No ad ever loads here, so none of them is called.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
