// Stand-in for MediaPlayer-Extended's MediaPlayer: plays through android.media.MediaPlayer (no video
// is drawn) and adds what the app uses on top of it: a playback speed, a seek listener and cues.
package net.protyposis.android.mediaplayer;

import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    /** Called when a seek starts. */
    public interface OnSeekListener {
        void onSeek(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    /** Called when playback passes the time of a cue. */
    public interface OnCueListener {
        void onCue(MediaPlayer mp, Cue cue);
    }

    private static final int CUE_CHECK_INTERVAL_MS = 100;

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Cue> cues = new ArrayList<>();
    private OnSeekListener onSeekListener;
    private OnCueListener onCueListener;
    private float playbackSpeed = 1;
    /** Position up to which cues have been fired. */
    private int cuePosition;

    /** While playing: fires the cues between the last check and the current position. */
    private final Runnable cueChecker = new Runnable() {
        @Override
        public void run() {
            fireCues();
            handler.postDelayed(this, CUE_CHECK_INTERVAL_MS);
        }
    };

    public MediaPlayer() {
        // At the end, the last cues fire and checking stops.
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(cueChecker);
            fireCues();
        });
    }

    /** Only UriSource (and DashSource, which is one) can be played. */
    public void setDataSource(MediaSource source) throws IOException {
        UriSource uriSource = (UriSource) source;
        player.setDataSource(uriSource.getContext(), uriSource.getUri());
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
        applyPlaybackSpeed();
        handler.removeCallbacks(cueChecker);
        handler.post(cueChecker);
    }

    public void pause() {
        player.pause();
        handler.removeCallbacks(cueChecker);
    }

    public void seekTo(int msec) {
        if (onSeekListener != null) {
            onSeekListener.onSeek(this);
        }
        player.seekTo(msec);
        cuePosition = msec;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** 1 is normal speed, 0.5 half, 2 double. Applied now if playing, else on start. */
    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        // The platform player starts playing when given a speed while paused, so wait for start.
        if (player.isPlaying()) {
            applyPlaybackSpeed();
        }
    }

    public void release() {
        handler.removeCallbacks(cueChecker);
        player.release();
    }

    public void addCue(int time, Object data) {
        cues.add(new Cue(time, data));
    }

    public void setOnCueListener(OnCueListener listener) {
        onCueListener = listener;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnSeekListener(OnSeekListener listener) {
        onSeekListener = listener;
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    private void applyPlaybackSpeed() {
        player.setPlaybackParams(new PlaybackParams().setSpeed(playbackSpeed));
    }

    private void fireCues() {
        int position = player.getCurrentPosition();
        if (onCueListener != null) {
            for (Cue cue : new ArrayList<>(cues)) {
                if (cue.getTime() > cuePosition && cue.getTime() <= position) {
                    onCueListener.onCue(this, cue);
                }
            }
        }
        cuePosition = position;
    }
}
