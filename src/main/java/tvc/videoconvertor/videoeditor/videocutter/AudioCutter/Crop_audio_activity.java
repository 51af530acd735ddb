/*
 * Opens the audio at "audioPath" in a MediaPlayer and leaves with a toast if it can't be played.
 * Otherwise it builds RangeBars over the duration, and dragging a bar seeks the player. Play runs
 * from the start mark while playRunnable, every 200 ms, updates the position text and pauses at
 * the end mark; pausePlayer stops both the player and the polling. Next opens AudioCutFragment as
 * a dialog with the path, start and end, and onDestroy releases the player.
 */
package tvc.videoconvertor.videoeditor.videocutter.AudioCutter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.AudioCutFragment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.JoinVideo_Fragment;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Utill.RangeBars;

/**
 * Plays the audio in "audioPath" and lets the user pick the part to keep with a start and an end
 * bar (milliseconds). Next hands path, start and end to AudioCutFragment.
 */
public class Crop_audio_activity extends AppCompatActivity {

    String audioPath;
    MediaPlayer mediaPlayer;
    /**
     * Milliseconds from MediaPlayer.getDuration. Used for the bars and the right-hand side of the
     * position text.
     */
    int duration;
    RangeBars bars;
    TextView tv_current, tv_play;
    Handler handler = new Handler();

    /**
     * While playing, shows the position and stops at the end mark.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            int position = mediaPlayer.getCurrentPosition();
            // Refreshed on each tick, so the text trails the player by at most about 200 ms.
            tv_current.setText(JoinVideo_Fragment.convertMillieToHMmSs(position) + " / " + JoinVideo_Fragment.convertMillieToHMmSs(duration));
            // This also ends the polling when playback has stopped by itself at the end of the
            // file. With an end mark of 30000, the first tick at or past 30000 pauses it.
            if (position >= bars.seekbar_end.getProgress() || !mediaPlayer.isPlaying()) {
                pausePlayer();
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_audio);

        audioPath = getIntent().getStringExtra("audioPath");

        TextView tv_name = findViewById(R.id.tv_name);
        tv_current = findViewById(R.id.tv_current);
        tv_play = findViewById(R.id.tv_play);
        tv_name.setText(new File(audioPath).getName());

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // MediaPlayer.create gives null when the file can't be played.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
        // onCreate returns right after finish, so no listeners are set and bars stays null.
        // onPause and onDestroy check mediaPlayer for null for this path.
        if (mediaPlayer == null) {
            Toast.makeText(this, R.string.cannot_play, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        duration = mediaPlayer.getDuration();
        tv_current.setText(JoinVideo_Fragment.convertMillieToHMmSs(0) + " / " + JoinVideo_Fragment.convertMillieToHMmSs(duration));

        bars = new RangeBars(this, duration, new RangeBars.OnUserSeek() {
            @Override
            public void onUserSeek(int millis) {
                // Moves the player to the dragged mark, so Play continues from there if that point
                // lies inside the range.
                mediaPlayer.seekTo(millis);
            }
        });

        // Plays the chosen part, from the start mark to the end mark.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    pausePlayer();
                } else {
                    int position = mediaPlayer.getCurrentPosition();
                    // Playback restarts at the start mark when the position lies outside [start,
                    // end). With marks 10000 and 20000, a paused position of 20000 goes back to
                    // 10000.
                    if (position < bars.seekbar_start.getProgress() || position >= bars.seekbar_end.getProgress()) {
                        mediaPlayer.seekTo(bars.seekbar_start.getProgress());
                    }
                    mediaPlayer.start();
                    tv_play.setText(R.string.pause);
                    handler.postDelayed(playRunnable, 200);
                }
            }
        });

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayer();
                AudioCutFragment fragment = new AudioCutFragment();
                Bundle bundle = new Bundle();
                bundle.putString("audio_Path", audioPath);
                // Start and end go as int milliseconds, whereas main_trimmer2_activity sends its
                // marks as strings.
                bundle.putInt("audio_start", bars.seekbar_start.getProgress());
                bundle.putInt("audio_end", bars.seekbar_end.getProgress());
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    void pausePlayer() {
        handler.removeCallbacks(playRunnable);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        tv_play.setText(R.string.play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when create failed in onCreate, which finished the activity early.
        if (mediaPlayer != null) {
            pausePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before the player is released, since playRunnable calls
        // getCurrentPosition on it.
        handler.removeCallbacks(playRunnable);
        if (mediaPlayer != null) {
            // Frees the platform player; no call on it is valid afterwards.
            mediaPlayer.release();
        }
    }
}
