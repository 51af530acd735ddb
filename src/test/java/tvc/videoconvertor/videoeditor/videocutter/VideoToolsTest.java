package tvc.videoconvertor.videoeditor.videocutter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import devicehost.Device;
import tvc.videoconvertor.videoeditor.videocutter.Activity.AudioPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoRandrainActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.main_trimmer2_activity;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.LoadingDialog;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.SlowMotion_VideoFragment;
import tvc.videoconvertor.videoeditor.videocutter.Slowmotion.VideoSlowMotionActivity;
import tvc.videoconvertor.videoeditor.videocutter.Tabactivity.video_activity_tab;
import tvc.videoconvertor.videoeditor.videocutter.VideoRotate.videorotationActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideotoAudio.videotoAudioActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 6–11: picking a video, then cut, reverse, slow motion, video to audio and rotate. */
public class VideoToolsTest extends AppTestCase {

    private static final File VIDEO_OUT = new File(Device.STORAGE, "TVC/Video");

    /** Job 6 (media store grid) and job 7: pick the clip, cut 1 s – 3 s, preview the 2 s cut. */
    @Test
    public void pickFromGridThenCut() throws Exception {
        File clip = video("grid.mp4");
        Activity picker = Device.launch(video_activity_tab.class, tool("Cutter"));
        tapIn(picker.findViewById(R.id.gridview), clip.getName());

        main_trimmer2_activity trimmer = waitFor(main_trimmer2_activity.class, 5000);
        assertEquals("Cutter", trimmer.getIntent().getStringExtra("typee"));
        assertEquals(clip.getAbsolutePath(), trimmer.getIntent().getStringExtra("VideoPath"));
        drag(trimmer.findViewById(R.id.seekbar_start), 1000);
        drag(trimmer.findViewById(R.id.seekbar_end), 3000);
        assertTrue(Device.click("Next"));

        File out = rendered();
        assertEquals(2.0, duration(out), 0.3);
        assertTrue(psnr(out, clip, "trim=1:3") > 30);
    }

    /**
     * Job 6 (folder browser) and job 8: open the test folder, Back goes up to the storage root,
     * open it again and tap the clip (a camera's upper-case name), reverse 1 s – 3 s.
     */
    @Test
    public void pickFromFoldersThenReverse() throws Exception {
        File clip = video("folder.MP4");
        Activity picker = Device.launch(video_activity_tab.class, tool("Reverse"));
        assertTrue(Device.click("Folders"));
        RecyclerView folders = picker.findViewById(R.id.mlist);
        tapIn(folders, dir.getName());
        assertTrue(Device.runUntil(() -> Device.texts().contains(clip.getName()), 2000));

        Device.back();
        assertSame(picker, Device.current());
        // the folder is listed again: Back went up to the storage root
        tapIn(folders, dir.getName());
        tapIn(folders, clip.getName());

        main_trimmer2_activity trimmer = waitFor(main_trimmer2_activity.class, 5000);
        assertEquals("Reverse", trimmer.getIntent().getStringExtra("typee"));
        assertEquals(clip.getAbsolutePath(), trimmer.getIntent().getStringExtra("VideoPath"));
        drag(trimmer.findViewById(R.id.seekbar_start), 1000);
        drag(trimmer.findViewById(R.id.seekbar_end), 3000);
        assertTrue(Device.click("Next"));

        File out = rendered();
        // the cut the reverse pass read, beside TVC/Video
        made.add(new File(out.getParentFile().getParentFile(), out.getName()));
        assertEquals(2.0, duration(out), 0.3);
        assertTrue(psnr(out, clip, "trim=1:3,reverse") > 30);
    }

    /** The breadcrumbs lead to storage folders: Back from a folder's crumb goes up, from root's it closes. */
    @Test
    public void folderBreadcrumbsThenBack() throws Exception {
        new File(dir, "sub").mkdirs();
        Activity picker = Device.launch(video_activity_tab.class, tool("Cutter"));
        assertTrue(Device.click("Folders"));
        RecyclerView folders = picker.findViewById(R.id.mlist);
        tapIn(folders, dir.getName());
        tapIn(folders, "sub");
        assertTrue(Device.click(dir.getName()));
        Device.idle(100);
        assertTrue(Device.texts().contains("sub"));
        Device.back();
        assertTrue("Back did not go up: " + Device.texts(), !picker.isFinishing() && Device.texts().contains(dir.getName()));

        tapIn(folders, dir.getName());
        assertTrue(Device.click("root"));
        Device.idle(100);
        Device.back();
        assertTrue("Back listed " + Device.texts(), picker.isFinishing());
    }

    /**
     * Job 9: Next does nothing at normal speed; at 1/2x the sheet refuses an empty name, then
     * renders the clip at setpts=2.0 (step -5 in VideoRandrainActivity.getcommand); at 3/4x
     * video and sound are both stretched alike.
     */
    @Test
    public void slowMotion() throws Exception {
        File clip = video("slow.mp4");
        AppCompatActivity screen = Device.launch(VideoSlowMotionActivity.class, path(clip));
        assertTrue(Device.click("Next"));
        Device.idle(200);
        assertNull(sheet(screen));

        screen.findViewById(R.id.iv_12_x).performClick();
        assertTrue(Device.click("Next"));
        Device.idle(200);
        Fragment sheet = sheet(screen);
        assertNotNull(sheet);
        EditText name = sheet.getView().findViewById(R.id.ed_filename);
        name.setText("");
        assertTrue(Device.click("Save"));
        Device.idle(200);
        assertSame(screen, Device.current());
        assertNotNull(name.getError());

        name.setText("t2_slow");
        assertTrue(Device.click("Save"));
        File out = rendered();
        assertEquals("t2_slow.mp4", out.getName());
        assertEquals(duration(clip) * 2.0, duration(out), 0.3);

        screen = Device.launch(VideoSlowMotionActivity.class, path(clip));
        screen.findViewById(R.id.iv_34_x).performClick();
        assertTrue(Device.click("Next"));
        Device.idle(200);
        ((EditText) sheet(screen).getView().findViewById(R.id.ed_filename)).setText("t2_slower");
        assertTrue(Device.click("Save"));
        out = rendered();
        assertEquals(duration(clip) * 1.4, streamDuration(out, "v"), 0.3);
        assertEquals(streamDuration(out, "v"), streamDuration(out, "a"), 0.3);
    }

    /**
     * A render that fails (a clip without sound has no audio to re-time) closes the render
     * screen and opens no preview; the speed screen is usable again. A render with no command
     * (normal speed) closes at once.
     */
    @Test
    public void failedSlowMotionComesBack() throws Exception {
        File clip = new File(dir, "silent.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
                "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        Device.addMedia(clip);
        AppCompatActivity screen = Device.launch(VideoSlowMotionActivity.class, path(clip));
        screen.findViewById(R.id.iv_12_x).performClick();
        assertTrue(Device.click("Next"));
        Device.idle(200);
        ((EditText) sheet(screen).getView().findViewById(R.id.ed_filename)).setText("t2_silent");
        made.add(new File(VIDEO_OUT, "t2_silent.mp4"));
        assertTrue(Device.click("Save"));
        waitFor(VideoRandrainActivity.class, 5000);
        assertTrue(Device.runUntil(() -> Device.current() == screen, 60000));
        Device.idle(2500);
        assertSame(screen, Device.current());
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            assertFalse("left showing: " + f, f instanceof LoadingDialog);
        }

        Activity render = Device.launch(VideoRandrainActivity.class, new Intent().putExtra("Video_Type", "SlowMotionVideo")
                .putExtra("VideoPath", clip.getPath()).putExtra("outputfilename", "t2_none.mp4"));
        Device.idle(100);
        assertTrue(render.isFinishing());
    }

    /** A stream's duration in seconds, as ffprobe reads it ("v" or "a"). */
    private static double streamDuration(File f, String stream) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries",
                "stream=duration", "-of", "csv=p=0", f.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor());
        return Double.parseDouble(out);
    }

    /** Job 10: the chosen .m4a format gives an audio-only file in TVC/Audio, opened by the audio preview. */
    @Test
    public void videoToAudio() throws Exception {
        File clip = video("sound.mp4");
        Activity screen = Device.launch(videotoAudioActivity.class, path(clip));
        ((Spinner) screen.findViewById(R.id.spinner_formate)).setSelection(1);
        assertTrue(Device.click("Next"));

        waitFor(AudioPreviewActivity.class, 60000);
        File out = result("AudioPath");
        assertEquals(new File(Device.STORAGE, "TVC/Audio"), out.getParentFile());
        assertTrue(out.getName().endsWith(".m4a"));
        assertEquals("aac,audio", streams(out));
        assertTrue(Device.texts().contains(out.getName()));
    }

    /** Job 11: the chosen 180 gives the clip turned upside down, at the source's length. */
    @Test
    public void rotate() throws Exception {
        File clip = video("turn.mp4");
        Activity screen = Device.launch(videorotationActivity.class, path(clip));
        ((Spinner) screen.findViewById(R.id.spinner_rotate)).setSelection(2);
        assertTrue(Device.click("Next"));

        File out = rendered();
        assertEquals(duration(clip), duration(out), 0.2);
        assertTrue(psnr(out, clip, "hflip,vflip") > 30);
    }

    /** The picker's intent as MainActivity builds it. */
    private static Intent tool(String key) {
        return new Intent(RuntimeEnvironment.getApplication(), video_activity_tab.class).putExtra("keyy", key);
    }

    /** The tool screen's intent as the picker builds it. */
    private static Intent path(File clip) {
        return new Intent().putExtra("VideoPath", clip.getAbsolutePath());
    }

    /** Waits for the render to open the video preview; the mp4 it shows, in TVC/Video. */
    private File rendered() throws Exception {
        waitFor(VideoPreviewActivity.class, 60000);
        File out = result("VideoPath");
        assertEquals(VIDEO_OUT, out.getParentFile());
        assertTrue(out.getName().endsWith(".mp4"));
        assertTrue(out + " not written", out.length() > 0);
        assertTrue(Device.texts().contains(out.getName()));
        return out;
    }

    /** Mean PSNR (dB) of the output's picture against the clip's through the filter; above 30 is the same picture. */
    private static double psnr(File out, File clip, String filter) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-i", out.getPath(), "-i", clip.getPath(), "-lavfi", "[1:v]" + filter
                + ",setpts=PTS-STARTPTS[r];[0:v]setpts=PTS-STARTPTS[o];[o][r]psnr", "-f", "null", "-")
                .redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        Matcher m = Pattern.compile("average:(inf|[0-9.]+)").matcher(log);
        assertTrue(log, p.waitFor() == 0 && m.find());
        return m.group(1).equals("inf") ? Double.POSITIVE_INFINITY : Double.parseDouble(m.group(1));
    }

    /** Moves a SeekBar's thumb as a finger's drag does (ProgressBar's fromUser path). */
    private static void drag(SeekBar bar, int progress) {
        ReflectionHelpers.callInstanceMethod(bar, "setProgressInternal", ClassParameter.from(int.class, progress),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        assertEquals(progress, bar.getProgress());
    }

    private static Fragment sheet(AppCompatActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SlowMotion_VideoFragment) {
                return f;
            }
        }
        return null;
    }

}
