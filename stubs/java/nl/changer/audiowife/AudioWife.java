// Stand-in for the AudioWife library: plays one audio file through android.media.MediaPlayer and
// drives the caller's play/pause views, seek bar and time texts.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A single shared instance must be given init before its view setters, because each setter fills
 * its view only from a player that already exists; while playing, a main-thread handler reposts
 * updateProgress every 100 ms until pause, completion or release removes it.
 */
public class AudioWife {

    private static final int UPDATE_INTERVAL_MS = 100;

    private static AudioWife instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private View playView;
    private View pauseView;
    private SeekBar seekBar;
    private TextView runtimeView;
    private TextView totalTimeView;

    /** While playing: moves the seek bar and the run time along with playback. */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            showPosition();
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    private AudioWife() {
    }

    public static AudioWife getInstance() {
        if (instance == null) {
            instance = new AudioWife();
        }
        return instance;
    }

    /** Prepares the file at uri, dropping any earlier one. The views are set afterwards. */
    public AudioWife init(Context context, Uri uri) {
        release();
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(updateProgress);
                    showPosition();
                    showPlaying(false);
                }
            });
        }
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        showPlaying(isPlaying());
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        showPlaying(isPlaying());
        return this;
    }

    public AudioWife setSeekBar(SeekBar bar) {
        seekBar = bar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    showPosition();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        if (mediaPlayer != null) {
            seekBar.setMax(mediaPlayer.getDuration());
        }
        showPosition();
        return this;
    }

    public AudioWife setRuntimeView(TextView view) {
        runtimeView = view;
        showPosition();
        return this;
    }

    /** Shows the duration at once, as the player is already prepared by init. */
    public AudioWife setTotalTimeView(TextView view) {
        totalTimeView = view;
        if (mediaPlayer != null) {
            totalTimeView.setText(formatTime(mediaPlayer.getDuration()));
        }
        return this;
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        showPlaying(true);
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(updateProgress);
        showPosition();
        showPlaying(false);
    }

    /** Frees the player and forgets the views, so a later init starts afresh. */
    public void release() {
        handler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playView = null;
        pauseView = null;
        seekBar = null;
        runtimeView = null;
        totalTimeView = null;
    }

    private boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** While playing only the pause view shows, otherwise only the play view. */
    private void showPlaying(boolean playing) {
        if (playView != null) {
            playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private void showPosition() {
        if (mediaPlayer == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
        if (runtimeView != null) {
            runtimeView.setText(formatTime(position));
        }
    }

    /** mm:ss, e.g. 83500 ms gives "01:23". */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
