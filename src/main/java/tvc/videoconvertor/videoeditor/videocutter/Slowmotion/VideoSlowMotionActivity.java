/*
 * Plays a local video file and lets the user change its playback speed, either with a stepped seek
 * bar or with seven speed buttons, then hands the chosen setting to a SlowMotion_VideoFragment.
 * onCreate reads the "VideoPath" extra, wires the views and calls initPlayer, which loads a
 * MediaSource asynchronously and starts playback once it arrives. Every speed change goes through
 * getSpeed, which returns the rate and also records the step in timing. The next button reads
 * timing, so a non-1x speed must be chosen before it does anything. setclickSpeed only updates the
 * highlight of the buttons and the next button.
 */
package tvc.videoconvertor.videoeditor.videocutter.Slowmotion;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.util.ArrayList;

import net.protyposis.android.mediaplayer.Cue;
import net.protyposis.android.mediaplayer.MediaPlayer;
import net.protyposis.android.mediaplayer.MediaSource;
import net.protyposis.android.mediaplayer.VideoControllerView;
import net.protyposis.android.mediaplayer.VideoView;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.SlowMotion_VideoFragment;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Utill.Utills;

public class VideoSlowMotionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Every step the seek bar settles on is appended here, in order and with duplicates.
     */
    ArrayList<Integer> integers = new ArrayList<>();
    /**
     * Last step recognised by getSpeed; 0 means normal speed, and then the next button ignores
     * clicks.
     */
    int timing = 0;
    TextView button;
    ProgressDialog progress;
    MediaSource mMediaSource;
    String mVideoUri;
    /**
     * True after onResume and false after onPause; the video view is not touched when it changes.
     */
    boolean videoplayBoolean=true;
    VideoView mVideoView;
    /**
     * mVideoPosition, mVideoPlaying and mVideoPlaybackSpeed are applied by the media-source
     * callback in initPlayer when the source has loaded.
     */
    private int mVideoPosition;
    private boolean mVideoPlaying;
    private float mVideoPlaybackSpeed;
    private VideoControllerView mMediaController;
    private VideoControllerView.MediaPlayerControl mMediaPlayerControl;
    ImageView iv_1on4x, iv_1on2x, iv_3on4x, iv_1x, iv_2x, iv_3x, iv_4x;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoslowmotion);
        // Treated as a file system path, because initPlayer wraps it in a File before building the
        // Uri.
        mVideoUri = getIntent().getStringExtra("VideoPath");
        BubbleSeekBar bubbleSeekBar = findViewById(R.id.demo_4_seek_bar_2);

        mVideoView = findViewById(R.id.vv);

        iv_1on4x = findViewById(R.id.iv_14_x);
        iv_1on2x = findViewById(R.id.iv_12_x);
        iv_3on4x = findViewById(R.id.iv_34_x);
        iv_1x = findViewById(R.id.iv_1_x);
        iv_2x = findViewById(R.id.iv_2_x);
        iv_3x = findViewById(R.id.iv_3_x);
        iv_4x = findViewById(R.id.iv_4_x);
        // The VideoView itself is the control interface the on-screen controller drives.
        mMediaPlayerControl = mVideoView;
        mMediaController = new VideoControllerView(this);
        mMediaController.setAnchorView(findViewById(R.id.container));
        mMediaController.setMediaPlayer(mMediaPlayerControl);
        // Stays disabled until onPrepared enables it, and the error listener disables it again.
        mMediaController.setEnabled(false);
        progress = new ProgressDialog(this);
        progress.setMessage("Create Video ");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // These start values must be set before initPlayer, because its load callback reads them
        // to seek to 0, play at 1x and start at once.
        mVideoPosition = 0;
        mVideoPlaybackSpeed = 1;
        mVideoPlaying = true;
        initPlayer();
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            // Only the final callback reacts; steps reported during dragging or on release are
            // ignored.
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int step, float progressFloat, boolean fromUser) {
                integers.add(step);
                // The seek bar does not call setclickSpeed, so the button highlight is left as it
                // was; a step getSpeed does not list yields a speed of 0 and leaves timing
                // unchanged.
                mVideoView.setPlaybackSpeed(getSpeed(step));

            }
        });

        button = findViewById(R.id.tv_next);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after tapping the 1/4x button timing is -8, so the fragment receives
                // VideoPath and timing -8; at 1x nothing opens.
                if (timing != 0) {
                    SlowMotion_VideoFragment fragment = new SlowMotion_VideoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("VideoPath", mVideoUri);
                    bundle.putInt("timing", timing);
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), "");
                }
            }
        });
        iv_1on4x.setOnClickListener(this);
        iv_1on2x.setOnClickListener(this);
        iv_3on4x.setOnClickListener(this);
        iv_1x.setOnClickListener(this);
        iv_2x.setOnClickListener(this);
        iv_3x.setOnClickListener(this);
        iv_4x.setOnClickListener(this);


        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Maps a step to a rate and stores the step in timing as a side effect. Negative steps slow
     * playback (-8 gives 0.25, -5 gives 0.5, -3 gives 0.75) and positive ones speed it up (3 gives
     * 1.5, 5 gives 2, 8 gives 2.5). Any other step returns 0 and leaves timing as it was.
     */
    public float getSpeed(int step) {
        float speed = 0;
        switch (step) {
            case -8:
                speed = .25f;
                timing = -8;
                break;
            case -5:
                speed = .5f;
                timing = -5;
                break;
            case -3:
                speed = .75f;
                timing = -3;
                break;
            case 0:
                speed = 1f;
                timing = 0;
                break;
            case 3:
                speed = 1.5f;
                timing = 3;
                break;
            case 5:
                speed = 2;
                timing = 5;
                break;
            case 8:
                speed = 2.5f;
                timing = 8;
                break;
        }
        return speed;
    }

    /**
     * Registers the player listeners first and then loads the source, so the listeners are in
     * place before preparation can finish.
     */
    private void initPlayer() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // Assumes the controller's first child is a LinearLayout whose second child is the
                // progress row; a different controller layout would make these casts fail.
                LinearLayout linearLayout = ((LinearLayout) mMediaController.getChildAt(0));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.black_translucent));
                LinearLayout progressRow = (LinearLayout) linearLayout.getChildAt(1);
                progressRow.setPadding(15, -5, 15, 0);

                progressRow.getChildAt(1).setPadding(20, 0, 20, 5);
                mMediaController.setEnabled(true);
                // The show call is posted to the current thread's looper rather than run inline,
                // so it happens on a later pass of the message loop.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMediaController.show();
                    }
                });

                // test cue points
                mp.addCue(1000, "test cue @ 1000");
                // Cues sit at 1, 2, 3 and 10 seconds of media time.
                mp.addCue(2000, "test cue @ 2000");
                mp.addCue(3000, "test cue @ 3000");
                mp.addCue(10000, "test cue @ 10000");

                // The cue listener has an empty body, so reaching a cue has no visible effect.
                mp.setOnCueListener(new MediaPlayer.OnCueListener() {
                    @Override
                    public void onCue(MediaPlayer mp, Cue cue) {
                    }
                });
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning true reports the error as handled; the controller is disabled so it
                // cannot drive a player that failed.
                Toast.makeText(VideoSlowMotionActivity.this, "Cannot play the video, see logcat for the detailed exception", Toast.LENGTH_LONG).show();
                mMediaController.setEnabled(false);
                return true;
            }
        });

        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

                // No info code changes anything here, and returning false leaves the event
                // unhandled.
                switch (what) {
                    case 3:
                        break;
                }
                return false;
            }
        });

        // The seek, seek-complete and buffering listeners are registered with empty bodies.
        mVideoView.setOnSeekListener(new MediaPlayer.OnSeekListener() {
            @Override
            public void onSeek(MediaPlayer mp) {
            }
        });

        mVideoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }
        });

        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });

        Utills.MediaSourceAsyncCallbackHandler mediaSourceCallbackHandler = new Utills.MediaSourceAsyncCallbackHandler() {
            @Override
            public void onMediaSourceLoaded(MediaSource mediaSource) {
                // The source is kept in a field so that a later initPlayer call can reuse it
                // without loading again.
                mMediaSource = mediaSource;
                mVideoView.setVideoSource(mMediaSource);
                // The start position, speed and play state are applied only after the source has
                // been set on the view.
                mVideoView.seekTo(mVideoPosition);
                mVideoView.setPlaybackSpeed(mVideoPlaybackSpeed);
                if (mVideoPlaying) {
                    mVideoView.start();
                }
            }

            @Override
            public void onException(Exception e) {
                // A load failure is only logged with an empty tag; the user gets no message and
                // the controller stays disabled.
                Log.e("", "error loading video", e);
            }
        };

        // On the first call from onCreate the field is still null, so the file is loaded
        // asynchronously; a later call would reuse the cached source and run the callback
        // directly.
        if (mMediaSource == null) {

            Utills.uriToMediaSourceAsync(this, Uri.fromFile(new File(mVideoUri)), mediaSourceCallbackHandler);
        } else {
            mediaSourceCallbackHandler.onMediaSourceLoaded(mMediaSource);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mMediaController.show();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Index 1 to 7 matches the buttons in order from 1/4x to 4x. The chosen button gets ic_circle2
     * and the other six get ic_circle1. Index 4 (1x) also gives the next button the unchecked
     * background with white text, while the other indexes give it corner_background with black
     * text, in line with next doing nothing at timing 0. Any other index changes nothing.
     */
    public void setclickSpeed(int index) {
        switch (index) {
            case 1:
                button.setBackgroundResource(R.drawable.corner_background);
                button.setTextColor(Color.BLACK);
                iv_1on4x.setImageResource(R.drawable.ic_circle2);
                iv_1on2x.setImageResource(R.drawable.ic_circle1);
                iv_3on4x.setImageResource(R.drawable.ic_circle1);
                iv_1x.setImageResource(R.drawable.ic_circle1);
                iv_2x.setImageResource(R.drawable.ic_circle1);
                iv_3x.setImageResource(R.drawable.ic_circle1);
                iv_4x.setImageResource(R.drawable.ic_circle1);
                break;
            case 2:
                button.setBackgroundResource(R.drawable.corner_background);
                button.setTextColor(Color.BLACK);
                iv_1on4x.setImageResource(R.drawable.ic_circle1);
                iv_1on2x.setImageResource(R.drawable.ic_circle2);
                iv_3on4x.setImageResource(R.drawable.ic_circle1);
                iv_1x.setImageResource(R.drawable.ic_circle1);
                iv_2x.setImageResource(R.drawable.ic_circle1);
                iv_3x.setImageResource(R.drawable.ic_circle1);
                iv_4x.setImageResource(R.drawable.ic_circle1);
                break;
            case 3:
                button.setBackgroundResource(R.drawable.corner_background);
                button.setTextColor(Color.BLACK);
                iv_1on4x.setImageResource(R.drawable.ic_circle1);
                iv_1on2x.setImageResource(R.drawable.ic_circle1);
                iv_3on4x.setImageResource(R.drawable.ic_circle2);
                iv_1x.setImageResource(R.drawable.ic_circle1);
                iv_2x.setImageResource(R.drawable.ic_circle1);
                iv_3x.setImageResource(R.drawable.ic_circle1);
                iv_4x.setImageResource(R.drawable.ic_circle1);
                break;
            case 4:
                button.setBackgroundResource(R.drawable.corner_background_unchecked);
                button.setTextColor(Color.WHITE);
                iv_1on4x.setImageResource(R.drawable.ic_circle1);
                iv_1on2x.setImageResource(R.drawable.ic_circle1);
                iv_3on4x.setImageResource(R.drawable.ic_circle1);
                iv_1x.setImageResource(R.drawable.ic_circle2);
                iv_2x.setImageResource(R.drawable.ic_circle1);
                iv_3x.setImageResource(R.drawable.ic_circle1);
                iv_4x.setImageResource(R.drawable.ic_circle1);
                break;
            case 5:
                button.setBackgroundResource(R.drawable.corner_background);
                button.setTextColor(Color.BLACK);
                iv_1on4x.setImageResource(R.drawable.ic_circle1);
                iv_1on2x.setImageResource(R.drawable.ic_circle1);
                iv_3on4x.setImageResource(R.drawable.ic_circle1);
                iv_1x.setImageResource(R.drawable.ic_circle1);
                iv_2x.setImageResource(R.drawable.ic_circle2);
                iv_3x.setImageResource(R.drawable.ic_circle1);
                iv_4x.setImageResource(R.drawable.ic_circle1);
                break;
            case 6:
                button.setBackgroundResource(R.drawable.corner_background);
                button.setTextColor(Color.BLACK);
                iv_1on4x.setImageResource(R.drawable.ic_circle1);
                iv_1on2x.setImageResource(R.drawable.ic_circle1);
                iv_3on4x.setImageResource(R.drawable.ic_circle1);
                iv_1x.setImageResource(R.drawable.ic_circle1);
                iv_2x.setImageResource(R.drawable.ic_circle1);
                iv_3x.setImageResource(R.drawable.ic_circle2);
                iv_4x.setImageResource(R.drawable.ic_circle1);
                break;
            case 7:
                button.setBackgroundResource(R.drawable.corner_background);
                button.setTextColor(Color.BLACK);
                iv_1on4x.setImageResource(R.drawable.ic_circle1);
                iv_1on2x.setImageResource(R.drawable.ic_circle1);
                iv_3on4x.setImageResource(R.drawable.ic_circle1);
                iv_1x.setImageResource(R.drawable.ic_circle1);
                iv_2x.setImageResource(R.drawable.ic_circle1);
                iv_3x.setImageResource(R.drawable.ic_circle1);
                iv_4x.setImageResource(R.drawable.ic_circle2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button first updates the highlights and then applies the step that getSpeed maps;
        // for example iv_2_x uses step 3, which is 1.5f, iv_3_x uses step 5, which is 2f, and
        // iv_4_x uses step 8, which is 2.5f.
        switch (v.getId()) {
            case R.id.iv_14_x:
                setclickSpeed(1);
                mVideoView.setPlaybackSpeed(getSpeed(-8));
                break;
            case R.id.iv_12_x:
                setclickSpeed(2);
                mVideoView.setPlaybackSpeed(getSpeed(-5));
                break;
            case R.id.iv_34_x:
                setclickSpeed(3);
                mVideoView.setPlaybackSpeed(getSpeed(-3));
                break;
            case R.id.iv_1_x:
                setclickSpeed(4);
                mVideoView.setPlaybackSpeed(getSpeed(0));
                break;
            case R.id.iv_2_x:
                setclickSpeed(5);
                mVideoView.setPlaybackSpeed(getSpeed(3));
                break;
            case R.id.iv_3_x:
                setclickSpeed(6);
                mVideoView.setPlaybackSpeed(getSpeed(5));
                break;
            case R.id.iv_4_x:
                setclickSpeed(7);
                mVideoView.setPlaybackSpeed(getSpeed(8));
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Marks the activity as in the foreground; playback is not restarted here.
        videoplayBoolean=true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as no longer in the foreground; playback is not paused here.
        videoplayBoolean =false;
    }
}
