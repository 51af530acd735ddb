/*
 * Runs the home screen. Six tiles share this activity's onClick, which switches on the view id.
 * The converter and creation tiles show a LoadingDialog and then go through an interstitial ad,
 * from the Google and Facebook ad SDKs, before they open MainActivity or MyCreationActivity;
 * onResume dismisses that dialog on return. The other tiles share the app, open MoreappActivity,
 * open the store page, or only play an animation. Back does not close this screen but opens
 * ExitActivity on top of it.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.LoadingDialog;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Utill.Utills;

/**
 * Registered as the click listener for every tile in onCreate, so a new tile needs both a
 * setOnClickListener(this) call and a case in onClick.
 */
public class Main_Home_activity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout ll_settings,ll_creation,ll_convter,ll_shareapp,ll_moreapp,ll_rate;
    LinearLayout bannerads;
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__home_activity);

        bannerads=findViewById(R.id.bannerads);

        ll_settings=findViewById(R.id.ll_settings);
        ll_creation=findViewById(R.id.ll_creation);
        ll_convter=findViewById(R.id.ll_convter);
        ll_shareapp=findViewById(R.id.ll_shareapp);
        ll_moreapp=findViewById(R.id.ll_moreapp);
        ll_rate=findViewById(R.id.ll_rate);

        ll_convter.setOnClickListener(this);
        ll_creation.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        ll_shareapp.setOnClickListener(this);
        ll_moreapp.setOnClickListener(this);
        ll_rate.setOnClickListener(this);

        AdsPlacment.bannerAdLoadGoogle(Main_Home_activity.this,bannerads);
    }

    @Override
    public void onClick(View v) {
        if (v!=null){
            switch (v.getId()){
                case R.id.ll_convter:
                    Utills.animationPopUp(ll_convter);
                    loadingDialog= new LoadingDialog();
                    loadingDialog.setCancelable(false);
                    try {
                        loadingDialog.show(getSupportFragmentManager(),"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The listener is attached before the loaded check. When the ad is shown,
                    // MainActivity opens only in onAdClosed; when the ad is not ready, it opens at
                    // once. Either way preloadFullScreenAds is called to prepare an ad for the
                    // next tap. Any exception thrown in this block is caught, and no screen opens.
                    InterstitialAd ad = AdsPlacment.getpreloadFullAds(this);
                    try {
                        ad.setAdListener(new AdListener() {
                            public void onAdFailedToLoad(int i) {
                            }

                            public void onAdLeftApplication() {
                            }

                            public void onAdClosed() {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                            }

                            public void onAdOpened() {
                            }

                            public void onAdClicked() {
                            }

                            public void onAdLoaded() {
                            }

                        });
                        if (ad.isLoaded()) {
                            ad.show();
                            AdsPlacment.preloadFullScreenAds(this);
                        } else {
                            // MainActivity is started without a "backpress" extra, so its back
                            // handling just finishes and returns here.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            AdsPlacment.preloadFullScreenAds(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.ll_creation:
                    Utills.animationPopUp(ll_creation);
                    loadingDialog= new LoadingDialog();
                    loadingDialog.setCancelable(false);
                    try {
                        loadingDialog.show(getSupportFragmentManager(),"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same pattern with the Facebook interstitial. MyCreationActivity opens in
                    // onInterstitialDismissed when the ad was shown, or at once otherwise.
                    // loadInterstitialFB requests the next ad after either path.
                    com.facebook.ads.InterstitialAd interstitialAd =AdsPlacment.getFacebookFullscreenads(this);
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Intent intent = new Intent(Main_Home_activity.this,MyCreationActivity.class);
                            startActivity(intent);
                            AdsPlacment.loadInterstitialFB(Main_Home_activity.this);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent intent = new Intent(Main_Home_activity.this,MyCreationActivity.class);
                        startActivity(intent);
                        AdsPlacment.loadInterstitialFB(Main_Home_activity.this);
                    }
                    break;
                // The settings tile only plays the tile animation; no screen is opened.
                case R.id.ll_settings:
                    Utills.animationPopUp(ll_settings);
                    break;
                case R.id.ll_shareapp:
                    Utills.animationPopUp(ll_shareapp);
                    shareapp();
                    break;
                case R.id.ll_moreapp:
                    Utills.animationPopUp(ll_moreapp);
                    try {
                        startActivity(new Intent(getApplicationContext(), MoreappActivity.class));
                        // Called right after startActivity, so the fade replaces the default
                        // opening animation.
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_rate:
                    Utills.animationPopUp(ll_rate);
                    // A market URI targets an installed store app. NO_HISTORY keeps the store out
                    // of the back stack once the user leaves it, and MULTIPLE_TASK with
                    // NEW_DOCUMENT opens it as a separate task. When no app handles that scheme,
                    // ActivityNotFoundException leads to the web address of the same details page.
                    Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);

                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                    }
                    break;
            }
        }
    }
    /**
     * Sends a plain-text share through a chooser, with the app name as the subject and a store
     * link built from the package name. Nothing happens when Utills.isOnline reports no
     * connection, and any exception is caught.
     */
    private void shareapp() {
        try {
            if (Utills.isOnline(Main_Home_activity.this)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                startActivity(Intent.createChooser(intent, "choose one"));
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the dialog that was shown before an ad or a navigation once the user comes
        // back. The null and isAdded checks skip the first resume and a dialog that never got
        // attached.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * super is not called, so this screen stays on the stack under ExitActivity. Cancel there
     * finishes that screen and returns here, while Exit calls finishAffinity.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent it = new Intent(Main_Home_activity.this, ExitActivity.class);
            startActivity(it);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
