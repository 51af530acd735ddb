package tvc.videoconvertor.videoeditor.videocutter;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import devicehost.Device;
import devicehost.MoreAppServer;
import tvc.videoconvertor.videoeditor.videocutter.Activity.Main_Home_activity;
import tvc.videoconvertor.videoeditor.videocutter.Activity.NotificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Job 1 (start and update check) and job 2 (notice screen), from the launcher's start. */
public class SplashTest extends AppTestCase {

    private static final String PKG = "tvc.videoconvertor.videoeditor.videocutter";
    private static final String STORE = "https://play.google.com/store/apps/details?id=" + PKG;

    /** Serves this update entry (and message) to the app's package name. */
    private void serve(int status, int versionCode, String message, String url) throws Exception {
        String update = "{\"status\":" + status + ",\"message\":\"" + message + "\",\"url\":\"" + url
                + "\",\"version_code\":" + versionCode + "}";
        serve("{\"" + PKG + "\":{\"message\":\"" + message + "\",\"update\":" + update + ",\"data\":[]}}");
    }

    /** Serves this more-apps data file. */
    private void serve(String data) throws Exception {
        File json = File.createTempFile("more_apps", ".json");
        json.deleteOnExit();
        Files.write(json.toPath(), data.getBytes(StandardCharsets.UTF_8));
        MoreAppServer.start(json.getPath());
    }

    /** A fresh start of the app, as after the process was restarted. */
    private static void start() {
        MyApplication.moreAppModel = null;
        Device.launchApp();
    }

    private static boolean dialogShown() {
        return Device.texts().contains("Don't show again");
    }

    private static Main_Home_activity home() {
        Main_Home_activity home = waitFor(Main_Home_activity.class, 20000);
        assertNotNull("the server's answer was not read", MyApplication.moreAppModel);
        return home;
    }

    @Test
    public void newerVersionOffersUpdateUntilDontShowAgain() throws Exception {
        serve(3, 2, "Version 2 is out", "https://example.com/v2");
        start();
        assertTrue("no update dialog", Device.runUntil(SplashTest::dialogShown, 20000));
        assertTrue(Device.texts().contains("Version 2 is out"));
        // turned, the splash offers the dialog once more, and only once
        Device.rotate();
        assertTrue(Device.runUntil(() -> Device.texts().contains("Version 2 is out"), 20000));
        Device.idle(500);
        assertEquals(1, Collections.frequency(Device.texts(), "Don't show again"));
        // Cancel goes home and keeps offering the update
        Device.click("Cancel");
        Main_Home_activity first = home();
        start();
        assertTrue("update dialog not offered again", Device.runUntil(SplashTest::dialogShown, 20000));
        // Update opens the store page, and the app goes on home behind it
        Device.click("Update");
        assertView(STORE);
        assertNotSame(first, home());
        start();
        assertTrue(Device.runUntil(SplashTest::dialogShown, 20000));
        Device.click("Don't show again");
        Main_Home_activity second = home();
        assertNotSame(first, second);
        // the next start goes straight home
        start();
        assertNotSame(second, home());
    }

    @Test
    public void noticeScreensOpenTheirLinks() throws Exception {
        // status 1: an important notice whose button opens the server's url
        serve(1, 1, "Please move to our new app", "https://example.com/newapp");
        start();
        waitFor(NotificationActivity.class, 20000);
        assertTrue(Device.texts().containsAll(Arrays.asList("Important Notification",
                "Please move to our new app", "Download New App")));
        // the shared model is gone, as when the process was restarted on this screen
        MyApplication.moreAppModel = null;
        Device.click("Download New App");
        assertView("https://example.com/newapp");

        // status 2 with a newer version: a forced update notice opening the store page
        Device.current().finish();
        serve(2, 2, "Update required", "https://example.com/v2");
        start();
        waitFor(NotificationActivity.class, 20000);
        assertTrue(Device.texts().containsAll(Arrays.asList("New Update Available", "Update required", "Update Now")));
        Device.click("Update Now");
        assertView(STORE);
    }

    @Test
    public void startGoesHomeWhenNoUpdateIsDueOrServerIsDown() throws Exception {
        serve(2, 1, "", "");
        start();
        home();
        // no update (status 0), and an answer without an update entry
        serve(0, 2, "", "");
        start();
        home();
        serve("{\"" + PKG + "\":{\"message\":\"\",\"data\":[]}}");
        start();
        home();
        // the server does not know the app (404, no body)
        serve("{}");
        start();
        assertTrue("never reached home, on " + Device.current(),
                Device.runUntil(() -> Device.current() instanceof Main_Home_activity && MyApplication.moreAppModel == null, 20000));
        // the server cannot be reached: home all the same
        MoreAppServer.stop();
        start();
        assertTrue("never reached home, on " + Device.current(), Device.runUntil(() ->
                Device.current() instanceof Main_Home_activity && MyApplication.moreAppModel == null, 20000));
    }

    private static void assertView(String url) {
        Device.idle(50);
        Intent last = Device.outsideIntents.get(Device.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        assertEquals(Uri.parse(url), last.getData());
    }
}
