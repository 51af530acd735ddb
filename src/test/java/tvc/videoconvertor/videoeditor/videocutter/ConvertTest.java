/*
 * End-to-end tests of the compress and convert jobs, each started from its details screen with a
 * "VideoPath" extra. waitForDetails blocks until the FFmpeg report rows show and checks the codec
 * and size. Each test then moves through the format choice and a confirm screen, waits up to 90 s
 * for the preview, and checks the output's folder, container, length and codec with ffprobe.
 * choose and tap stand in for a user's pick from a drop-down and a finger's tap on the circular
 * list.
 */
package tvc.videoconvertor.videoeditor.videocutter;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import devicehost.Device;
import tvc.videoconvertor.videoeditor.videocutter.Activity.BoomActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoSwipeActivity;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.CompressVideoFragment;
import tvc.videoconvertor.videoeditor.videocutter.VideoComprass.CompressVideoSwipeActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoComprass.VideoCompressActivity1;
import tvc.videoconvertor.videoeditor.videocutter.VideoConvert.VideoConertEditActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoConvert.videoconvterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 12 (compress) and 13 (convert format), from the details screen to the preview. */
public class ConvertTest extends AppTestCase {

    /** The details screen shows the video's FFmpeg report as key/value rows; waits for them. */
    private static void waitForDetails() {
        // The rows show only after the probe has run, so this waits up to 20 s for the "Codec"
        // key.
        assertTrue("no details on " + Device.texts(), Device.runUntil(() -> Device.texts().contains("Codec"), 20000));
        List<String> texts = Device.texts();
        // A value follows its key in Device.texts(), so the entry after "Codec" is the codec
        // itself.
        String codec = texts.get(texts.indexOf("Codec") + 1);
        assertTrue("video codec row: " + codec, codec.startsWith("h264"));
        // 320x240 is the size every video() clip is made at.
        assertTrue(texts.toString(), texts.contains("320x240"));
    }

    @Test
    public void compressWritesTheChosenContainer() throws Exception {
        File src = video("t3_compress.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCompressActivity1.class).putExtra("VideoPath", src.getAbsolutePath());
        Device.launch(VideoCompressActivity1.class, intent);
        waitForDetails();
        // turned, the pages keep their details
        VideoCompressActivity1 details = (VideoCompressActivity1) Device.rotate();
        waitForDetails();

        assertTrue(Device.click("Next"));
        Device.idle(300);
        Fragment sheet = null;
        // The last CompressVideoFragment in the manager wins; with none, sheet stays null and the
        // next line throws.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            sheet = f instanceof CompressVideoFragment ? f : sheet;
        }
        Spinner formats = sheet.getView().findViewById(R.id.spinner_formate);
        formats.setSelection(8); // ".mkv", the user's pick from the drop-down
        Device.idle(300);
        // Index 8 must map to ".mkv"; if the list is reordered the test fails here, not later.
        assertEquals(".mkv", formats.getSelectedItem());
        assertTrue(Device.click("Next"));

        CompressVideoSwipeActivity confirm = waitFor(CompressVideoSwipeActivity.class, 10000);
        // The confirm screen titles the format in upper case without the dot.
        assertEquals("MKV", ((TextView) confirm.findViewById(R.id.tv_title1)).getText().toString());
        assertTrue(Device.click("Start"));

        waitFor(VideoPreviewActivity.class, 90000);
        File out = result("VideoPath");
        assertEquals(new File(Device.STORAGE, "TVC/Video"), out.getParentFile());
        assertTrue(out.getName(), out.getName().endsWith(".mkv"));
        // ffprobe names the whole Matroska family this way.
        assertEquals("matroska,webm", format(out));
        // The source is 4 s; 0.3 s of slack covers rounding at the container's ends.
        assertEquals(4.0, duration(out), 0.3);
        assertTrue(streams(out), streams(out).contains("h264"));
    }

    @Test
    public void convertTapOnTheCircularListPicksTheFormat() throws Exception {
        File src = video("t3_convert.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoconvterActivity.class).putExtra("VideoPath", src.getAbsolutePath());
        Device.launch(videoconvterActivity.class, intent);
        waitForDetails();
        assertTrue(Device.click("Next"));

        BoomActivity boom = waitFor(BoomActivity.class, 10000);
        Device.idle(300);
        ViewGroup list = boom.findViewById(R.id.my_circular_list);
        // Child 4 is the fifth laid-out item, checked on the next line to show "avi".
        View avi = list.getChildAt(4);
        assertEquals("avi", ((TextView) avi.findViewById(R.id.bt_item)).getText().toString());
        // An item that is not laid out has zero size and would put the tap at the list's corner.
        assertTrue("item not laid out", avi.getWidth() > 0);
        // The centre is taken in the list's coordinates, the same space child hit rectangles use.
        tap(list, avi.getLeft() + avi.getWidth() / 2f, avi.getTop() + avi.getHeight() / 2f);
        assertEquals("avi", ((TextView) boom.findViewById(R.id.tv_text)).getText().toString());
        // performClick returns true only when a click listener ran.
        assertTrue(boom.findViewById(R.id.iv_next).performClick());

        VideoConertEditActivity edit = waitFor(VideoConertEditActivity.class, 10000);
        Device.idle(300);
        Spinner formats = edit.findViewById(R.id.spinner_formate);
        // The format tapped on the circular list arrives preselected in the edit screen's
        // drop-down.
        assertEquals(".avi", formats.getSelectedItem());

        // .vob's codec (MPEG3) is sent as the DVD encode, .3gp's second one as MPEG4
        choose(formats, ".vob");
        assertTrue(Device.click("Next"));
        assertEquals("vob", waitFor(VideoSwipeActivity.class, 10000).getIntent().getStringExtra("Video_codec"));
        // formats is used again after Back, which relies on the same VideoConertEditActivity
        // instance coming back.
        Device.back();
        waitFor(VideoConertEditActivity.class, 5000);
        choose(formats, ".3gp");
        // Once .3gp is picked, its codec drop-down is set to the MPEG4 item.
        choose(edit.findViewById(R.id.spinner_codec), "MPEG4 (Fast,Quality good)");
        assertTrue(Device.click("Next"));

        assertEquals("MPEG4", waitFor(VideoSwipeActivity.class, 10000).getIntent().getStringExtra("Video_codec"));
        assertTrue(Device.texts().toString(), Device.texts().contains("3GP"));
        assertTrue(Device.click("Start"));

        waitFor(VideoPreviewActivity.class, 90000);
        File out = result("VideoPath");
        assertEquals(new File(Device.STORAGE, "TVC/Video"), out.getParentFile());
        assertTrue(out.getName(), out.getName().endsWith(".3gp"));
        // ffprobe names the ISO family, 3gp included, this way.
        assertEquals("mov,mp4,m4a,3gp,3g2,mj2", format(out));
        assertEquals(4.0, duration(out), 0.3);
        assertTrue(streams(out), streams(out).contains("mpeg4"));
    }

    /** Picks this item of the drop-down, as the user does. */
    private static void choose(Spinner spinner, String item) {
        // Every match is selected, so with duplicates the last one wins; with none, the check
        // below fails and shows what stayed selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        Device.idle(300);
        assertEquals(item, spinner.getSelectedItem());
    }

    /** A finger's tap: DOWN and UP at one point of the view. */
    private static void tap(View v, float x, float y) {
        // Both events share the down time t, and UP follows 50 ms later at the same point, so
        // nothing moves past the touch slop.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        // The events go straight to the view and bypass the window's touch path.
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // Recycling hands the events back to MotionEvent's pool once they are delivered.
        down.recycle();
        up.recycle();
        Device.idle(100);
    }
}
