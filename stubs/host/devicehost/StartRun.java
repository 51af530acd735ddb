// The start's run (host set-up, not part of the app), called by devicehost.Start: sets up the
// device and the more-apps server, launches the app as the launcher does, answers the permission
// request with Allow, runs until the splash flow has settled (home screen, notice screen, or a
// dialog such as the update dialog), then prints the intents handed to other apps, the toasts, the
// activity reached and the texts on screen, does the same after each press, and writes
// <start.out>/start-screen.png when native graphics run.
package devicehost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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

    /** How many outside intents and toasts the reports have printed. */
    private static int intentsReported, toastsReported;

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
        // show again"), waiting up to two minutes for it to show; "Back" presses the Back key;
        // "Type:text" types the text into a text field
        String[] presses = System.getProperty("start.press", "").split(";");
        for (int i = 0; i < presses.length; i++) {
            String press = presses[i];
            if (settled && !press.isEmpty()) {
                System.out.println("Pressing: " + press);
                if (press.equals("Back")) {
                    Device.back();
                } else if (press.startsWith("Type:")) {
                    String text = press.substring("Type:".length());
                    assertTrue("no text field to type in", Device.runUntil(() -> Device.type(text), 120000));
                } else {
                    assertTrue("no view shows " + press, Device.runUntil(() -> Device.click(press), 120000));
                }
                // after the last press, a render it starts is let finish (up to two minutes), pass
                // by pass, so that a render done within a moment also opens its result screen
                boolean render = i == presses.length - 1 && Device.runUntil(StartRun::rendering, 2000);
                long end = System.currentTimeMillis() + 120000;
                while (render && Device.runUntil(() -> !rendering(), end - System.currentTimeMillis())) {
                    Device.idle(2000);
                    render = rendering();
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

    /** True while an FFmpeg command runs (the FFmpeg stand-in runs each on a thread named "ffmpeg"). */
    private static boolean rendering() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ffmpeg")) {
                return true;
            }
        }
        return false;
    }

    /** Prints, since the last report, the intents handed to other apps and the toasts; then the screen. */
    private static void report() {
        for (Intent intent : Device.outsideIntents.subList(intentsReported, Device.outsideIntents.size())) {
            System.out.println("Opened outside the app: " + describe(intent).trim().replace("\n", "\n  "));
        }
        intentsReported = Device.outsideIntents.size();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(toastsReported, toasts.size())) {
            System.out.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        toastsReported = toasts.size();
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

    /** Action, data uri, type, EXTRA_TEXT and EXTRA_STREAM of an intent; a chooser's, of the intent it wraps. */
    private static String describe(Intent intent) {
        Intent wrapped = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && wrapped != null) {
            return "chooser of " + describe(wrapped);
        }
        StringBuilder line = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            line.append(" ").append(intent.getData());
        }
        if (intent.getType() != null) {
            line.append(" type ").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.get(Intent.EXTRA_TEXT) != null) {
            line.append(" text ").append(extras.get(Intent.EXTRA_TEXT));
        }
        if (extras != null && extras.get(Intent.EXTRA_STREAM) != null) {
            line.append(" stream ").append(extras.get(Intent.EXTRA_STREAM));
        }
        return line.toString();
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
