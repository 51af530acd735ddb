/*
 * Drives the app's result screens through Robolectric and the Device host, then checks what they
 * show and which outside intents they send. The two video screens are launched by open with a file
 * path under a screen-specific extra, and assertPlays checks they started that exact file. The My
 * Creation test plants two audio files with creation, then goes through the list. It opens a file,
 * shares one, renames twice and deletes, reaching each row's popup through menu and rowOf and each
 * dialog through dialog. Each of those helpers reads Device.current(), so the expected screen must
 * be in front when they run.
 */
package tvc.videoconvertor.videoeditor.videocutter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

import devicehost.Device;
import tvc.videoconvertor.videoeditor.videocutter.Activity.AudioPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.MainActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.MyCreationActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoViewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.DeleteDialog;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.RenameDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 and 18: the video result screens, and My Creation's list of made audio files. */
public class ResultTest extends AppTestCase {

    /**
     * Puts the path under the caller's key and sets both the backpressed and rateas extras to the
     * same flag, so one boolean turns on both behaviours. It idles after launching so the screen's
     * startup work runs before any assertion.
     */
    private static <T extends Activity> T open(Class<T> cls, String extra, File f, boolean backpressed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(extra, f.getAbsolutePath()).putExtra("backpressed", backpressed).putExtra("rateas", backpressed);
        T activity = Device.launch(cls, intent);
        Device.idle(50);
        return activity;
    }

    private static void assertPlays(Activity player, File f) {
        // The shadow records the path handed to the VideoView; a state of START means start() was
        // called, not just that a path was set.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview));
        assertEquals(f.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void videoPreviewPlaysAsksRatingAndGoesHome() throws Exception {
        File f = video("result.mp4");
        // With the flag set to true, the preview must show the rating prompt and hand control to
        // MainActivity on Back.
        open(VideoPreviewActivity.class, "VideoPath", f, true);
        assertPlays(Device.current(), f);
        assertTrue(Device.texts().contains("Rate us"));
        assertTrue(Device.click("Rate"));
        Device.idle(50);
        // The Rate click is expected to be the last outside intent sent, so the newest entry is
        // read.
        assertEquals("https://play.google.com/store/apps/details?id=tvc.videoconvertor.videoeditor.videocutter",
                Device.outsideIntents.get(Device.outsideIntents.size() - 1).getDataString());

        Device.back();
        assertTrue(waitFor(MainActivity.class, 5000).getIntent().getBooleanExtra("backpress", false));
    }

    @Test
    public void videoViewPlaysFilepathAndBackCloses() throws Exception {
        File f = video("joined.mp4");
        // MainActivity is launched first so there is a known screen underneath, and Back must
        // return to that same instance rather than start a new one.
        Activity below = Device.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        open(VideoViewActivity.class, "filepath", f, false);
        assertPlays(Device.current(), f);
        assertFalse(Device.texts().contains("Rate us"));
        Device.back();
        Device.idle(50);
        assertEquals(below, Device.current());
    }

    /** Opens the row's menu (the three dots beside this file's name) and picks an item. */
    private static void menu(File f, int item) {
        View row = rowOf(f.getName());
        // Asserting performClick's result ensures the more icon has a click listener at all.
        assertTrue(row.findViewById(R.id.iv_more).performClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the found item; if the id is missing from the
        // inflated menu, findItem gives null to the listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Device.idle(100);
    }

    private static View rowOf(String name) {
        RecyclerView grid = Device.current().findViewById(R.id.gridview);
        // Only attached child views are scanned, so a row scrolled out of the RecyclerView is
        // reported as not listed, along with the screen's texts.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_musicname)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed: " + Device.texts());
    }

    private static <T extends DialogFragment> T dialog(Class<T> cls) {
        // Returns the first fragment of the class in the current activity's support manager; an
        // activity that is not a FragmentActivity fails the cast.
        for (Fragment f : ((FragmentActivity) Device.current()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private File creation(String name, long modified) throws Exception {
        File f = new File(Device.STORAGE, "TVC/Audio/" + name);
        f.getParentFile().mkdirs();
        // The clip is moved rather than copied, so renameTo must succeed and both paths stay on
        // the same file system.
        assertTrue(clip(name, 2, 0, 0).renameTo(f));
        // The modified time is the only thing that sets the two files' order in the list.
        assertTrue(f.setLastModified(modified));
        made.add(f);
        return f;
    }

    @Test
    public void myCreationListsOpensSharesRenamesAndDeletes() throws Exception {
        // a bit ahead of now, so the renders of other tests don't push these two down the list
        long now = System.currentTimeMillis();
        // The time-based tag keeps these names apart from files left by earlier runs.
        String tag = "t4_" + now;
        File older = creation(tag + "_old.mp3", now + 60000);
        File newer = creation(tag + "_new.mp3", now + 120000);
        Device.launch(MyCreationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCreationActivity.class));
        Device.idle(100);
        List<String> texts = Device.texts();
        // Both conditions are needed: indexOf gives -1 for a missing older name, so only the first
        // check proves newer is listed. The second proves newer sorts above older.
        assertTrue(texts.toString(), texts.indexOf(newer.getName()) >= 0
                && texts.indexOf(newer.getName()) < texts.indexOf(older.getName()));
        assertTrue(texts.toString(), texts.contains("(00:02)"));

        // a tap opens the preview; Back comes back to the list
        assertTrue(Device.click(newer.getName()));
        waitFor(AudioPreviewActivity.class, 5000);
        assertEquals(newer, result("AudioPath"));
        Device.back();
        waitFor(MyCreationActivity.class, 5000);

        menu(newer, R.id.menu_share);
        // Share goes out wrapped in a chooser, so the real ACTION_SEND intent is unwrapped from
        // EXTRA_INTENT.
        Intent share = Device.outsideIntents.get(Device.outsideIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(newer, Device.fileOf(share.getParcelableExtra(Intent.EXTRA_STREAM).toString()));

        menu(older, R.id.menu_rename);
        RenameDialog rename = dialog(RenameDialog.class);
        EditText field = rename.getDialog().findViewById(R.id.ed_name);
        // The field is prefilled with the name minus its .mp3 extension, and the app adds the
        // extension back on save.
        assertEquals(tag + "_old", field.getText().toString());
        field.setText(tag + "_renamed");
        rename.getDialog().findViewById(R.id.btn_rename).performClick();
        Device.idle(100);
        File renamed = new File(older.getParentFile(), tag + "_renamed.mp3");
        // The renamed file is added to made like the files creation makes.
        made.add(renamed);
        assertTrue(renamed.isFile());
        assertFalse(older.exists());
        assertNotNull(rowOf(renamed.getName()));

        // a name in use is not taken: both files stay
        menu(newer, R.id.menu_rename);
        rename = dialog(RenameDialog.class);
        ((EditText) rename.getDialog().findViewById(R.id.ed_name)).setText(tag + "_renamed");
        rename.getDialog().findViewById(R.id.btn_rename).performClick();
        Device.idle(100);
        // Renaming onto a name in use must leave both files in place.
        assertTrue(newer.isFile() && renamed.isFile());
        assertNotNull(rowOf(newer.getName()));

        // turned while asking, the question is dropped; asked again, it deletes
        menu(newer, R.id.menu_delete);
        // Rotation recreates the activity, and the delete question must not come back with it.
        Device.rotate();
        assertFalse(Device.texts().toString(), Device.texts().contains("Do you want to delete this file?"));
        menu(newer, R.id.menu_delete);
        // btn_create is the confirm button of DeleteDialog's layout.
        dialog(DeleteDialog.class).getDialog().findViewById(R.id.btn_create).performClick();
        Device.idle(100);
        assertFalse(newer.exists());
        assertFalse(Device.texts().contains(newer.getName()));
    }
}
