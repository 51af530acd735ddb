package tvc.videoconvertor.videoeditor.videocutter.VideoComprass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.CompressVideoFragment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.ViewpagerFragment;
import tvc.videoconvertor.videoeditor.videocutter.Model.InFoModel;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Shows the details of the video in "VideoPath" (video and audio tabs), read from FFmpeg's report
 * of the file, and hands the codec, frame rate and audio rate on to CompressVideoFragment.
 * videoconvterActivity shows the same details and only goes on elsewhere.
 */
public class VideoCompressActivity1 extends AppCompatActivity {

    protected String VideoPath, width, height;
    String VideoCodec, Video_fps, Audio_spinner_rate;
    ViewPager viewpager;
    TabLayout tablayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        VideoPath = getIntent().getStringExtra("VideoPath");
        viewpager = findViewById(R.id.viewpager);
        tablayout = findViewById(R.id.tablayout);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });

        // "-i" with no output prints the report of the input and exits with code 1, so the report
        // arrives in onFailure; both outcomes are read alike.
        FFmpeg.getInstance(this).execute(new String[]{"-i", VideoPath}, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String s) {
                showDetails(s);
            }

            @Override
            public void onFailure(String s) {
                showDetails(s);
            }
        });
    }

    /**
     * Reads the first video and audio stream lines of the report, e.g.
     * "Video: h264 (High) (avc1 / 0x31637661), yuv420p, 1280x720 [SAR 1:1 DAR 16:9], 1085 kb/s, 30 fps, ..."
     * and "Audio: aac (LC) (mp4a / 0x6134706D), 44100 Hz, stereo, fltp, 128 kb/s". The codec label
     * keeps its profile but not its tag ("h264 (High)").
     */
    void showDetails(String report) {
        final ArrayList<InFoModel> videoInfo = new ArrayList<>();
        final ArrayList<InFoModel> audioInfo = new ArrayList<>();
        videoInfo.add(new InFoModel("Name", new File(VideoPath).getName()));
        Matcher duration = Pattern.compile("Duration: ([\\d:.]+)").matcher(report);
        if (duration.find()) {
            videoInfo.add(new InFoModel("Duration", duration.group(1)));
        }

        Matcher video = Pattern.compile("Video: (.+?)(?: \\([^()]* / 0x\\w+\\))?, (.*)").matcher(report);
        if (video.find()) {
            VideoCodec = video.group(1);
            videoInfo.add(new InFoModel("Codec", VideoCodec));
            String rest = video.group(2);
            Matcher size = Pattern.compile("(\\d{2,})x(\\d{2,})").matcher(rest);
            if (size.find()) {
                width = size.group(1);
                height = size.group(2);
                videoInfo.add(new InFoModel("Resolution", width + "x" + height));
            }
            Matcher fps = Pattern.compile("([\\d.]+) fps").matcher(rest);
            if (fps.find()) {
                Video_fps = fps.group(1);
                videoInfo.add(new InFoModel("Frame rate", Video_fps + " fps"));
            }
            Matcher bitrate = Pattern.compile("(\\d+ kb/s)").matcher(rest);
            if (bitrate.find()) {
                videoInfo.add(new InFoModel("Bitrate", bitrate.group(1)));
            }
        }

        Matcher audio = Pattern.compile("Audio: (.+?)(?: \\([^()]* / 0x\\w+\\))?, (\\d+ Hz), ([^,]+)(.*)").matcher(report);
        if (audio.find()) {
            Audio_spinner_rate = audio.group(2);
            audioInfo.add(new InFoModel("Codec", audio.group(1)));
            audioInfo.add(new InFoModel("Sample rate", Audio_spinner_rate));
            audioInfo.add(new InFoModel("Channels", audio.group(3)));
            Matcher bitrate = Pattern.compile("(\\d+ kb/s)").matcher(audio.group(4));
            if (bitrate.find()) {
                audioInfo.add(new InFoModel("Bitrate", bitrate.group(1)));
            }
        }

        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new ViewpagerFragment(position == 0 ? videoInfo : audioInfo);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Video" : "Audio";
            }
        });
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * Next: the compression options sheet, with what it reads of the source.
     */
    protected void onNext() {
        CompressVideoFragment fragment = new CompressVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Video_Path", VideoPath);
        bundle.putString("VideoCodec", VideoCodec);
        bundle.putString("Video_fps", Video_fps);
        bundle.putString("Audio_spinner_rate", Audio_spinner_rate);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "");
    }
}
