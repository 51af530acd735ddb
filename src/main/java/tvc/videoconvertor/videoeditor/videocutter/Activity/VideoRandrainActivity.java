/*
 * Runs one FFmpeg job picked by the "Video_Type" extra of the starting intent: a format
 * conversion, a cut, a join, a speed change, a reverse, a rotation or flip, a compression, an
 * audio extraction or an audio cut. The result is written under the app folder's Video or Audio
 * subfolder, or its root for joins. onCreate creates the folders when missing, fills
 * get_video_duration in milliseconds, builds an argument array with the helper builders and passes
 * it to execFFmpegBinary with the output file and an audio flag. Each FFmpeg progress line is
 * parsed for its time= value and drawn against that duration. When the job finishes, the screen
 * shows a success animation, may show an interstitial while inForeground holds, and then opens the
 * audio or video preview with the output path. Reversing chains two runs, a cut into an
 * intermediate file and then a reverse pass started from the first run's onFinish.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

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

import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Utill.FileUtils;
import tvc.videoconvertor.videoeditor.videocutter.Utill.Utills;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.ImageData;

public class VideoRandrainActivity extends AppCompatActivity {
    /**
     * Application context, used to build the preview intents inside the FFmpeg and ad callbacks.
     */
    Context mContext;
    /**
     * Expected output length in milliseconds, the divisor for the progress bar. The value 0 leaves
     * the bar untouched, and the join branch sums each clip's length into it.
     */
    long get_video_duration;
    ProgressBar progressbar;
    Dialog progressDialog = null;
    /**
     * Source path for the speed and reverse jobs. getcommand reads it, so it must be set before
     * that call.
     */
    String intputpath;
    FFmpeg ffmpeg;
    LinearLayout lv_google_native;
    /**
     * Holds the last speed command built. It is a field, so its value survives between getcommand
     * calls.
     */
    String[] slowMotionCommand;
    /**
     * Clips to join, in output order. mergingVideos reads each entry's imagePath.
     */
    private ArrayList<ImageData> imageList = new ArrayList<>();
    TextView tv_subtext;
    /**
     * Rotation angle in degrees, kept as text. rotatecommand puts it straight into the rotate
     * filter expression.
     */
    String rotationDegrees = "0";

    /**
     * Absolute path of the app folder. Every output path in onCreate, except the speed, reverse,
     * rotate, VideoCompress1 and audio branches which use FileUtils.APP_DIRECTORY directly, is
     * built from it.
     */
    File appFolder;
    LottieAnimationView lottie_progress, lottie_sucess;


    /**
     * Sets up the views and folders, then reads "Video_Type" and starts exactly one FFmpeg job for
     * the first label that matches. A label that matches no branch starts nothing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videorandering);
        // Set before any job starts, so a job that finishes before onResume still counts as
        // foreground.
        inForeground = true;
        mContext = getApplicationContext();
        lv_google_native = findViewById(R.id.lv_google_native);
        lottie_progress = findViewById(R.id.lottie_progress);
        lottie_sucess = findViewById(R.id.lottie_sucess);
        progressbar = findViewById(R.id.progressbar);
        // Tints the progress drawable with the app's main colour.
        progressbar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.main), PorterDuff.Mode.SRC_IN);
        get_video_duration = 0;
        tv_subtext = findViewById(R.id.tv_subtext);
        // Caches an FFmpeg instance in the ffmpeg field. execFFmpegBinary calls FFmpeg.getInstance
        // again on its own.
        loadFFMpegBinary();


        Intent intent = getIntent();
        TextView tv_title = findViewById(R.id.tv_title);

        // APP_DIRECTORY is static and shared. The Video and Audio subfolders are created in both
        // cases because every output path below writes into one of them. mkdir creates only one
        // level, so the parent must already exist.
        if (FileUtils.APP_DIRECTORY == null) {
            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            FileUtils.APP_DIRECTORY = new File(path, "TVC");
            appFolder = new File(FileUtils.APP_DIRECTORY.getAbsolutePath());
            if (!appFolder.exists()) {
                appFolder.mkdir();
            }


            File folder = new File(appFolder, "Video");
            if (!folder.exists()) {
                folder.mkdir();
            }
            File audioFolder = new File(appFolder, "Audio");
            if (!audioFolder.exists()) {
                audioFolder.mkdir();
            }
        } else {

            appFolder = new File(FileUtils.APP_DIRECTORY.getAbsolutePath());
            if (!appFolder.exists()) {
                appFolder.mkdir();
            }
            File folder = new File(appFolder, "Video");
            if (!folder.exists()) {
                folder.mkdir();
            }
            File audioFolder = new File(appFolder, "Audio");
            if (!audioFolder.exists()) {
                audioFolder.mkdir();
            }
        }
        AdsPlacment.showGoogleNativeAds(VideoRandrainActivity.this, lv_google_native);

        // The "Video_Type" extra must be present. Each branch calls equalsIgnoreCase on it, so a
        // missing value throws NullPointerException here.
        if (intent.getStringExtra("Video_Type").equalsIgnoreCase("VideoCompress")) {
            tv_title.setText("Create Video");
            String Video_Path = intent.getExtras().getString("Video_Path");
            // Width and height default to 0. With 0 and 0, height > width is false in
            // buildFFmpegCommand, so the landscape scale branch is taken.
            int Width = intent.getExtras().getInt("width", 0);
            int Height = intent.getExtras().getInt("height", 0);
            String Video_fps = intent.getExtras().getString("Video_fps");
            String Video_codec = intent.getExtras().getString("Video_codec");
            String Video_resolution = intent.getExtras().getString("Video_resolution");

            intent.getExtras().getString("Video_Bitrate");
            String Video_Format = intent.getExtras().getString("Video_Formate");

            String Audio_spinner_codec = intent.getExtras().getString("Audio_spinner_codec");
            String Audio_spinner_rate = intent.getExtras().getString("Audio_spinner_rate");

            // Video_Format is appended as is, so it must carry its own leading dot. For example
            // ".mp4" gives a name like TVC_VideoConvert_05143012.mp4.
            File output_path = new File(appFolder, "Video/" + getVideoName() + Video_Format);
            MediaPlayer mediaPlayer = MediaPlayer.create(VideoRandrainActivity.this, Uri.parse(Video_Path));
            // Duration in milliseconds, used to scale the progress bar. mediaPlayer is null when
            // the platform player can't open the file; FFmpeg may still read it.
            if (mediaPlayer != null) {
                get_video_duration = mediaPlayer.getDuration();
                mediaPlayer.release();
            }

            // Here the codec string picks the command. The three values vob, asf and mpg get fixed
            // argument lists, and everything else goes through buildFFmpegCommand.
            if (Video_codec.equalsIgnoreCase("vob")) {
                List<String> commandList = new ArrayList<>();
                commandList.add("-y");
                commandList.add("-i");
                commandList.add(Video_Path);
                // -target pal-dvd lets FFmpeg choose the PAL DVD codecs, frame size and rate
                // itself, so no -c:v or -s is given.
                commandList.add("-target");
                commandList.add("pal-dvd");
                commandList.add(output_path.getAbsolutePath());
                String[] complexCommand = commandList.toArray(new String[commandList.size()]);

                execFFmpegBinary(complexCommand, output_path, false);
            } else if (Video_codec.equalsIgnoreCase("asf")) {

                List<String> commandList = new ArrayList<>();
                commandList.add("-i");
                commandList.add(Video_Path);
                // -b sets the video bitrate to 400k and -ab sets the audio bitrate to 128k.
                commandList.add("-b");
                commandList.add("400k");
                commandList.add("-ab");
                commandList.add("128k");
                commandList.add("-preset");
                commandList.add("ultrafast");
                commandList.add(output_path.getAbsolutePath());

                String[] complexCommand = commandList.toArray(new String[commandList.size()]);

                execFFmpegBinary(complexCommand, output_path, false);
            } else if (Video_codec.equalsIgnoreCase("mpg")) {

                List<String> commandList = new ArrayList<>();
                commandList.add("-i");
                commandList.add(Video_Path);
                commandList.add("-c:v");
                // MPEG-2 video at fixed quantizer 5 with MP2 audio, muxed as a vob stream whatever
                // the file extension is.
                commandList.add("mpeg2video");
                commandList.add("-q:v");
                commandList.add("5");
                commandList.add("-c:a");
                commandList.add("mp2");
                commandList.add("-f");
                commandList.add("vob");
                commandList.add("-preset");
                commandList.add("ultrafast");
                commandList.add(output_path.getAbsolutePath());

                String[] complexCommand = commandList.toArray(new String[commandList.size()]);

                execFFmpegBinary(complexCommand, output_path, false);

            } else {
                // buildFFmpegCommand returns CharSequence elements, but it only ever adds Strings,
                // so toArray into a String array succeeds. A non-String element would raise
                // ArrayStoreException.
                ArrayList<CharSequence> commandList = buildFFmpegCommand(Video_Path, output_path, Video_codec, Video_fps, Video_resolution, Height, Width, Audio_spinner_rate, Audio_spinner_codec);
                execFFmpegBinary(commandList.toArray(new String[commandList.size()]), output_path, false);
            }
        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("VideoCutter")) {
            tv_title.setText("Create Video");
            String Video_Path = intent.getExtras().getString("Video_Path");
            String Video_start = intent.getExtras().getString("Video_start");
            String Video_end = intent.getExtras().getString("Video_end");

            try {
                // Start and end are millisecond positions. For example, start 5000 and end 20000
                // give a progress length of 15000.
                get_video_duration = Long.parseLong(Video_end) - Long.parseLong(Video_start);
            } catch (Exception e) {
                e.printStackTrace();
            }

            File output_path = new File(appFolder, "Video/" + getVideoName() + ".mp4");
            // Seek and length are cut to whole seconds by integer division. Start 5500 gives "-ss
            // 5", and end 20900 gives "-t 15" because 15400 / 1000 = 15. These parses sit outside
            // the try above, so a non-numeric extra throws NumberFormatException here.
            String[] complexCommand = {"-ss", "" + Long.parseLong(Video_start) / 1000, "-y", "-i", Video_Path, "-t", "" + (Long.parseLong(Video_end) - Long.parseLong(Video_start)) / 1000, "-vcodec", "copy", "-preset", "ultrafast", output_path.getAbsolutePath()};
            execFFmpegBinary(complexCommand, output_path, false);
        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("JoinVideo")) {
            tv_title.setText("Create Video");
            // The bundle key "bundel" must match the key the sender used.
            Bundle bundle = intent.getBundleExtra("bundel");
            try {
                // If the bundle is absent, the exception is caught and imageList keeps its empty
                // list.
                imageList = (ArrayList<ImageData>) bundle.getSerializable("ARRAYLIST");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String outputfilename = intent.getStringExtra("outputfilename");

            // The joined file goes to the root of appFolder, not to the Video subfolder the other
            // branches use.
            File output_path = new File(appFolder, outputfilename);
            execFFmpegBinary(mergingVideos(output_path.getAbsolutePath()), output_path, false);

        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("SlowMotionVideo")) {
            tv_title.setText("Create Video");
            intputpath = intent.getExtras().getString("VideoPath");
            String quality = intent.getStringExtra("selectionQuality");
            String outputfilename = intent.getStringExtra("outputfilename");
            // The timing value picks a speed step in getcommand. It defaults to 0, which yields a
            // null command.
            int timing = intent.getIntExtra("timing", 0);
            // APP_DIRECTORY is the folder appFolder was built from, so this is the same Video
            // subfolder.
            File output_path = new File(FileUtils.APP_DIRECTORY, "Video/" + outputfilename);

            execFFmpegBinary(getcommand(timing, output_path, quality), output_path, false);
        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("ReversVideo")) {
            tv_title.setText("Create Video");
            intputpath = intent.getStringExtra("VideoPath");
            String quality = intent.getStringExtra("selectionQuality");
            String Video_start = intent.getStringExtra("Video_start");
            String Video_end = intent.getStringExtra("Video_end");

            String outputfilename = intent.getStringExtra("outputfilename");
            File reversedPath = new File(FileUtils.APP_DIRECTORY, "Video/" + outputfilename);
            // The intermediate cut goes to the root of APP_DIRECTORY. The reversed result goes to
            // its Video folder (reversedPath), so the two paths differ.
            File output_path = new File(FileUtils.APP_DIRECTORY, "" + outputfilename);


            try {
                get_video_duration = Long.parseLong(Video_end) - Long.parseLong(Video_start);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // First cut the selected range, then reverse it into the Video folder
            String[] complexCommand = {"-ss", "" + Long.parseLong(Video_start) / 1000, "-y", "-i", intputpath, "-t", "" + (Long.parseLong(Video_end) - Long.parseLong(Video_start)) / 1000, "-vcodec", "copy", "-preset", quality, output_path.getAbsolutePath()};
            execFFmpegBinaryThenReverse(complexCommand, output_path, reversedPath, false);

        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("RotateVideo")) {
            tv_title.setText("Create Video");
            String Video_Path = intent.getExtras().getString("Video_Path");
            // The rotation label is matched case-insensitively against the exact texts below.
            String video_rotate = intent.getExtras().getString("video_rotate");
            // getRotateVideoName gives the same TVC_VideoConvert_ prefix as getVideoName.
            File output_path = new File(FileUtils.APP_DIRECTORY, "Video/" + getRotateVideoName() + ".mp4");

            MediaPlayer mediaPlayer = MediaPlayer.create(VideoRandrainActivity.this, Uri.parse(Video_Path));
            // null when the platform player can't open the file; FFmpeg may still read it
            if (mediaPlayer != null) {
                get_video_duration = mediaPlayer.getDuration();
                mediaPlayer.release();
            }


            // rotationDegrees must be set before rotatecommand is called, because that method reads
            // the field. A value matching no case starts no command.
            if (video_rotate.equalsIgnoreCase("Clockwise (90)")) {
                rotationDegrees = "90";
                execFFmpegBinary(rotatecommand(Video_Path, output_path), output_path, false);
            } else if (video_rotate.equalsIgnoreCase("Counter Clockwise (90)")) {
                rotationDegrees = "270";
                execFFmpegBinary(rotatecommand(Video_Path, output_path), output_path, false);
            } else if (video_rotate.equalsIgnoreCase("180")) {
                rotationDegrees = "180";
                execFFmpegBinary(rotatecommand(Video_Path, output_path), output_path, false);
            } else if (video_rotate.equalsIgnoreCase("Vertical Flip")) {
                execFFmpegBinary(rotatecommand_Vflip(Video_Path, output_path), output_path, false);
            } else if (video_rotate.equalsIgnoreCase("Horizontal Flip")) {
                execFFmpegBinary(rotatecommand_Hflip(Video_Path, output_path), output_path, false);
            }

        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("VideoCompress1")) {
            tv_title.setText("Create Video");
            String Video_Path = intent.getExtras().getString("Video_Path");
            intent.getExtras().getString("video_rotate");
            // The defaults 720 and 1280 make height > width, so the portrait scale branch is used
            // when the size extras are missing.
            int Width = intent.getExtras().getInt("width", 720);
            int Height = intent.getExtras().getInt("height", 1280);
            String videoFormate = intent.getExtras().getString("videoFormate");
            intent.getExtras().getString("selectionQuality");
            String VideoCodec = intent.getExtras().getString("VideoCodec");
            String Video_fps = intent.getExtras().getString("Video_fps");
            String Audio_spinner_rate = intent.getExtras().getString("Audio_spinner_rate");

            MediaPlayer mediaPlayer = MediaPlayer.create(VideoRandrainActivity.this, Uri.parse(Video_Path));
            // null when the platform player can't open the file; FFmpeg may still read it
            if (mediaPlayer != null) {
                get_video_duration = mediaPlayer.getDuration();
                mediaPlayer.release();
            }

            getCompressVideoName();
            // Output name is TVC_Compress_ plus the stamp plus videoFormate, which here carries
            // its dot, as the ".vob" comparisons below show.
            File output_path = new File(FileUtils.APP_DIRECTORY, "Video/" + getCompressVideoName() + videoFormate);


            // Unlike the VideoCompress branch, the container extension picks the command here, not
            // the codec.
            if (videoFormate.equalsIgnoreCase(".vob")) {
                List<String> commandList = new ArrayList<>();
                commandList.add("-y");
                commandList.add("-i");
                commandList.add(Video_Path);
                commandList.add("-target");
                commandList.add("pal-dvd");
                commandList.add(output_path.getAbsolutePath());
                String[] complexCommand = commandList.toArray(new String[commandList.size()]);

                execFFmpegBinary(complexCommand, output_path, false);
            } else if (videoFormate.equalsIgnoreCase(".asf")) {

                List<String> commandList = new ArrayList<>();
                commandList.add("-i");
                commandList.add(Video_Path);
                commandList.add("-b");
                commandList.add("400k");
                commandList.add("-ab");
                commandList.add("128k");
                commandList.add("-preset");
                commandList.add("ultrafast");
                commandList.add(output_path.getAbsolutePath());

                String[] complexCommand = commandList.toArray(new String[commandList.size()]);

                execFFmpegBinary(complexCommand, output_path, false);
            } else if (videoFormate.equalsIgnoreCase(".mpg")) {

                List<String> commandList = new ArrayList<>();
                commandList.add("-i");
                commandList.add(Video_Path);
                commandList.add("-c:v");
                commandList.add("mpeg2video");
                commandList.add("-q:v");
                commandList.add("5");
                commandList.add("-c:a");
                commandList.add("mp2");
                commandList.add("-f");
                commandList.add("vob");
                commandList.add("-preset");
                commandList.add("ultrafast");
                commandList.add(output_path.getAbsolutePath());

                String[] complexCommand = commandList.toArray(new String[commandList.size()]);

                execFFmpegBinary(complexCommand, output_path, false);

            } else {
                // Resolution is fixed at "720" and the audio codec at "aac", so only the codec,
                // frame rate, sample rate and size extras vary the output.
                ArrayList<CharSequence> commandList = buildFFmpegCommand(Video_Path, output_path, VideoCodec, Video_fps, "720", Height, Width, Audio_spinner_rate, "aac");
                Log.d("^^^^^^^^^^", "111111111122222222222222333333333");
                execFFmpegBinary(commandList.toArray(new String[commandList.size()]), output_path, false);
            }
        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("VideoToAudio")) {
            tv_title.setText("Create Audio");
            String Video_Path = intent.getExtras().getString("Video_Path");
            // audio_formate is used as the file extension, and from it FFmpeg picks the output
            // format and its default audio encoder.
            String audio_formate = intent.getExtras().getString("audio_formate");
            String audio_bitrate = intent.getExtras().getString("audio_bitrate");

            getVideoTOAudioName();
            MediaPlayer mediaPlayer = MediaPlayer.create(VideoRandrainActivity.this, Uri.parse(Video_Path));
            // null when the platform player can't open the file; FFmpeg may still read it
            if (mediaPlayer != null) {
                get_video_duration = mediaPlayer.getDuration();
                mediaPlayer.release();
            }

            File output_path = new File(FileUtils.APP_DIRECTORY, "Audio/" + getVideoTOAudioName() + audio_formate);
            // -vn drops the video stream. A bitrate label such as "192kb/s CBR" becomes "192k"
            // through the replace.
            String[] complexCommand = {"-y", "-i", Video_Path, "-vn", "-b:a", audio_bitrate.replace("kb/s CBR", "k"), "-strict", "experimental", output_path.getAbsolutePath()};
            // true routes the finished file to the audio preview screen.
            execFFmpegBinary(complexCommand, output_path, true);

        } else if (intent.getStringExtra("Video_Type").equalsIgnoreCase("AudioCuttor")) {
            tv_title.setText("Create Audio");
            String audio_Path = intent.getExtras().getString("audio_Path");
            String audio_start = intent.getExtras().getString("audio_start");
            String audio_end = intent.getExtras().getString("audio_end");
            String outpath = intent.getExtras().getString("outputpathname");
            String audio_formate = intent.getExtras().getString("audio_formate");
            // The bitrate label is turned into FFmpeg's "k" form before use, for example "128kb/s
            // CBR" becomes "128k".
            String audio_bitrate = intent.getExtras().getString("audio_bitrate").replace("kb/s CBR", "k");


            File output_path = new File(FileUtils.APP_DIRECTORY, "Audio/" + outpath + audio_formate);
            // Same whole-second arithmetic as the video cut. Start 2500 and end 9999 give "-ss 2"
            // and "-t 7". -acodec copy keeps the audio stream as it is.
            String[] complexCommand = {"-ss", "" + Long.parseLong(audio_start) / 1000, "-y", "-i", audio_Path, "-t", "" + (Long.parseLong(audio_end) - Long.parseLong(audio_start)) / 1000, "-acodec", "copy", "-b:a", audio_bitrate, "-preset", "ultrafast", output_path.getAbsolutePath()};
            execFFmpegBinary(complexCommand, output_path, true);

        }
    }

    /**
     * Assembles a conversion command in a fixed order: input, video codec options picked from the
     * first word of vcodec, sample rate and audio codec, an optional scale filter, frame rate,
     * pixel format and output path. height and width come from the caller and only pick the scale
     * orientation. resolution gives the target length of the fixed side.
     */
    public ArrayList<CharSequence> buildFFmpegCommand(String inputPath, File outputPath, String vcodec, String fps, String resolution, int height, int width, String Audio_spinner_rate, String Audio_spinner_codec) {

        ArrayList<CharSequence> vfComplexCommand = new ArrayList<CharSequence>();
        vfComplexCommand.add("-y");
        vfComplexCommand.add("-i");
        vfComplexCommand.add(inputPath);

        // Keep only the codec name before the first space
        try {
            // For example "h264 (High)" becomes "h264". With no space, indexOf returns -1 and
            // substring throws, which is caught and leaves vcodec unchanged.
            vcodec = vcodec.substring(0, vcodec.indexOf(" "));
        }catch (Exception e){e.printStackTrace();}

        // h264, h263 and h261 are all encoded with libx264, the same as the fallback branch.
        if (vcodec.equalsIgnoreCase("h264") || vcodec.equalsIgnoreCase("h263") || vcodec.equalsIgnoreCase("h261")) {
            vfComplexCommand.add("-preset");
            vfComplexCommand.add("ultrafast");
            vfComplexCommand.add("-strict");
            vfComplexCommand.add("-2");
            vfComplexCommand.add("-c:v");
            vfComplexCommand.add("libx264");

        } else if (vcodec.equalsIgnoreCase("vob")) {
            // The vob value gets the PAL DVD preset instead of an explicit encoder.
            vfComplexCommand.add("-target");
            vfComplexCommand.add("pal-dvd");

        } else if (vcodec.equalsIgnoreCase("mpeg2")) {
            vfComplexCommand.add("-strict");
            vfComplexCommand.add("-2");
            vfComplexCommand.add("-c:v");
            vfComplexCommand.add("mpeg2video");


        } else if (vcodec.equalsIgnoreCase("mpeg1")) {
            vfComplexCommand.add("-strict");
            vfComplexCommand.add("-2");
            vfComplexCommand.add("-c:v");
            vfComplexCommand.add("mpeg1video");

        } else if (vcodec.equalsIgnoreCase("WMV2")) {
            vfComplexCommand.add("-strict");
            vfComplexCommand.add("-2");
            vfComplexCommand.add("-c:v");
            // WMV2 is passed to FFmpeg as the encoder name "wmv2".
            vfComplexCommand.add(vcodec.toLowerCase());

        } else if (vcodec.equalsIgnoreCase("mpeg4")) {

            vfComplexCommand.add("-strict");
            vfComplexCommand.add("-2");
            vfComplexCommand.add("-c:v");
            vfComplexCommand.add(vcodec.toLowerCase());
            // With mpeg4, the xvid tag is written and -q:v 1 is used, the finest quantizer on
            // mpeg4's 1–31 scale. mp4 and 3gp take no xvid tag: FFmpeg refuses to write it there.
            if (!outputPath.getName().endsWith(".mp4") && !outputPath.getName().endsWith(".3gp")) {
                vfComplexCommand.add("-vtag");
                vfComplexCommand.add("xvid");
            }
            vfComplexCommand.add("-q:v");
            vfComplexCommand.add("1");

        } else {

            vfComplexCommand.add("-preset");
            vfComplexCommand.add("ultrafast");
            vfComplexCommand.add("-strict");
            vfComplexCommand.add("-2");
            vfComplexCommand.add("-c:v");
            vfComplexCommand.add("libx264");
        }

        // Concatenating with "" turns a null rate into the text "null" instead of throwing here.
        String Audio_rate = Audio_spinner_rate + "";

        // Keep only the sample rate number before the first space
        try {
            // For example "44100 Hz" becomes "44100". With no space the exception is caught and
            // the text is used whole.
            Audio_rate = Audio_rate.substring(0, Audio_rate.indexOf(" "));
        }catch (Exception e){e.printStackTrace();}


        vfComplexCommand.add("-ar");
        vfComplexCommand.add(Audio_rate);

        vfComplexCommand.add("-c:a");
        // The audio codec label is lowercased for FFmpeg, for example "AAC" becomes "aac". A null
        // value throws here, outside any try.
        vfComplexCommand.add(Audio_spinner_codec.toLowerCase());

        try {
            // "720p" gives 720. A value that does not parse throws before "-vf" is added, so no
            // scaling is applied and the source size is kept.
            int filterWidth = Integer.parseInt(resolution.replace("p", "").trim());

            // Scale to the chosen size while keeping the aspect ratio
            vfComplexCommand.add("-vf");
            // trunc(x/2)*2 rounds the computed side down to an even number, which yuv420p output
            // needs. With resolution 720, a portrait 1080x1920 source gives scale=720:1280, and a
            // landscape 1920x1080 source gives 1280:720.
            if (height > width) {
                vfComplexCommand.add("scale=" + filterWidth + ":trunc(ow/a/2)*2");
            } else
                vfComplexCommand.add("scale=trunc(oh*a/2)*2:" + filterWidth);

        } catch (Exception e) {
            e.printStackTrace();
        }

        vfComplexCommand.add("-r");
        // A null fps becomes the text "null", the same as the sample rate.
        vfComplexCommand.add(fps + "");

        vfComplexCommand.add("-pix_fmt");
        // 4:2:0 pixel format, which most players and hardware decoders accept.
        vfComplexCommand.add("yuv420p");

        vfComplexCommand.add(outputPath.getAbsolutePath());

        return vfComplexCommand;
    }


    /**
     * The stamp holds the day of the month and the time to the second. Names therefore repeat
     * every month, and two calls within one second return the same name.
     */
    private String getVideoName() {
        String s = "TVC_VideoConvert_";
        String timeStamp;
        timeStamp = new SimpleDateFormat("ddHHmmss", Locale.ENGLISH).format(new Date());
        return s + timeStamp;
    }

    /**
     * Gives the same prefix and stamp as getVideoName.
     */
    private String getRotateVideoName() {
        String s = "TVC_VideoConvert_";
        String timeStamp;
        timeStamp = new SimpleDateFormat("ddHHmmss", Locale.ENGLISH).format(new Date());
        return s + timeStamp;
    }

    /**
     * Calling it twice within one second gives the same name, so the result used for the path
     * matches any earlier call in that second.
     */
    private String getCompressVideoName() {
        String s = "TVC_Compress_";
        String timeStamp;
        timeStamp = new SimpleDateFormat("ddHHmmss", Locale.ENGLISH).format(new Date());
        return s + timeStamp;
    }

    /**
     * Audio extraction names use their own prefix but the same day-and-time stamp.
     */
    private String getVideoTOAudioName() {
        String s = "TVC_VidToAudio_";
        String timeStamp;
        timeStamp = new SimpleDateFormat("ddHHmmss", Locale.ENGLISH).format(new Date());
        return s + timeStamp;
    }

    /**
     * Creates the FFmpeg instance only once. Any exception is printed and leaves ffmpeg null.
     */
    void loadFFMpegBinary() {
        try {
            if (ffmpeg == null) {
                ffmpeg = FFmpeg.getInstance(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the command asynchronously and reacts to its callbacks. Progress lines move the bar,
     * failure closes the screen, and finish shows success before handing output_path to a preview
     * screen. audioView picks the audio or the video preview.
     */
    void execFFmpegBinary(final String[] command, final File output_path, final boolean audioView) {

        if (FFmpeg.getInstance(this).isSupported()) {
            try {
                FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String s) {
                        // progressDialog is only stopped when it is set.
                        if (progressDialog != null) {
                            Utills.stopLoader(progressDialog);
                        }
                        // Closing here makes isFinishing true, which onFinish checks to skip the
                        // success path.
                        finish();
                        Log.e("BackGround FFMPEG -->>>", "FAILED with output : " + s);

                    }

                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onProgress(String s) {
                        // Each progress line is passed to method_getprocess, which extracts the
                        // time= value.
                        method_getprocess(s);
                        Log.e("audio", s);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // After onFailure the screen is closing: no result to show.
                        if (isFinishing()) {
                            return;
                        }
                        // Swaps the running animation for the success animation before any
                        // navigation.
                        lottie_progress.setVisibility(View.GONE);
                        lottie_sucess.setVisibility(View.VISIBLE);
                        lottie_sucess.playAnimation();

                        if (progressDialog != null) {
                            Utills.stopLoader(progressDialog);

                        }

                        // inForeground is false between onPause and onResume. In that case no ad
                        // is tried and the preview opens after 1.5 seconds.
                        if (inForeground) {
                            // A new listener is set on each run, so the dismissal always opens
                            // this run's output_path.
                            InterstitialAd interstitialAd = AdsPlacment.getFacebookFullscreenads(VideoRandrainActivity.this);
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Dismissing the ad is what moves on to the preview. Both
                                    // screens get the path plus "backpressed" and "rateas" set to
                                    // true.
                                    if (audioView) {
                                        Intent intent = new Intent(mContext, AudioPreviewActivity.class);
                                        intent.putExtra("AudioPath", output_path.getAbsolutePath());
                                        intent.putExtra("backpressed", true);
                                        intent.putExtra("rateas", true);
                                        startActivity(intent);
                                        // Finishing after startActivity removes this screen, so
                                        // back from the preview does not return to it.
                                        finish();
                                    } else {
                                        Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                                        intent.putExtra("VideoPath", output_path.getAbsolutePath());
                                        intent.putExtra("backpressed", true);
                                        intent.putExtra("rateas", true);
                                        startActivity(intent);
                                        finish();
                                    }
                                    // Once the ad is dismissed, load the next one to show later
                                    AdsPlacment.loadInterstitialFB(VideoRandrainActivity.this);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                            // With no ad ready, a load is requested for a later run, and the
                            // preview opens after 1500 ms without an ad.
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                AdsPlacment.loadInterstitialFB(VideoRandrainActivity.this);
                                if (audioView) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(mContext, AudioPreviewActivity.class);
                                            intent.putExtra("AudioPath", output_path.getAbsolutePath());
                                            intent.putExtra("backpressed", true);
                                            intent.putExtra("rateas", true);
                                            startActivity(intent);
                                            finish();

                                        }
                                    }, 1500);
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                                            intent.putExtra("VideoPath", output_path.getAbsolutePath());
                                            intent.putExtra("backpressed", true);
                                            intent.putExtra("rateas", true);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 1500);
                                }
                            }

                        } else {
                            // Background path: the preview opens after the same 1500 ms delay,
                            // with no ad attempt.
                            if (audioView) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, AudioPreviewActivity.class);
                                        intent.putExtra("AudioPath", output_path.getAbsolutePath());
                                        intent.putExtra("backpressed", true);
                                        intent.putExtra("rateas", true);
                                        startActivity(intent);
                                        finish();

                                    }
                                }, 1500);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, VideoPreviewActivity.class);
                                        intent.putExtra("VideoPath", output_path.getAbsolutePath());
                                        intent.putExtra("backpressed", true);
                                        intent.putExtra("rateas", true);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1500);
                            }

                        }

                    }
                });
            } catch (Exception e) {
                // no command (an unknown speed step) or one already running: the screen closes,
                // as on failure
                e.printStackTrace();
                finish();
            }
        } else {
            // On an unsupported device only a toast appears. No job runs and the screen stays
            // open.
            Toast.makeText(getApplicationContext(), "Device Not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Two-step command for reversing. The first command writes the cut range to output_path, then
     * onFinish starts the reverse pass into reversedPath. Progress is measured against the same
     * get_video_duration in both passes.
     */
    void execFFmpegBinaryThenReverse(final String[] command, final File output_path, final File reversedPath, final boolean audioView) {
        // Shown during the cut pass. It is replaced once the reverse pass has been started.
        tv_subtext.setText("Creating your video please wait a moment");
        if (FFmpeg.getInstance(this).isSupported()) {
            try {
                FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String s) {
                        if (progressDialog != null) {
                            Utills.stopLoader(progressDialog);
                        }
                        finish();
                        Log.e("BackGround FFMPEG -->>>", "FAILED with output : " + s);
                    }

                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onProgress(String s) {
                        method_getprocess(s);
                        Log.e("audio", s);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // Same guard as in execFFmpegBinary: a failed cut has already called
                        // finish.
                        if (isFinishing()) {
                            return;
                        }
                        // Second pass, run only after the cut succeeds. It reverses both video and
                        // audio from the cut clip into reversedPath. reverse and areverse keep the whole
                        // clip in memory, so cutting first keeps that input short.
                        String[] command = {"-i", output_path.getAbsolutePath(), "-vf", "reverse", "-af", "areverse", reversedPath.getAbsolutePath()};
                        // This call runs the normal finish handling for the second pass. reversedPath
                        // becomes the file handed to the preview screen.
                        execFFmpegBinary(command, reversedPath, audioView);
                        // The reverse run starts asynchronously inside execFFmpegBinary, so this
                        // text shows while it runs.
                        tv_subtext.setText("Creating your reverse Video please wait a moment");
                    }
                });
            } catch (Exception e) {
                // no command (an unknown speed step) or one already running: the screen closes,
                // as on failure
                e.printStackTrace();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Device Not Supported", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns an FFmpeg progress line into a percentage. For example, time=00:01:23.45 is 0*3600 +
     * 1*60 + 23.45 = 83.45 s, and against a get_video_duration of 166900 ms (166.9 s) that gives
     * 50.
     */
    private void method_getprocess(String message) {

        Scanner scanner = new Scanner(message);
        // A horizon of 0 makes the scanner search the whole line. The lookbehind keeps "time=" out
        // of the match.
        String matchString = scanner.findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);

        if (matchString != null) {
            String[] array = matchString.split(":");

            // With a duration of 0 the float division would give Infinity, which the clamp would
            // turn into 100. Skipping it keeps the bar where it is.
            if (get_video_duration != 0) {
                try {
                    // A value such as "N/A" leaves an empty match, and parsing it throws
                    // NumberFormatException, which is caught so no update happens.
                    float elapsedSeconds = Integer.parseInt(array[0]) * 3600 + Integer.parseInt(array[1]) * 60 + Float.parseFloat(array[2]);

                    float progress = (elapsedSeconds / (get_video_duration / 1000.0F)) * 100;

                    // Clamped because the elapsed time can exceed the measured duration, for
                    // example when a cut length was rounded down to whole seconds.
                    if (progress > 100)
                        progress = 100;

                    progressbar.setProgress((int) progress);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Builds a join command. Each clip becomes an input in list order, and its duration is added
     * to get_video_duration. A filter graph normalises every video stream and concatenates it with
     * its audio, and the result is encoded once with libx264.
     */
    public String[] mergingVideos(String outputfile) {
        int length = imageList.size();
        List<String> list = new ArrayList<String>();
        list.add("-y");
        for (int i = 0; i < length; i++) {
            list.add("-i");
            list.add(imageList.get(i).imagePath);
            // The platform player is opened only to read the clip's length in milliseconds.
            MediaPlayer mediaPlayer = MediaPlayer.create(VideoRandrainActivity.this, Uri.parse(imageList.get(i).imagePath));
            // null when the platform player can't open the clip: it adds nothing
            int duration_v = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
            get_video_duration += duration_v;
            Log.e("getDuration", i + ".... " + duration_v);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        // Every input is scaled to 720x1280 with SAR 1 at 30 fps, because concat needs matching
        // frame size, aspect and rate on all segments. Each input must also have an audio stream, since [i:a] is
        // referenced for every one.
        list.add("-filter_complex");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("[");
            sb.append(i);
            sb.append(":");
            sb.append("v]scale=" + "720x1280,setsar=1,fps=30[v");
            sb.append(i);
            sb.append("];");
        }

        for (int i = 0; i < length; i++) {
            sb.append("[v" + i + "][" + i + ":a]");
        }

        // For two inputs the graph reads
        // "[0:v]scale=720x1280,setsar=1,fps=30[v0];[1:v]scale=720x1280,setsar=1,fps=30[v1];[v0][0:a][v1][1:a]
        // concat=n=2:v=1:a=1".
        list.add(sb.toString() + " concat=n=" + length + ":v=1:a=1");
        // The output size matches the scale in the graph, 720x1280.
        list.add("-s");
        list.add("720x1280");
        list.add("-vcodec");
        list.add("libx264");
        list.add("-crf");
        // CRF 27 on x264's 0–51 scale, where higher values give smaller files and lower quality.
        list.add("27");
        list.add("-preset");
        list.add("ultrafast");

        list.add(outputfile);

        StringBuilder sb1 = new StringBuilder();
        for (String str : list) {
            sb1.append(str);
            sb1.append(" ");
        }
        return list.toArray(new String[list.size()]);
    }


    /**
     * Maps a speed step to a command that rescales video timestamps with setpts and audio tempo
     * with atempo, so the two stay roughly in step. Output is mpeg4 at 2097k and 25 fps with the
     * given preset. Negative steps slow the clip down and positive steps speed it up.
     */
    public String[] getcommand(int timing, File output_path, String quality) {

        switch (timing) {
            case -8:
                // setpts 4.0 makes the video four times longer. The two atempo stages of 0.5
                // multiply to 0.25, which matches it while each stage stays within 0.5–2.0.
                slowMotionCommand = new String[]{"-y", "-i", intputpath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=4.0*PTS[v];[0:a]atempo=0.5,atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "25", "-vcodec", "mpeg4", "-preset", quality, output_path.getAbsolutePath()};
                break;
            case -5:
                slowMotionCommand = new String[]{"-y", "-i", intputpath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "25", "-vcodec", "mpeg4", "-preset", quality, output_path.getAbsolutePath()};
                break;
            case -3:
                // 1.4 times longer video with audio at 0.7 speed. 1.4 × 0.7 = 0.98, so the audio
                // runs close to the video.
                slowMotionCommand = new String[]{"-y", "-i", intputpath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=1.4*PTS[v];[0:a]atempo=0.7[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "25", "-vcodec", "mpeg4", "-preset", quality, output_path.getAbsolutePath()};
                break;
            // With 0, slowMotionCommand is null. Any value without a case returns whatever
            // slowMotionCommand held from an earlier call, since it is a field.
            case 0:
                slowMotionCommand = null;
                break;
            case 3:
                // 0.7 times the length and audio at 1.4 speed, the inverse of step -3.
                slowMotionCommand = new String[]{"-y", "-i", intputpath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.7*PTS[v];[0:a]atempo=1.4[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "25", "-vcodec", "mpeg4", "-preset", quality, output_path.getAbsolutePath()};
                break;
            case 5:
                slowMotionCommand = new String[]{"-y", "-i", intputpath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "25", "-vcodec", "mpeg4", "-preset", quality, output_path.getAbsolutePath()};
                break;
            case 8:
                // A quarter of the length. The two atempo stages of 2.0 give 4x audio speed.
                slowMotionCommand = new String[]{"-y", "-i", intputpath, "-strict", "experimental", "-filter_complex", "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]", "-map", "[v]", "-map", "[a]", "-b:v", "2097k", "-r", "25", "-vcodec", "mpeg4", "-preset", quality, output_path.getAbsolutePath()};
                break;
        }
        return slowMotionCommand;

    }

    /**
     * vflip turns each frame upside down. -c:a copy keeps the audio stream unencoded.
     */
    public String[] rotatecommand_Vflip(String inputPath, File output_path) {

        return new String[]{"-y", "-i", inputPath, "-vf", "vflip", "-c:a", "copy", "-preset", "ultrafast", output_path.getAbsolutePath()};

    }

    /**
     * hflip mirrors each frame left to right. The audio is copied the same way.
     */
    public String[] rotatecommand_Hflip(String inputPath, File output_path) {

        return new String[]{"-y", "-i", inputPath, "-vf", "hflip", "-c:a", "copy", "-preset", "ultrafast", output_path.getAbsolutePath()};

    }

    /**
     * The rotate filter takes radians, so the degree text is converted inside the filter
     * expression. For example "90*PI/180" evaluates to π/2.
     */
    public String[] rotatecommand(String inputPath, File output_path) {

        return new String[]{"-y", "-i", inputPath, "-filter_complex", "rotate=" + rotationDegrees + "*PI/180", "-c:a", "copy", "-preset", "ultrafast", output_path.getAbsolutePath()};

    }

    /**
     * Back is ignored while a job runs, so this screen only closes through the finish calls in the
     * callbacks.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Read in onFinish to decide whether to try an interstitial before opening the preview.
     */
    boolean inForeground = true;
    @Override
    protected void onPause() {
        // Cleared on pause so that a job finishing while the screen is hidden skips the ad.
        inForeground=false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Cleared again on stop, covering the case where the screen stops without a later resume.
        inForeground=false;
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Set again on resume, so later finishes may show an ad.
        inForeground=true;
        super.onResume();
    }
}
