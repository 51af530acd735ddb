/*
 * Joins the selected clips into one MP4 with FFmpeg and reports progress as a percentage. onCreate
 * reads the clips from the application, makes sure the output folder exists, names the output and
 * calls mergingVideos, which builds the arguments and also sums the clip lengths into
 * get_video_duration. execFFmpegBinary then runs the job and passes each progress line to
 * method_getprocess, which divides the encoded time by that sum. A failure closes the screen,
 * while a finished run shows a toast and opens VideoViewActivity on the output half a second
 * later.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoJoin;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoViewActivity;
import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Utill.FileUtils;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.ImageData;

public class ProcessActivity_Join extends AppCompatActivity {

    /**
     * Total clip length in milliseconds, summed by mergingVideos and mergingaudio; while it is
     * zero no percentage is shown.
     */
    long get_video_duration = 0;
    FFmpeg ffmpeg;
    Context mContext;
    TextView tv_textprogress;
    /**
     * Size string read by getMergeCommand for scaling and -s; mergingVideos uses outputwidth and
     * outputheight instead.
     */
    public static String resolution = "540x320";
    ArrayList<ImageData> imageData = new ArrayList<>();
    MyApplication application;

    /**
     * Every clip is scaled to exactly this size in mergingVideos, so clips of another shape are
     * stretched to a square.
     */
    int outputwidth = 540;
    int outputheight = 540;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_process_cutter);

        application = MyApplication.getInstance();

        mContext = ProcessActivity_Join.this;
        ffmpeg = FFmpeg.getInstance(ProcessActivity_Join.this);
        loadFFMpegBinary();

        tv_textprogress = (TextView) findViewById(R.id.tv_textprogress);

        imageData = application.getSelectedImages();

        // mkdir creates only the last path level, so the folder's parent must already exist.
        File Folder = new File(FileUtils.APP_DIRECTORY.getAbsolutePath());

        if (!Folder.exists()) {
            Folder.mkdir();//Creating the output dir
        }
        File file = new File(Folder, getVideoName());

        // Must come before execFFmpegBinary: building the command is also what fills
        // get_video_duration, which the progress text depends on.
        String command[] = mergingVideos(file.getAbsolutePath());
        // The total is passed in seconds, so 20000 ms becomes 20.
        execFFmpegBinary(command,file,get_video_duration/1000);
    }

    /**
     * Builds the FFmpeg arguments: -y to overwrite, one -i per clip, then a filter that scales and
     * concatenates. For two clips the filter reads
     * "[0:v]scale=540x540,setsar=1,fps=30[v0];[1:v]scale=540x540,setsar=1,fps=30[v1];[v0][0:a][v1][1:a]
     * concat=n=2:v=1:a=1". Every clip needs an audio stream, because [i:a] is referenced and
     * concat is told a=1.
     */
    public String[] mergingVideos(String outputpath) {

        int noOfVideos = imageData.size();
        List<String> commands = new ArrayList<>();
        commands.add("-y");

        for (int i = 0; i < noOfVideos; i++) {
            commands.add("-i");
            commands.add(imageData.get(i).imagePath);
            // The player only reads the clip length in milliseconds and is released right after;
            // clips of 12000 and 8000 ms give 20000. The field is added to and never reset, so
            // each call of this method or of mergingaudio counts the clips again.
            MediaPlayer player = MediaPlayer.create(this, Uri.parse(imageData.get(i).imagePath));
            // null when the platform player can't open the clip: it adds nothing
            int duration = player != null ? player.getDuration() : 0;
            get_video_duration += duration;
            Log.e("getDuration", i + ".... " + duration);
            if (player != null) {
                player.release();
            }
        }
        commands.add("-filter_complex");

        StringBuilder videoBuilder;
        StringBuilder audioBuilder;

        audioBuilder = new StringBuilder();

        videoBuilder = new StringBuilder();
        for (int i = 0; i < noOfVideos; i++) {
            videoBuilder.append("[");
            videoBuilder.append(i);
            videoBuilder.append(":");
            videoBuilder.append("v]");
            videoBuilder.append("scale=");
            videoBuilder.append(outputwidth + "x" + outputheight);
            // concat needs matching segment parameters, so each scaled stream gets the same sample
            // aspect ratio of 1 and the same rate.
            videoBuilder.append(",setsar=1,fps=30[v");
            videoBuilder.append(i);
            videoBuilder.append("];");
        }


        for (int i = 0; i < noOfVideos; i++) {
            audioBuilder.append("[v" + i + "][" + i + ":a]");
        }

        // concat gets no output labels, so FFmpeg maps its unlabelled video and audio outputs to
        // the file without any -map.
        audioBuilder.append(" concat=n=" + (noOfVideos) + ":v=1:a=1");

        commands.add(videoBuilder.toString() + audioBuilder.toString());

        // Encoder settings follow the filter: final size, H.264 through libx264 at CRF 27 with the
        // ultrafast preset, and the output path last.
        commands.add("-s");
        commands.add(outputwidth + "x" + outputheight);
        commands.add("-vcodec");
        commands.add("libx264");
        commands.add("-crf");
        commands.add("27");
        commands.add("-preset");
        commands.add("ultrafast");
        commands.add(outputpath);

        StringBuilder commandLine = new StringBuilder();
        for (String s : commands) {
            commandLine.append(s).append(" ");
        }

        return commands.toArray(new String[commands.size()]);
    }


    /**
     * Another builder, one that keeps each clip's aspect ratio: setpts restarts timestamps at zero
     * and scale with force_original_aspect_ratio=decrease fits the clip inside resolution;
     * concat's outputs are labelled [v] and [a] and mapped explicitly. The StringBuilder arguments
     * set only initial capacity, and get_video_duration is left untouched.
     */
    private String[] getMergeCommand(String outputpath) {

        int noOfVideos = imageData.size();
        StringBuilder mapVideoToIndex = new StringBuilder(noOfVideos);
        StringBuilder videoBuilder = new StringBuilder(noOfVideos);
        List<String> commandList = new ArrayList<>();

        commandList.add("-y");
        for (int i = 0; i < noOfVideos; i++) {

            mapVideoToIndex.append("[" + i + ":v]setpts=PTS-STARTPTS,scale=" + resolution + ":force_original_aspect_ratio=decrease,pad=0:0:(ow-iw)/2:(oh-ih)/2[v" + i + "];");

            videoBuilder.append("[v");
            videoBuilder.append(i);
            videoBuilder.append("][");
            videoBuilder.append(i);
            videoBuilder.append(":a]");

            commandList.add("-i");
            commandList.add(imageData.get(i).imagePath);
        }

        StringBuilder concatVideos = videoBuilder.append(" concat=n=").append(noOfVideos).append(":v=1:a=1 [v] [a]");

        // Lets FFmpeg use encoders it marks as experimental.
        commandList.add("-strict");
        commandList.add("-2");

        commandList.add("-filter_complex");
        commandList.add(mapVideoToIndex.toString() + concatVideos.toString());
        commandList.add("-map");
        commandList.add("[v]");
        commandList.add("-map");
        commandList.add("[a]");
        commandList.add("-s");
        commandList.add(resolution);
        commandList.add("-vcodec");
        commandList.add("libx264");
        commandList.add("-crf");
        commandList.add("27");
        commandList.add("-preset");
        commandList.add("ultrafast");
        commandList.add(outputpath);

        return commandList.toArray(new String[commandList.size()]);
    }

    private void loadFFMpegBinary() {
        try {
            // Only asks for an instance, with the application context, when the field is still
            // null.
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void execFFmpegBinary(final String[] command,final File output_path,final long duration) {
        // When unsupported, only a toast is shown; the screen stays open and no output is made.
        if (FFmpeg.getInstance(ProcessActivity_Join.this).isSupported()) {
            try {
                FFmpeg.getInstance(ProcessActivity_Join.this).execute(command, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String s) {
                        // no joined video: the screen closes, as the render screen does
                        finish();
                        Log.e("BackGround FFMPEG -->>>", "FAILED with output : " + s);
                    }

                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onProgress(String s) {
                        method_getprocess(s);
                        Log.e("joinvideo ", s);
                    }

                    @Override
                    public void onStart() {
                    }

                    // The handler calls onFinish after onSuccess or onFailure; after a failure
                    // finish() has already run, so isFinishing() is true and the toast and viewer
                    // are skipped.
                    @Override
                    public void onFinish() {
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(mContext, "Video Created Successfully", Toast.LENGTH_SHORT).show();
                        // The viewer opens 500 ms later with the output path and backpressed=false
                        // as extras; this screen itself is not finished.
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(ProcessActivity_Join.this, VideoViewActivity.class);
                            intent.putExtra("filepath", output_path.getAbsolutePath());
                            intent.putExtra("backpressed", false);
                            startActivity(intent);
                        }, 500);

                    }
                });
            } catch (Exception e) {
                // Any exception while starting the job closes the screen.
                e.printStackTrace();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Device Not Supported",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Takes the time= value from an FFmpeg status line and turns it into a whole percentage of
     * get_video_duration. The lookbehind keeps only digits, colons and dots after time=, so
     * "time=00:00:05.50" gives hours 0, minutes 0 and seconds 5.5; against 20000 ms that is 5.5 /
     * 20 * 100 = 27.5.
     */
    private void method_getprocess(String data) {
        Scanner s = new Scanner(data);
        String timeStr = s.findWithinHorizon(
                Pattern.compile("(?<=time=)[\\d:.]*"), 0);
        if (timeStr != null) {
            String[] tokens = timeStr.split(":");

            if (get_video_duration != 0) {
                float progress = (Integer.parseInt(tokens[0]) * 3600
                        + Integer.parseInt(tokens[1]) * 60 + Float
                        .parseFloat(tokens[2]))
                        / (get_video_duration / 1000.0f) * 100;
                // Capped because the encoded time can run past the summed lengths, for example
                // when a clip's length read as zero.
                if (progress > 100) {
                    progress = 100;
                }
                // Cutting at the dot truncates rather than rounds: 27.5 shows as "27 %", and the
                // cap shows as "100 %" from "100.0".
                String progressstr = String.valueOf(progress);
                int ind = progressstr.indexOf(".");
                final String precentage = progressstr.substring(0, ind) + " %";

                tv_textprogress.setText(precentage);
                Log.d("FFMPEG_PROGRESS: ", "=======PROGRESS======== " + progress);

            }
        }
    }

    /**
     * Eight digits of day of month, hour, minute and second; two joins in the same second on the
     * same day of month share a name, and -y lets the later one overwrite.
     */
    private String getVideoName() {
        return "TVC_VideoJoin_" + new SimpleDateFormat(
                "ddHHmmss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }


    /**
     * Builds an audio-only join: stream 0 of every input goes into concat with v=0:a=1, and the
     * result is labelled out and mapped, so each input's first stream has to be audio. Like
     * mergingVideos, it adds each clip's length to get_video_duration.
     */
    public String[] mergingaudio(String outputpath) {

        int noOfVideos = imageData.size();
        List<String> commands = new ArrayList<>();
        commands.add("-y");

        for (int i = 0; i < noOfVideos; i++) {
            commands.add("-i");
            commands.add(imageData.get(i).imagePath);
            MediaPlayer player = MediaPlayer.create(this, Uri.parse(imageData.get(i).imagePath));
            // null when the platform player can't open the clip: it adds nothing
            int duration = player != null ? player.getDuration() : 0;
            get_video_duration += duration;
            Log.e("getDuration", i + ".... " + duration);
            if (player != null) {
                player.release();
            }
        }
        commands.add("-filter_complex");

        StringBuilder audioBuilder;

        audioBuilder = new StringBuilder();

        for (int i = 0; i < noOfVideos; i++) {
            audioBuilder.append("[" + i + ":0]");
        }
        audioBuilder.append("concat=n=" + (noOfVideos) + ":v=0:a=1[out]");
        commands.add(audioBuilder.toString());
        commands.add("-map");
        commands.add("[out]");
        commands.add("-preset");
        commands.add("ultrafast");
        commands.add(outputpath);

        StringBuilder commandLine = new StringBuilder();
        for (String s : commands) {
            commandLine.append(s).append(" ");
        }

        return commands.toArray(new String[commands.size()]);
    }

}
