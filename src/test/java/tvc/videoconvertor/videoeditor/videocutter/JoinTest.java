/*
 * Tests the video join job from the clip picker to its two endings. pick() opens the joiner's
 * grid, taps the clips in the given order and returns the arranging screen. One test drags items
 * through the list's ItemTouchHelper callback, then checks that the sheet refuses an empty name
 * and hands that order to the render screen. The others join through the screen's own Join button,
 * with a damaged clip and with two good ones, and check the output with ffprobe. Clips of 25 and
 * 30 frames a second are mixed by changing rate between clip() calls.
 */
package tvc.videoconvertor.videoeditor.videocutter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import devicehost.Device;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoRandrainActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoViewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.JoinVideo_Fragment;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.ImageEditActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.ProcessActivity_Join;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.ImageData;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.RecyclerListAdapter;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.tab_activity_Joiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: pick clips, arrange them, join them (sheet → render → preview, or OK → player). */
public class JoinTest extends AppTestCase {

    /** Opens the picker, taps these clips in order, and goes on to the arranging screen. */
    private ImageEditActivity pick(File... clips) {
        // The joiner's picker is launched with no extras.
        tab_activity_Joiner picker = Device.launch(tab_activity_Joiner.class,
                new Intent(RuntimeEnvironment.getApplication(), tab_activity_Joiner.class));
        GridView grid = picker.findViewById(R.id.gridview);
        for (File clip : clips) {
            // The grid fills in the background, so this waits until its adapter holds the clip's
            // path.
            assertTrue("not listed: " + clip, Device.runUntil(() -> position(grid, clip) >= 0, 10000));
            // The tile must be on screen for Device.click to find its name.
            grid.setSelection(position(grid, clip)); // the user scrolls to it
            Device.idle(200);
            // Tap order is the order the arranging screen receives the clips in.
            assertTrue("no tile " + clip.getName(), Device.click(clip.getName()));
        }
        assertTrue(Device.click("Next"));
        return waitFor(ImageEditActivity.class, 10000);
    }

    private static int position(GridView grid, File clip) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter's items are compared as absolute path strings.
            if (clip.getAbsolutePath().equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> paths(List<ImageData> list) {
        List<String> paths = new ArrayList<>();
        for (ImageData d : list) {
            paths.add(d.imagePath);
        }
        return paths;
    }

    @Test
    public void dragReordersAndTheSheetJoinsInThatOrder() throws Exception {
        File a = clip("t3_join_a.mp4", 1, 320, 240);
        // rate stays 30 for every later clip() call, so b and c are made at 30 and a at 25.
        rate = 30; // phones record at other rates too: the join must still end
        File b = clip("t3_join_b.mp4", 2, 320, 240);
        File c = clip("t3_join_c.mp4", 3, 320, 240);
        ImageEditActivity edit = pick(a, b, c);
        Device.idle(300);

        // drag the first clip over the second, then over the third, as ItemTouchHelper reports it
        RecyclerView rv = edit.findViewById(R.id.rvVideoAlbum);
        // ItemTouchHelper is attached as an item decoration; its private mCallback is read by
        // reflection to call onMove the way a drag does.
        ItemTouchHelper.Callback callback = null;
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                callback = ReflectionHelpers.getField(rv.getItemDecorationAt(i), "mCallback");
            }
        }
        assertNotNull("no drag helper on the list", callback);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        // The same holder moves twice: a,b,c becomes b,a,c, then first, now at position 1, goes to
        // 2, giving b,c,a.
        callback.onMove(rv, first, rv.findViewHolderForAdapterPosition(1));
        callback.onMove(rv, first, rv.findViewHolderForAdapterPosition(2));
        Device.idle(300);
        List<String> order = Arrays.asList(b.getAbsolutePath(), c.getAbsolutePath(), a.getAbsolutePath());
        // The adapter's own list must hold the new order.
        assertEquals(order, paths(((RecyclerListAdapter) rv.getAdapter()).getmItems()));

        assertTrue(Device.click("Next"));
        Device.idle(300);
        JoinVideo_Fragment sheet = null;
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            sheet = f instanceof JoinVideo_Fragment ? (JoinVideo_Fragment) f : sheet;
        }
        assertNotNull(sheet);
        // The sheet's total is 1 + 2 + 3 = 6 s.
        assertTrue(Device.texts().toString(), Device.texts().contains("00:06"));

        // an empty name is refused and the sheet stays
        EditText name = sheet.getView().findViewById(R.id.ed_filename);
        name.setText("");
        assertTrue(Device.click("Join"));
        // No activity is started for an empty name.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Device.idle(300);
        // The field shows an error, the sheet stays added and the arranging screen stays on top.
        assertNotNull(name.getError());
        assertTrue(sheet.isAdded());
        assertSame(edit, Device.current());

        String fileName = "t3_joined_" + System.currentTimeMillis();
        name.setText(fileName);
        // Listed before Join, so the output is removed after the test even if a later check fails.
        made.add(new File(Device.STORAGE, "TVC/" + fileName + ".mp4"));
        assertTrue(Device.click("Join"));
        // the render screen's intent, as the sheet started it
        Intent render = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(VideoRandrainActivity.class.getName(), render.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ImageData> handedOn = (List<ImageData>) render.getBundleExtra("bundel").getSerializable("ARRAYLIST");
        assertEquals(order, paths(handedOn));

        waitFor(VideoPreviewActivity.class, 90000);
        File out = result("VideoPath");
        assertEquals(new File(Device.STORAGE, "TVC/" + fileName + ".mp4"), out);
        assertEquals(6.0, duration(out), 0.3);
        // The joined file must keep both a video and an audio stream.
        assertTrue(streams(out), streams(out).contains("h264") && streams(out).contains("aac"));
    }

    /** A damaged clip: the sheet still opens, and the join ends without a result. */
    @Test
    public void damagedClipJoinsNothing() throws Exception {
        File a = clip("t3_bad_a.mp4", 2, 320, 240);
        File damaged = new File(dir, "t3_bad_b.mp4");
        // 1000 zero bytes under an .mp4 name, which is no valid video.
        Files.write(damaged.toPath(), new byte[1000]);
        ImageEditActivity edit = pick(a, damaged);
        assertTrue(Device.click("Next"));
        Device.idle(300);
        // The total is 2 s: the damaged clip adds no length.
        assertTrue(Device.texts().toString(), Device.texts().contains("00:02"));
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof JoinVideo_Fragment) {
                ((JoinVideo_Fragment) f).dismiss();
            }
        }
        Device.idle(300);

        assertTrue(Device.click("Join"));
        waitFor(ProcessActivity_Join.class, 5000);
        // Processing may take up to 60 s to give up and return to the arranging screen.
        assertTrue(Device.runUntil(() -> Device.current() == edit, 60000));
        Device.idle(1000);
        // After a further second the arranging screen is still on top, so nothing opened later.
        assertSame(edit, Device.current());
        // The success toast never appeared.
        assertFalse(ShadowToast.showedToast("Video Created Successfully"));
    }

    @Test
    public void okJoinsAndOpensThePlayer() throws Exception {
        File a = clip("t3_ok_a.mp4", 2, 320, 240);
        rate = 30;
        // video() makes a 4 s clip, now at 30 frames a second; with a's 2 s the join is 6 s.
        File b = video("t3_ok_b.mp4");
        pick(a, b);
        // Join on the arranging screen skips the sheet and ends in the player, which gets the file
        // as "filepath".
        assertTrue(Device.click("Join"));

        waitFor(VideoViewActivity.class, 90000);
        File out = result("filepath");
        // This path writes to TVC itself, not to TVC/Video.
        assertEquals(new File(Device.STORAGE, "TVC"), out.getParentFile());
        assertEquals(6.0, duration(out), 0.3);
        assertTrue(streams(out), streams(out).contains("h264"));
    }
}
