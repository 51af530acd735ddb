/*
 * Confirmation screen for a video compression job. It reads the chosen output settings from the
 * launching intent and displays the source and target formats, resolution, file name and a
 * thumbnail. On "next" it shows a loading dialog and plays a preloaded interstitial if one is
 * ready, then opens the rendering screen with the same settings, either when the ad closes or
 * right away. The loading dialog is dismissed in onResume when this screen comes back into view.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoComprass;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoRandrainActivity;
import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.LoadingDialog;
import tvc.videoconvertor.videoeditor.videocutter.R;

public class CompressVideoSwipeActivity extends AppCompatActivity {
    TextView tv_name,tv_sub_title,tv_sub_title1,tv_title,tv_title1,tv_next;
    String path,videoFormate,VideoCodec,Video_fps,Audio_spinner_rate,selectionQuality;
    int width,height;
    ImageView imageView1;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoswipe);
        tv_name=findViewById(R.id.tv_name);
        tv_next=findViewById(R.id.tv_next);
        tv_title=findViewById(R.id.tv_title);
        tv_title1=findViewById(R.id.tv_title1);
        tv_sub_title=findViewById(R.id.tv_sub_title);
        tv_sub_title1=findViewById(R.id.tv_sub_title1);
        imageView1=findViewById(R.id.imageView1);

        Intent intent=getIntent();
         videoFormate=intent.getExtras().getString("Video_Formate");
         path=intent.getExtras().getString("Video_Path");
         // Width and height arrive as strings and are parsed here; a missing or non-numeric value
         // throws NumberFormatException and stops onCreate.
         width=Integer.parseInt(intent.getExtras().getString("width"));
         height=Integer.parseInt(intent.getExtras().getString("height"));
         selectionQuality=intent.getExtras().getString("selectionQuality");
         VideoCodec=intent.getExtras().getString("VideoCodec");
         Video_fps=intent.getExtras().getString("Video_fps");
         Audio_spinner_rate=intent.getExtras().getString("Audio_spinner_rate");

        File file=new File(path);
        // The extension is taken from the last dot, so "clip.mp4" gives ".mp4", shown as "MP4"; a
        // name with no dot makes substring(-1) throw.
        String format =file.getName().substring(file.getName().lastIndexOf("."));
        tv_title.setText(format.replace(".","").toUpperCase());
        tv_title1.setText(videoFormate.replace(".","").toUpperCase());
        tv_sub_title.setText(width+"*"+height);
        // Both the source and target labels show the same resolution taken from the intent.
        tv_sub_title1.setText(width+"*"+height);
        Glide.with(getApplicationContext()).load(path).into(imageView1);
        tv_name.setText(file.getName());
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown before the ad and navigation and kept until onResume dismisses it;
                // setCancelable(false) stops the user from closing it early.
                loadingDialog =new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InterstitialAd interstitialAd=null;
                // If no preloaded ad comes back, setAdListener throws, the outer catch only logs
                // it, and the next screen is not opened.
                interstitialAd = AdsPlacment.getpreloadFullAds(CompressVideoSwipeActivity.this);
                try {
                    InterstitialAd ad = interstitialAd;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        // Navigation is deferred to this callback whenever an ad was shown, so the
                        // rendering screen opens only after the user closes it.
                        @Override
                        public void onAdClosed() {
                            // Continue to the rendering screen once the interstitial ad is closed.
                            Intent intent1 =new Intent(CompressVideoSwipeActivity.this, VideoRandrainActivity.class);
                            intent1.putExtra("Video_Type","VideoCompress1");
                            intent1.putExtra("Video_Path",path);
                            // Width and height are now sent as ints, while this screen received
                            // them as strings; the format is sent under the key "videoFormate",
                            // not "Video_Formate".
                            intent1.putExtra("width",width);
                            intent1.putExtra("height",height);
                            intent1.putExtra("videoFormate",videoFormate);
                            intent1.putExtra("VideoCodec",VideoCodec);
                            intent1.putExtra("Video_fps",Video_fps);
                            intent1.putExtra("Audio_spinner_rate",Audio_spinner_rate);
                            intent1.putExtra("selectionQuality",selectionQuality);
                            startActivity(intent1);
                            // Queues the next interstitial so a later screen has one ready.
                            AdsPlacment.preloadFullScreenAds(CompressVideoSwipeActivity.this);
                        }

                    });
                    // If the ad is ready it is shown and onAdClosed continues the flow; otherwise
                    // the else branch starts the same screen immediately with the same extras.
                    if (ad.isLoaded()) {
                        ad.show();


                    } else {
                        Intent intent1 =new Intent(CompressVideoSwipeActivity.this, VideoRandrainActivity.class);
                        intent1.putExtra("Video_Type","VideoCompress1");
                        intent1.putExtra("Video_Path",path);
                        intent1.putExtra("width",width);
                        intent1.putExtra("height",height);
                        intent1.putExtra("videoFormate",videoFormate);
                        intent1.putExtra("VideoCodec",VideoCodec);
                        intent1.putExtra("Video_fps",Video_fps);
                        intent1.putExtra("Audio_spinner_rate",Audio_spinner_rate);
                        intent1.putExtra("selectionQuality",selectionQuality);
                        startActivity(intent1);
                        AdsPlacment.preloadFullScreenAds(CompressVideoSwipeActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }



                }
        });

    }

    /**
     * On the first start loadingDialog is still null and nothing happens. After returning from the
     * ad or the rendering screen, the dialog is dismissed only if it is still attached to the
     * fragment manager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (loadingDialog != null && loadingDialog.isAdded()) {
                try {

                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
