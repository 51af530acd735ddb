// Stand-in for MediaPlayer-Extended's VideoView: plays the source through this package's
// MediaPlayer (the platform player underneath) without drawing the video. Calls made before the
// source is prepared (seek, start) are kept and applied once it is.
package net.protyposis.android.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;

/**
 * Extends plain View rather than SurfaceView, which the library's VideoView extends, so no surface
 * is created and layout treats it as an ordinary empty view.
 */
public class VideoView extends View implements VideoControllerView.MediaPlayerControl {

    private static final String TAG = "VideoView";

    private MediaPlayer player;
    private boolean prepared;
    private int seekWhenPrepared;
    private boolean playWhenPrepared;
    private float playbackSpeed = 1;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnSeekListener onSeekListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces whatever played before and starts preparing the source. */
    public void setVideoSource(MediaSource source) {
        // Preparation starts here at once because there is no surface to wait for, whereas the
        // library's view opens the source only after its surface exists.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            if (playWhenPrepared) {
                mp.start();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            playWhenPrepared = false;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnSeekListener(mp -> {
            if (onSeekListener != null) {
                onSeekListener.onSeek(mp);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        player.setPlaybackSpeed(playbackSpeed);
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "cannot open " + source, e);
            playWhenPrepared = false;
            if (onErrorListener != null) {
                onErrorListener.onError(player, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
        if (player != null) {
            player.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (prepared) {
            player.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** In ms; -1 until prepared. */
    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekListener(MediaPlayer.OnSeekListener listener) {
        onSeekListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /** The player goes with the view, as it would with a video surface. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
