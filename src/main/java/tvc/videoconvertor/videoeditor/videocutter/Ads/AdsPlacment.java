package tvc.videoconvertor.videoeditor.videocutter.Ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Loads the app's ads ahead of time and hands them out. Callers show an interstitial only when it
 * has loaded and otherwise go straight on, so a missing ad never holds up a screen.
 */
public class AdsPlacment {

    private static InterstitialAd googleInterstitialAd;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAd;

    /**
     * Starts loading a new Google interstitial, replacing the one held before.
     */
    public static void preloadFullScreenAds(Context context) {
        googleInterstitialAd = new InterstitialAd(context);
        googleInterstitialAd.setAdUnitId(context.getString(R.string.google_interstitial_id));
        googleInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The preloaded Google interstitial; one is started first if none was preloaded yet, so the
     * result is never null.
     */
    public static InterstitialAd getpreloadFullAds(Context context) {
        if (googleInterstitialAd == null) {
            preloadFullScreenAds(context);
        }
        return googleInterstitialAd;
    }

    /**
     * Native ads: no native ad SDK is part of this build, so nothing is loaded.
     */
    public static void loadNativeAdGoogle(Context context) {
    }

    /**
     * Native ads: with none loaded (see loadNativeAdGoogle) the layout is left empty.
     */
    public static void showGoogleNativeAds(Context context, LinearLayout layout) {
    }

    /**
     * Puts a Google banner into the layout and starts loading it.
     */
    public static void bannerAdLoadGoogle(Context context, LinearLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.google_banner_id));
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts loading a new Facebook interstitial, replacing the one held before.
     */
    public static void loadInterstitialFB(Context context) {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.fb_interstitial_id));
        facebookInterstitialAd.loadAd();
    }

    /**
     * The Facebook interstitial; one is started first if none was loaded yet, so the result is
     * never null.
     */
    public static com.facebook.ads.InterstitialAd getFacebookFullscreenads(Context context) {
        if (facebookInterstitialAd == null) {
            loadInterstitialFB(context);
        }
        return facebookInterstitialAd;
    }
}
