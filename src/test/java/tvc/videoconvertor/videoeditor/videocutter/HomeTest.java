/*
 * Tests the home screen's tiles, the more-apps and exit lists, and the tool menu's tiles. home()
 * starts the sample MoreAppServer before launching the app, so the list the app loads into
 * MyApplication.moreAppModel comes from it; the base class clears that model first and stops the
 * server afterwards. Screens are reached by tapping a text, waiting for the expected activity and
 * going Back. Share, rate and app-link taps open nothing; each test reads their intents from
 * Device.outsideIntents instead.
 */
package tvc.videoconvertor.videoeditor.videocutter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import devicehost.Device;
import devicehost.MoreAppServer;
import tvc.videoconvertor.videoeditor.videocutter.Activity.ExitActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.MainActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.Main_Home_activity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.MoreappActivity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.MyCreationActivity;
import tvc.videoconvertor.videoeditor.videocutter.AudioCutter.audio_activity_tab;
import tvc.videoconvertor.videoeditor.videocutter.Retrofit.Model.Datum;
import tvc.videoconvertor.videoeditor.videocutter.Tabactivity.video_activity_tab;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.tab_activity_Joiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3 (home), job 4 (more apps / exit) and job 5 (tool menu). */
public class HomeTest extends AppTestCase {

    /**
     * The shared text must contain this store listing of the app's own package.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=tvc.videoconvertor.videoeditor.videocutter";

    /** Starts the app with the sample server data (no update due) and returns at home. */
    private static Main_Home_activity home() throws Exception {
        // The server must be up before launch so the app's request gets the sample data.
        MoreAppServer.start();
        Device.launchApp();
        // The launch may pass other screens before home, so up to 20 s is allowed.
        return waitFor(Main_Home_activity.class, 20000);
    }

    private static void tap(String text, Class<? extends Activity> opens) {
        assertTrue("no " + text, Device.click(text));
        waitFor(opens, 20000);
    }

    /**
     * idle lets the tap's handler send its intent before the last one is read; an empty list
     * throws here.
     */
    private static Intent lastOutside() {
        Device.idle(50);
        return Device.outsideIntents.get(Device.outsideIntents.size() - 1);
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        home();
        tap("Video Tools", MainActivity.class);
        Device.back();
        waitFor(Main_Home_activity.class, 5000);
        tap("My Creations", MyCreationActivity.class);
        Device.back();
        waitFor(Main_Home_activity.class, 5000);
        tap("More Apps", MoreappActivity.class);
        Device.back();
        waitFor(Main_Home_activity.class, 5000);

        // The click's result is not checked; the intent it sent is.
        Device.click("Share App");
        Intent chooser = lastOutside();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        Device.click("Rate Us");
        // Rate Us sends a view intent whose data is the market URI of the app's own package.
        assertEquals(Uri.parse("market://details?id=tvc.videoconvertor.videoeditor.videocutter"), lastOutside().getData());

        // Back at home opens the exit screen instead of closing the app.
        Device.back();
        waitFor(ExitActivity.class, 5000);
    }

    @Test
    public void moreAppsAndExitListTheServersApps() throws Exception {
        home();
        // Read after launch, so this is the list the app loaded from the sample server.
        List<Datum> apps = MyApplication.moreAppModel.getData();
        tap("More Apps", MoreappActivity.class);
        checkApps(apps);
        Device.back();
        waitFor(Main_Home_activity.class, 5000);

        Device.back();
        ExitActivity exit = waitFor(ExitActivity.class, 5000);
        // The exit screen shows the same apps as the more-apps screen.
        checkApps(apps);
        // Cancel returns home; a second Back reopens the exit screen, where Exit closes the app,
        // so no activity is current.
        exit.findViewById(R.id.tv_cancel).performClick();
        waitFor(Main_Home_activity.class, 5000);
        Device.back();
        exit = waitFor(ExitActivity.class, 5000);
        exit.findViewById(R.id.tv_exit).performClick();
        assertTrue("the app is still open: " + Device.current(), Device.runUntil(() -> Device.current() == null, 5000));
    }

    /**
     * Each app is shown once (featured or in the grid); a tap on the featured one and on the last
     * one (never featured: one of the first three is) opens its url.
     */
    private static void checkApps(List<Datum> apps) {
        Device.idle(200);
        List<String> texts = Device.texts();
        // The featured name is read from the screen, so whichever app is featured, its tap is
        // checked too.
        String featured = ((TextView) Device.current().findViewById(R.id.tv_appname)).getText().toString();
        for (Datum app : apps) {
            // Each name must appear exactly once among the screen's texts.
            assertEquals(app.getName(), 1, Collections.frequency(texts, app.getName()));
            if (app.getName().equals(featured) || app == apps.get(apps.size() - 1)) {
                assertTrue(Device.click(app.getName()));
                Intent view = lastOutside();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals(Uri.parse(app.getUrl()), view.getData());
            }
        }
    }

    @Test
    public void toolMenuTilesOpenTheirPickers() {
        // Each row holds a tile id, the picker class it opens and the "keyy" extra it must send;
        // the join tile sends none, so getStringExtra gives null.
        Object[][] tiles = {
                {R.id.ll_videoconvert, video_activity_tab.class, "VideoConvter"},
                {R.id.ll_compressVideo, video_activity_tab.class, "VideoCompress"},
                {R.id.ll_videorotate, video_activity_tab.class, "VideoRotate"},
                {R.id.ll_videocutter, video_activity_tab.class, "Cutter"},
                {R.id.ll_videotoAudio, video_activity_tab.class, "VidToAudio"},
                {R.id.ll_videoSlowMotion, video_activity_tab.class, "Slowmotion"},
                {R.id.ll_Reversevideo, video_activity_tab.class, "Reverse"},
                {R.id.ll_audio_cutter, audio_activity_tab.class, "Cutter"},
                {R.id.ll_joinvideo, tab_activity_Joiner.class, null},
        };
        // The menu is launched on its own, without the home screen or the server.
        MainActivity menu = Device.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        for (Object[] tile : tiles) {
            menu.findViewById((Integer) tile[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity picker = waitFor((Class<Activity>) tile[1], 20000);
            assertEquals(tile[2], picker.getIntent().getStringExtra("keyy"));
            // (Back in the pickers' folder lists goes up folders: jobs 6 and 15)
            picker.finish();
            assertTrue(Device.runUntil(() -> Device.current() == menu, 5000));
        }
    }
}
