package tvc.videoconvertor.videoeditor.videocutter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import devicehost.Device;
import devicehost.MoreAppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the device is set up as a phone (devicehost.Device), each test class
 * keeps its own clips in a folder of the phone's storage, and the files the app made are removed
 * afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** This test class's folder on the phone's storage, for the clips it makes. */
    protected File dir;
    /** The frame rate of the next clips made. */
    protected int rate = 25;
    /** Files the app made during the test, removed afterwards. */
    protected final List<File> made = new ArrayList<>();

    @Before
    public void setUpDevice() {
        dir = new File(Device.STORAGE, "test-" + getClass().getSimpleName());
        dir.mkdirs();
        MyApplication.moreAppModel = null;
        Device.setUp();
    }

    @After
    public void cleanUp() {
        MoreAppServer.stop();
        for (File f : made) {
            f.delete();
        }
        delete(dir);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Makes a clip with ffmpeg in this test's folder: a test picture with a tone, or a tone alone. */
    protected File clip(String name, int seconds, int width, int height) throws Exception {
        File f = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        if (width > 0) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=" + rate));
        }
        cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100",
                "-t", "" + seconds));
        if (width > 0) {
            cmd.addAll(Arrays.asList("-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p", "-c:a", "aac"));
        }
        cmd.add(f.getAbsolutePath());
        run(cmd);
        Device.addMedia(f);
        return f;
    }

    /** A 4 s 320x240 h264/aac video. */
    protected File video(String name) throws Exception {
        return clip(name, 4, 320, 240);
    }

    /** Duration in seconds, as ffprobe reads it. */
    protected static double duration(File f) throws Exception {
        return Double.parseDouble(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", f.getAbsolutePath())).trim());
    }

    /** The file's streams as ffprobe lists them, codec then type, e.g. "h264,video;aac,audio". */
    protected static String streams(File f) throws Exception {
        return run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name",
                "-of", "csv=p=0:nk=1", f.getAbsolutePath())).trim().replace('\n', ';');
    }

    /** The container ffprobe reads, e.g. "matroska,webm". */
    protected static String format(File f) throws Exception {
        return run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=format_name",
                "-of", "default=nw=1:nk=1", f.getAbsolutePath())).trim();
    }

    private static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString();
    }

    /** Runs the phone until an activity of this class is on top, and returns it. */
    protected static <T extends Activity> T waitFor(Class<T> cls, long timeoutMs) {
        assertTrue("never reached " + cls.getSimpleName() + ", on " + Device.current(),
                Device.runUntil(() -> cls.isInstance(Device.current()), timeoutMs));
        return cls.cast(Device.current());
    }

    /** Scrolls the list until the item showing this text is on screen, and taps it. */
    protected static void tapIn(ViewGroup list, String text) {
        assertTrue("the list never filled", Device.runUntil(() -> count(list) > 0, 5000));
        for (int i = 0; !Device.click(text); i++) {
            assertTrue(text + " is not in the list: " + Device.texts(), i <= count(list));
            if (list instanceof GridView) {
                ((GridView) list).setSelection(Math.min(i, count(list) - 1));
            } else {
                ((RecyclerView) list).scrollToPosition(Math.min(i, count(list) - 1));
            }
            Device.idle(50);
        }
        Device.idle(100);
    }

    private static int count(ViewGroup list) {
        return list instanceof GridView ? ((GridView) list).getCount() : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** The file a result screen opened, by its extra; kept for removal after the test. */
    protected File result(String extra) {
        Intent intent = Device.current().getIntent();
        File f = new File(intent.getStringExtra(extra));
        made.add(f);
        return f;
    }
}
