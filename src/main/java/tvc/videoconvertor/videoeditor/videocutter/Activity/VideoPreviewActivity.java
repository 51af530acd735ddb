/*
 * Shows a video file's name and plays the file in a VideoView with the platform's playback
 * controls. The path comes from getVideoPath, which subclasses override to read another extra. The
 * backpressed flag is read in onCreate and kept for onBackPressed, which uses it to choose between
 * a fresh MainActivity and a normal close. A rating dialog can open over the player.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.RateasDialog;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Plays the video named by "VideoPath". As in AudioPreviewActivity, "backpressed" marks a file just
 * produced: it is media-scanned, and back returns to a fresh MainActivity; "rateas" asks for a
 * rating.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    VideoView videoview;
    /**
     * Copied from the intent in onCreate. It also decides whether the file is handed to the media
     * scanner.
     */
    boolean backpressed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopreview);

        backpressed = getIntent().getBooleanExtra("backpressed", false);
        // getVideoPath must return a non-null path here, since new File(null) throws a
        // NullPointerException.
        File file = new File(getVideoPath());

        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(file.getName());

        if (backpressed) {
            // Scans the new file so that media queries see it. No MIME type or completion callback
            // is passed.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        }

        videoview = findViewById(R.id.videoview);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoview);
        videoview.setMediaController(mediaController);
        videoview.setVideoPath(file.getAbsolutePath());
        videoview.start();

        if (getIntent().getBooleanExtra("rateas", false)) {
            try {
                RateasDialog rateasDialog = new RateasDialog(new RateasDialog.OnRateAsListener() {
                    @Override
                    public void OnRate(Dialog dialog) {
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=tvc.videoconvertor.videoeditor.videocutter");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                rateasDialog.setCancelable(false);
                rateasDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                // A failure to build or show the dialog is only logged, so the player keeps
                // running.
                e.printStackTrace();
            }
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The extra that names the file; VideoViewActivity's caller calls it "filepath".
     */
    protected String getVideoPath() {
        return getIntent().getStringExtra("VideoPath");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video when the screen leaves the front. Nothing here restarts it on return,
        // so the user resumes playback from the controls.
        videoview.pause();
    }

    @Override
    public void onBackPressed() {
        if (backpressed) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("backpress", true);
            startActivity(intent);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity. The editing screens that led here are gone, so back from the new
            // MainActivity can't return to them.
            finishAffinity();
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
