/*
 * Tests for the audio cutter and the audio result screen, run on the simulated phone through
 * Device. The first two tests make tone-only clips with ffmpeg in this class's folder and drive
 * the folder picker by tapping visible texts. The cut test then sets the crop screen's seek bars,
 * names the file in the save dialog and checks the saved file with ffprobe. The preview test
 * launches AudioPreviewActivity straight from an intent under a German default locale and checks
 * its labels, rate dialog, share and ringtone intents, and where Back goes.
 */
package tvc.videoconvertor.videoeditor.videocutter;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import devicehost.Device;
import tvc.videoconvertor.videoeditor.videocutter.Activity.AudioPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.MainActivity;
import tvc.videoconvertor.videoeditor.videocutter.AudioCutter.Crop_audio_activity;
import tvc.videoconvertor.videoeditor.videocutter.AudioCutter.audio_activity_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 15 and 16: cutting an audio file, and the audio result screen. */
public class AudioTest extends AppTestCase {

    @Test
    public void cutAudioFromPickerToPreview() throws Exception {
        // A width of 0 makes clip() skip the picture input, so this is a 6 s tone alone; the
        // upper-case extension makes the listing's filter ignore case.
        clip("song.MP3", 6, 0, 0);
        clip("tone.wav", 1, 0, 0);
        // A one-byte file with another extension, which the listing must leave out.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
        // The "keyy" extra picks the picker's job; "Cutter" is the value the tool menu sends for
        // the audio cutter.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), audio_activity_tab.class).putExtra("keyy", "Cutter");
        Device.launch(audio_activity_tab.class, start);
        Device.idle(50);

        // the folder lists .mp3 and .wav (in any case) only; Back goes one folder up, to the storage root
        tapIn(Device.current().findViewById(R.id.mlist), dir.getName());
        assertTrue(Device.texts().contains("tone.wav"));
        assertFalse(Device.texts().contains("notes.txt"));
        Device.back();
        assertFalse(Device.texts().contains("song.mp3"));
        // Back left the folder, so it is entered again before the clip is tapped.
        tapIn(Device.current().findViewById(R.id.mlist), dir.getName());
        tapIn(Device.current().findViewById(R.id.mlist), "song.MP3");

        // The seek bars read as milliseconds: 4000 − 1000 = 3000 ms, which is the 3.0 s checked on
        // the result.
        Crop_audio_activity crop = waitFor(Crop_audio_activity.class, 5000);
        ((SeekBar) crop.findViewById(R.id.seekbar_start)).setProgress(1000);
        ((SeekBar) crop.findViewById(R.id.seekbar_end)).setProgress(4000);
        assertTrue(Device.click("Next"));
        Device.idle(100);
        // nanoTime makes the name differ on each run, so an earlier result in TVC/Audio cannot
        // clash with it.
        String name = "t4cut" + System.nanoTime();
        // The name dialog has its own window outside the activity's view tree, so every window is
        // searched for the name field.
        for (View w : Device.windows()) {
            if (w.findViewById(R.id.et_audioname) != null) {
                ((EditText) w.findViewById(R.id.et_audioname)).setText(name);
            }
        }
        assertTrue(Device.click("Save"));

        waitFor(AudioPreviewActivity.class, 60000);
        // result() also lists the file for removal after the test.
        File out = result("AudioPath");
        assertEquals(new File(Device.STORAGE, "TVC/Audio/" + name + ".mp3"), out);
        assertEquals(3.0, duration(out), 0.15);
        // streams() joins its lines with ';', so a second stream would break this equality.
        assertEquals("mp3,audio", streams(out));
    }

    /** The root crumb then Back closes the picker, as Back at the storage root does. */
    @Test
    public void pickerRootCrumbThenBackCloses() throws Exception {
        clip("tone.wav", 1, 0, 0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), audio_activity_tab.class).putExtra("keyy", "Cutter");
        Activity picker = Device.launch(audio_activity_tab.class, start);
        tapIn(picker.findViewById(R.id.mlist), dir.getName());
        // The "root" crumb brings the listing back to the storage root, where this class's folder
        // is listed again.
        assertTrue(Device.click("root"));
        Device.idle(100);
        assertTrue(Device.texts().contains(dir.getName()));
        Device.back();
        // Back at the root finishes the picker instead of listing another folder.
        assertTrue("Back listed " + Device.texts(), picker.isFinishing());
    }

    @Test
    public void audioPreviewShowsFileSharesAndGoesHome() throws Exception {
        File f = clip("result.mp3", 5, 0, 0);
        // "rateas" makes the rate dialog show, and "backpressed" makes Back open MainActivity with
        // a "backpress" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPreviewActivity.class)
                .putExtra("AudioPath", f.getAbsolutePath()).putExtra("backpressed", true).putExtra("rateas", true);
        // a phone set to German writes "62,5" for 62.5
        Locale.setDefault(Locale.GERMANY);
        AudioPreviewActivity preview = Device.launch(AudioPreviewActivity.class, intent);
        Device.idle(50);

        assertEquals("00:05", ((TextView) preview.findViewById(R.id.tv_duration)).getText().toString());
        // The expected size is KB with at most two decimals, read back through Double.valueOf:
        // 80.0 gives "80", then "80.0KB,"; 62.5 gives "62.5KB,", with a dot even under the German
        // locale.
        String size = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(f.length() / 1024.0);
        assertEquals(Double.valueOf(size) + "KB,", ((TextView) preview.findViewById(R.id.tv_size)).getText().toString());
        // The pattern is formatted with the default locale, now German, so the month name must
        // follow it.
        assertEquals(new SimpleDateFormat("dd MMM, yyyy.").format(new Date(f.lastModified())),
                ((TextView) preview.findViewById(R.id.tv_date)).getText().toString());

        assertTrue(Device.texts().contains("Rate us"));
        assertTrue(Device.click("Later"));
        Device.idle(50);
        assertFalse(Device.texts().contains("Rate us"));

        assertTrue(Device.click("Share"));
        Device.idle(50);
        // The share goes out as a chooser wrapping ACTION_SEND; its stream extra must resolve to
        // the same file.
        Intent chooser = Device.outsideIntents.get(Device.outsideIntents.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(f, Device.fileOf(share.getParcelableExtra(Intent.EXTRA_STREAM).toString()));

        // the ringtone is the file's media store entry, which the system can read
        assertTrue(Device.click("Set as ringtone"));
        // The system's default ringtone is read back after the tap.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(preview, RingtoneManager.TYPE_RINGTONE);
        assertEquals(MediaStore.AUTHORITY, ringtone.getAuthority());
        assertEquals(f, Device.fileOf(ringtone.toString()));

        Device.back();
        MainActivity main = waitFor(MainActivity.class, 5000);
        // MainActivity carries the "backpress" extra, and the preview is left finishing.
        assertTrue(main.getIntent().getBooleanExtra("backpress", false));
        assertTrue(preview.isFinishing());
    }
}
