package tvc.videoconvertor.videoeditor.videocutter.AudioCutter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.AudioCutFragment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.JoinVideo_Fragment;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Plays the audio in "audioPath" and lets the user pick the part to keep with a start and an end
 * bar (milliseconds). Next hands path, start and end to AudioCutFragment.
 */
public class Crop_audio_activity extends AppCompatActivity {

    /**
     * The render screen cuts in whole seconds, so start and end stay at least a second apart.
     */
    static final int MIN_LENGTH = 1000;

    String audioPath;
    MediaPlayer mediaPlayer;
    int duration;
    SeekBar seekbar_start, seekbar_end;
    TextView tv_start, tv_end, tv_current, tv_play;
    Handler handler = new Handler();

    /**
     * While playing, shows the position and stops at the end mark.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            int position = mediaPlayer.getCurrentPosition();
            tv_current.setText(JoinVideo_Fragment.convertMillieToHMmSs(position) + " / " + JoinVideo_Fragment.convertMillieToHMmSs(duration));
            if (position >= seekbar_end.getProgress() || !mediaPlayer.isPlaying()) {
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
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        seekbar_start = findViewById(R.id.seekbar_start);
        seekbar_end = findViewById(R.id.seekbar_end);
        tv_name.setText(new File(audioPath).getName());

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // MediaPlayer.create gives null when the file can't be played.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
        if (mediaPlayer == null) {
            Toast.makeText(this, R.string.screensa_cannot_play, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        duration = mediaPlayer.getDuration();
        tv_current.setText(JoinVideo_Fragment.convertMillieToHMmSs(0) + " / " + JoinVideo_Fragment.convertMillieToHMmSs(duration));

        seekbar_start.setMax(duration);
        seekbar_end.setMax(duration);
        seekbar_end.setProgress(duration);
        tv_start.setText(JoinVideo_Fragment.convertMillieToHMmSs(0));
        tv_end.setText(JoinVideo_Fragment.convertMillieToHMmSs(duration));

        seekbar_start.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > seekbar_end.getProgress() - MIN_LENGTH) {
                    seekBar.setProgress(Math.max(0, seekbar_end.getProgress() - MIN_LENGTH));
                    return;
                }
                tv_start.setText(JoinVideo_Fragment.convertMillieToHMmSs(progress));
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbar_end.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < seekbar_start.getProgress() + MIN_LENGTH) {
                    seekBar.setProgress(Math.min(duration, seekbar_start.getProgress() + MIN_LENGTH));
                    return;
                }
                tv_end.setText(JoinVideo_Fragment.convertMillieToHMmSs(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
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
                    if (position < seekbar_start.getProgress() || position >= seekbar_end.getProgress()) {
                        mediaPlayer.seekTo(seekbar_start.getProgress());
                    }
                    mediaPlayer.start();
                    tv_play.setText(R.string.screensa_pause);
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
                bundle.putInt("audio_start", seekbar_start.getProgress());
                bundle.putInt("audio_end", seekbar_end.getProgress());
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
        tv_play.setText(R.string.screensa_play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            pausePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(playRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
