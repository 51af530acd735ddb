// The start's run (host set-up, not part of the app), called by devicehost.Start: sets up the
// device and the more-apps server, launches the app as the launcher does, answers the permission
// request with Allow, runs until the splash flow has settled (home screen, notice screen, or a
// dialog such as the update dialog), then prints the activity reached and the texts on screen and
// writes <start.out>/start-screen.png when native graphics run.
package devicehost;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tvc.videoconvertor.videoeditor.videocutter.Activity.Main_Home_activity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.NotificationActivity;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {LazyMediaMetadataRetriever.class, AffinityActivity.class})
public class StartRun {

    @After
    public void stopServer() {
        MoreAppServer.stop();
    }

    @Test
    public void start() throws Exception {
        Device.setUp();
        System.out.println("More-apps server: " + MoreAppServer.start());
        Device.launchApp();
        boolean settled = Device.runUntil(StartRun::settled, 60000);
        Device.idle(500);
        report();
        // optional: -Dstart.press="A;B;..." taps, in turn, the view showing each text (e.g. "Don't
        // show again"), waiting up to two minutes for it to show; "Back" presses the Back key
        for (String press : System.getProperty("start.press", "").split(";")) {
            if (settled && !press.isEmpty()) {
                System.out.println("Pressing: " + press);
                if (press.equals("Back")) {
                    Device.back();
                } else {
                    assertTrue("no view shows " + press, Device.runUntil(() -> Device.click(press), 120000));
                }
                Device.idle(2000);
                report();
            }
        }
        if (Boolean.getBoolean("start.screenshot") && Device.current() != null) {
            File png = new File(System.getProperty("start.out", "target"), "start-screen.png");
            screenshot(png);
            System.out.println("Screenshot: " + png);
        }
        assertTrue("the splash flow did not settle", settled);
    }

    private static boolean settled() {
        return Device.current() instanceof Main_Home_activity || Device.current() instanceof NotificationActivity
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private static void report() {
        Activity reached = Device.current();
        System.out.println("Activity: " + (reached == null ? "none (the app closed)" : reached.getClass().getName()));
        int window = 0;
        for (View root : Device.windows()) {
            System.out.println(window++ == 0 ? "Screen texts:" : "Dialog texts:");
            List<String> texts = new ArrayList<>();
            Device.collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("  " + text.replace("\n", "\n  "));
            }
        }
    }

    /** The activity's window with its dialogs drawn centred over it on a dimmed background. */
    private static void screenshot(File png) throws Exception {
        List<View> windows = Device.windows();
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View dialog : windows.subList(1, windows.size())) {
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            int save = canvas.save();
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restoreToCount(save);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
