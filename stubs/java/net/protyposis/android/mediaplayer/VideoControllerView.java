// Stand-in for MediaPlayer-Extended's VideoControllerView: playback controls laid over an anchor
// view. Its view tree is a vertical LinearLayout holding a row with the play/pause button and a
// row with the current time, the seek bar and the duration.
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Drives playback only through the MediaPlayerControl given to setMediaPlayer; until one is set,
 * the button and the seek bar do nothing. The button toggles between play and pause, and dragging
 * the seek bar seeks in milliseconds. show() makes the controls visible and refreshes the times,
 * the bar and the button icon every 500 ms. After three seconds without a new show() call, hide
 * removes them and stops that refresh; dragging the thumb holds them on screen until the finger
 * lifts.
 */
public class VideoControllerView extends FrameLayout {

    /** What the controls act on. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();
    }

    private static final int SHOW_TIMEOUT_MS = 3000;
    private static final int UPDATE_INTERVAL_MS = 500;

    private MediaPlayerControl player;
    private final ImageButton pauseButton;
    private final TextView currentTime;
    private final SeekBar seekBar;
    private final TextView endTime;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            removeCallbacks(update);
        }
    };

    /** While shown: keeps the times, the seek bar and the button in step with playback. */
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            showProgress();
            postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setImageResource(android.R.drawable.ic_media_play);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                show();
            }
        });
        buttons.addView(pauseButton);

        LinearLayout progressRow = new LinearLayout(context);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);
        currentTime = new TextView(context);
        currentTime.setTextColor(Color.WHITE);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    currentTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stays shown while the thumb is dragged.
                removeCallbacks(hide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        endTime = new TextView(context);
        endTime.setTextColor(Color.WHITE);
        progressRow.addView(currentTime);
        progressRow.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        progressRow.addView(endTime);

        root.addView(buttons);
        root.addView(progressRow);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Adds the controls to the anchor (a ViewGroup), along its bottom edge. */
    public void setAnchorView(View view) {
        ((ViewGroup) view).addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        player = mediaPlayerControl;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    /** Shows the controls for a few seconds. */
    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(update);
        removeCallbacks(hide);
        post(update);
        postDelayed(hide, SHOW_TIMEOUT_MS);
    }

    private void showProgress() {
        if (player == null) {
            return;
        }
        int duration = player.getDuration();
        if (duration > 0) {
            int position = player.getCurrentPosition();
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            currentTime.setText(formatTime(position));
            endTime.setText(formatTime(duration));
        }
        pauseButton.setImageResource(player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** mm:ss, e.g. 83500 ms gives "01:23". */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
