/*
 * Works as the tool menu. Each of the nine tiles shows a non-cancelable LoadingDialog and then
 * starts a tool screen. All tiles but the join tile pass a "keyy" extra naming the tool; the join
 * tile opens tab_activity_Joiner without one. onResume dismisses the last dialog shown when the
 * user comes back. A "backpress" extra in the launching intent decides what the back arrow and the
 * back key do: relaunch Main_Home_activity and finish the stack below, or just finish this screen.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.AudioCutter.audio_activity_tab;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.LoadingDialog;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Tabactivity.video_activity_tab;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.tab_activity_Joiner;

public class MainActivity extends AppCompatActivity {


    RelativeLayout ll_joinvideo, ll_videoSlowMotion, ll_Reversevideo, ll_videoconvert, ll_compressVideo, ll_videotoAudio,
            ll_audio_cutter, ll_videocutter, ll_videorotate;
    ImageView iv_back;
    LinearLayout bannerads;
    Context ctx;
    /**
     * False unless the launching intent carries "backpress" set to true. Main_Home_activity starts
     * this screen without that extra, so from there back simply returns to the home screen.
     */
    boolean backpressed=false;
    /**
     * One field shared by every tile. Each tap overwrites it, and onResume dismisses only the
     * dialog it holds at that moment.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        backpressed = getIntent().getBooleanExtra("backpress", false);

        ctx = MainActivity.this;
        bannerads = findViewById(R.id.bannerads);
        iv_back = findViewById(R.id.iv_back);
        ll_videocutter = findViewById(R.id.ll_videocutter);
        ll_joinvideo = findViewById(R.id.ll_joinvideo);
        ll_videoSlowMotion = findViewById(R.id.ll_videoSlowMotion);
        ll_Reversevideo = findViewById(R.id.ll_Reversevideo);
        ll_videotoAudio = findViewById(R.id.ll_videotoAudio);
        ll_audio_cutter = findViewById(R.id.ll_audio_cutter);
        ll_videorotate = findViewById(R.id.ll_videorotate);
        ll_compressVideo = findViewById(R.id.ll_compressVideo);
        ll_videoconvert = findViewById(R.id.ll_videoconvert);

        // The banner is placed into the bannerads container each time this activity is created.
        AdsPlacment.bannerAdLoadGoogle(MainActivity.this, bannerads);

        // Every tile handler keeps the same order. The dialog is shown first, inside a try so that
        // a failure to show it never blocks the launch. The tool activity is started after it, and
        // the dialog stays attached until onResume dismisses it on return.
        ll_videoconvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, video_activity_tab.class);
                // Most tiles open video_activity_tab and differ only in this string value, so its
                // exact spelling, such as VideoConvter, is what separates those tools.
                intent.putExtra("keyy", "VideoConvter");
                startActivity(intent);
            }
        });

        ll_compressVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, video_activity_tab.class);
                intent.putExtra("keyy", "VideoCompress");
                startActivity(intent);
            }
        });

        ll_videorotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, video_activity_tab.class);
                intent.putExtra("keyy", "VideoRotate");
                startActivity(intent);
            }
        });

        ll_audio_cutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, audio_activity_tab.class);
                // The same "Cutter" value is also sent to video_activity_tab by the video cutter
                // tile; here only the target class, audio_activity_tab, sets this tile apart.
                intent.putExtra("keyy", "Cutter");
                startActivity(intent);
            }
        });

        ll_videocutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, video_activity_tab.class);
                intent.putExtra("keyy", "Cutter");
                startActivity(intent);
            }
        });

        ll_videotoAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, video_activity_tab.class);
                intent.putExtra("keyy", "VidToAudio");
                startActivity(intent);
            }
        });

        ll_videoSlowMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, video_activity_tab.class);
                intent.putExtra("keyy", "Slowmotion");
                startActivity(intent);
            }
        });

        ll_Reversevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctx, video_activity_tab.class);
                intent.putExtra("keyy", "Reverse");
                startActivity(intent);
            }
        });

        ll_joinvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                try {
                    loadingDialog.show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the other tiles, no "keyy" extra is attached; the joiner has its own
                // activity.
                Intent intent = new Intent(ctx, tab_activity_Joiner.class);
                startActivity(intent);
            }
        });

        // The back arrow repeats the logic of onBackPressed, so both ways out behave alike.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backpressed) {
                    // With backpressed true, a new Main_Home_activity is started first.
                    // finishAffinity then finishes this activity and those below it in the task
                    // that share its affinity.
                    Intent intent=new Intent(getApplicationContext(),Main_Home_activity.class);
                    intent.getBooleanExtra("backpress",true);
                    startActivity(intent);
                    finishAffinity();
                    finish();
                }
                else{
                    finish();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (backpressed) {
            Intent intent=new Intent(getApplicationContext(),Main_Home_activity.class);
            intent.getBooleanExtra("backpress",true);
            startActivity(intent);
            finishAffinity();
            finish();
        }else
        {
            // Without the flag, the default back handling finishes this screen and returns to the
            // one that started it.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, when no dialog exists yet, which is why the null
        // check is needed. isAdded skips a dialog that is not currently attached, such as one
        // whose show call threw.
        if (loadingDialog != null && loadingDialog.isAdded()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
