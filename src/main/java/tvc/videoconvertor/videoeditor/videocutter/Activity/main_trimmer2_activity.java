/*
 * Loads the video at "VideoPath", reads its length with MediaMetadataRetriever and builds
 * RangeBars with it; dragging a bar seeks the VideoView. Play runs from the start mark while
 * playRunnable, polled every 200 ms on handler, pauses at the end mark. pauseVideo is the one
 * place that stops both the video and the polling. Next sends the chosen range to
 * VideoRandrainActivity, with extras that depend on the tool.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Utill.RangeBars;

/**
 * Shows the video in "VideoPath" and lets the user pick the part to keep with a start and an end
 * bar (milliseconds). "typee" tells the two tools apart: Cutter renders the part as it is,
 * Reverse renders it backwards.
 */
public class main_trimmer2_activity extends AppCompatActivity {

    String VideoPath, typee;
    int duration;
    VideoView videoview;
    RangeBars bars;
    TextView tv_play;
    Handler handler = new Handler();

    /**
     * While playing, stops the video at the end mark.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // This also ends the polling when the video has stopped by itself, for example at the
            // end of the file, so the button returns to Play. With an end mark of 5000, a position
            // of 5010 read on a tick stops playback, which can run up to one tick past the mark.
            if (videoview.getCurrentPosition() >= bars.seekbar_end.getProgress() || !videoview.isPlaying()) {
                pauseVideo();
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer_video);

        VideoPath = getIntent().getStringExtra("VideoPath");
        typee = getIntent().getStringExtra("typee");

        TextView tv_title = findViewById(R.id.tv_title);
        // The comparison ignores case and is null-safe, so a missing "typee" keeps the Cutter
        // title here and sends the Cutter extras at Next.
        if ("Reverse".equalsIgnoreCase(typee)) {
            tv_title.setText(R.string.reverse_video);
        }
        videoview = findViewById(R.id.videoview);
        tv_play = findViewById(R.id.tv_play);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Duration in milliseconds; it stays 0 if the file can't be read.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(VideoPath);
            // The duration comes back as a decimal string of milliseconds, for example "12345". A
            // null or non-numeric value makes parseInt throw.
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoview.setVideoPath(VideoPath);

        bars = new RangeBars(this, duration, new RangeBars.OnUserSeek() {
            @Override
            public void onUserSeek(int millis) {
                // Moves the video to the time the user dragged a bar to, so the frame shown
                // matches the mark.
                videoview.seekTo(millis);
            }
        });

        // Plays the chosen part, from the start mark to the end mark.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoview.isPlaying()) {
                    pauseVideo();
                } else {
                    int position = videoview.getCurrentPosition();
                    // Playback restarts from the start mark when the position lies outside [start,
                    // end). With marks 2000 and 8000, a position of 8000 jumps back to 2000, while
                    // 4500 resumes where it paused.
                    if (position < bars.seekbar_start.getProgress() || position >= bars.seekbar_end.getProgress()) {
                        videoview.seekTo(bars.seekbar_start.getProgress());
                    }
                    videoview.start();
                    tv_play.setText(R.string.pause);
                    // Starts the polling. playRunnable reposts itself until it calls pauseVideo.
                    handler.postDelayed(playRunnable, 200);
                }
            }
        });

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseVideo();
                Intent intent = new Intent(main_trimmer2_activity.this, VideoRandrainActivity.class);
                // Start and end go as millisecond strings; the render screen parses them.
                if ("Reverse".equalsIgnoreCase(typee)) {
                    // The two tools send the source path under different keys, "VideoPath" for
                    // Reverse and "Video_Path" for Cutter. Reverse also sets the preset and the
                    // output name here.
                    intent.putExtra("Video_Type", "ReversVideo");
                    intent.putExtra("VideoPath", VideoPath);
                    intent.putExtra("selectionQuality", "ultrafast");
                    intent.putExtra("Video_start", bars.seekbar_start.getProgress() + "");
                    intent.putExtra("Video_end", bars.seekbar_end.getProgress() + "");
                    intent.putExtra("outputfilename", getVideoName() + ".mp4");
                } else {
                    intent.putExtra("Video_Type", "VideoCutter");
                    intent.putExtra("Video_Path", VideoPath);
                    intent.putExtra("Video_start", bars.seekbar_start.getProgress() + "");
                    intent.putExtra("Video_end", bars.seekbar_end.getProgress() + "");
                }
                startActivity(intent);
            }
        });
    }

    void pauseVideo() {
        // The callback is removed first so a pending tick can't run after the pause. The isPlaying
        // check avoids calling pause on a stopped video.
        handler.removeCallbacks(playRunnable);
        if (videoview.isPlaying()) {
            videoview.pause();
        }
        tv_play.setText(R.string.play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so playRunnable doesn't touch the VideoView after the activity is
        // gone.
        handler.removeCallbacks(playRunnable);
    }

    /**
     * For example, the 7th at 14:05:09 gives "TVC_ReverseVideo_07140509".
     */
    private String getVideoName() {
        // Day of month, hour, minute and second, as the other tools name their files.
        return "TVC_ReverseVideo_" + new SimpleDateFormat("ddHHmmss", Locale.ENGLISH).format(new Date());
    }
}
