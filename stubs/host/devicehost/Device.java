// Host set-up (not part of the app): what a phone supplies, under Robolectric. Storage at
// /storage/emulated/0, media facts read with ffprobe for MediaPlayer and MediaMetadataRetriever, a
// media store listing the video/audio files on that storage, the permission dialog answering
// Allow, and the main looper and activity stack run as a phone would run them. Call setUp() from
// inside a Robolectric test (shadow state is reset between tests).
package devicehost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

public final class Device {

    /** The phone's shared storage: the path the app hard-codes and Environment's external storage. */
    public static final File STORAGE = new File("/storage/emulated/0");
    public static final String FILE_PROVIDER = "tvc.videoconvertor.videoeditor.videocutter.fileprovider";

    static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv",
            "wmv", "webm", "mpg", "mpeg", "m4v", "ts", "mts", "m2ts", "vob", "asf"));
    static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac",
            "amr", "wma"));

    /** Looper step: main looper time advanced per step, and the real sleep between steps. */
    private static final long STEP_MS = 10;

    /** ffprobe results by path, length and time, so a rewritten file is read again. */
    private static final Map<String, long[]> probes = new HashMap<>();
    /** Media store row ids, stable for the run. */
    private static final Map<String, Long> mediaIds = new HashMap<>();

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Activities that called finishAffinity() (see AffinityActivity): the ones below them close too. */
    static final Set<Activity> finishedAffinity = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Intents for other apps (browser, store, chooser, ...), in the order they were started. */
    public static final List<Intent> outsideIntents = new ArrayList<>();

    private Device() {
    }

    /** Storage, media and media store set-up; scans the storage for media files. */
    public static void setUp() {
        STORAGE.mkdirs();
        // frames come when the clock reaches them, as a display's vsync does (the clock does not jump for them)
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // MediaPlayer learns about any file on disk when it is opened, render outputs included
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long[] p = probe(fileOf(source));
            return p == null ? null : new ShadowMediaPlayer.MediaInfo((int) p[0], 0);
        });
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        stack.clear();
        stopped.clear();
        answered.clear();
        finishedAffinity.clear();
        outsideIntents.clear();
        scanMedia();
    }

    /** Registers every media file under the storage folder with MediaMetadataRetriever. */
    public static void scanMedia() {
        for (File f : mediaFiles(STORAGE, null)) {
            addMedia(f);
        }
    }

    /**
     * Registers one file's duration, width and height with MediaMetadataRetriever for its path,
     * file uri, FileProvider uri and media store uri. False when ffprobe can't read it.
     */
    public static boolean addMedia(File f) {
        long[] p = probe(f);
        if (p == null) {
            return false;
        }
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> keys = new ArrayList<>(Arrays.asList(f.getAbsolutePath(), Uri.fromFile(f).toString()));
        try {
            keys.add(FileProvider.getUriForFile(ctx, FILE_PROVIDER, f).toString());
        } catch (IllegalArgumentException outsideProviderPaths) {
            // not shareable through the FileProvider
        }
        Long id = mediaIds.get(f.getAbsolutePath());
        if (id != null) {
            boolean audio = AUDIO.contains(extension(f));
            keys.add((audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    + "/" + id);
        }
        for (String key : keys) {
            addMetadata(DataSource.toDataSource(key), p);
        }
        return true;
    }

    /** As addMedia(File), for whatever file the data source names; used by LazyMediaMetadataRetriever. */
    static void addMedia(DataSource source) {
        long[] p = probe(fileOf(source));
        if (p != null) {
            addMetadata(source, p);
        }
    }

    private static void addMetadata(DataSource source, long[] p) {
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(p[0]));
        if (p[1] > 0) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(p[1]));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(p[2]));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
    }

    /** {duration ms, width, height} (0 x 0 without a video stream) read by ffprobe, or null. */
    public static synchronized long[] probe(File f) {
        if (f == null || !f.isFile()) {
            return null;
        }
        String key = f.getAbsolutePath() + ":" + f.length() + ":" + f.lastModified();
        if (probes.containsKey(key)) {
            return probes.get(key);
        }
        long[] result = null;
        try {
            Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=width,height", "-of", "json", f.getAbsolutePath())
                    .redirectErrorStream(true).start();
            String out = new String(ffprobe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (ffprobe.waitFor() == 0) {
                JsonObject json = new JsonParser().parse(out).getAsJsonObject();
                JsonElement duration = json.has("format") ? json.getAsJsonObject("format").get("duration") : null;
                if (duration != null) {
                    result = new long[]{Math.round(duration.getAsDouble() * 1000), 0, 0};
                    if (json.has("streams")) {
                        for (JsonElement s : json.getAsJsonArray("streams")) {
                            if (s.getAsJsonObject().has("width") && result[1] == 0) {
                                result[1] = s.getAsJsonObject().get("width").getAsLong();
                                result[2] = s.getAsJsonObject().get("height").getAsLong();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ffprobe failed on " + f, e);
        }
        probes.put(key, result);
        return result;
    }

    /** The file a MediaPlayer / MediaMetadataRetriever data source names, or null. */
    static File fileOf(DataSource source) {
        return fileOf((String) ReflectionHelpers.getField(source, "dataSource"));
    }

    /** The file a path, file uri, FileProvider uri or media store uri names, or null. */
    public static File fileOf(String source) {
        if (source == null) {
            return null;
        }
        Uri uri = Uri.parse(source);
        String path = null;
        if (source.startsWith("/")) {
            path = source;
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (FILE_PROVIDER.equals(uri.getAuthority())) {
            Object strategy = ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                    ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ClassParameter.from(String.class, FILE_PROVIDER));
            return ReflectionHelpers.callInstanceMethod(strategy, "getFileForUri", ClassParameter.from(Uri.class, uri));
        } else if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            for (Map.Entry<String, Long> e : mediaIds.entrySet()) {
                if (String.valueOf(e.getValue()).equals(uri.getLastPathSegment())) {
                    path = e.getKey();
                }
            }
        }
        return path == null ? null : new File(path);
    }

    /** Media files under dir (hidden folders skipped); audio true/false for one kind, null for both. */
    static List<File> mediaFiles(File dir, Boolean audio) {
        List<File> found = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return found;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                found.addAll(mediaFiles(f, audio));
            } else if ((audio != Boolean.TRUE && VIDEO.contains(extension(f)))
                    || (audio != Boolean.FALSE && AUDIO.contains(extension(f)))) {
                found.add(f);
            }
        }
        return found;
    }

    static String extension(File f) {
        String name = f.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The media store (authority "media"): the Video and Audio "external" tables list the video /
     * audio files on the storage, with the projected columns. A selection "_data=?" keeps that
     * file's row, any other is ignored; rows are in date order (newest first when the sort order
     * says DESC).
     */
    public static class MediaStoreProvider extends ContentProvider {
        static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "_size",
                "date_added", "date_modified", "duration", "width", "height", "bucket_display_name"};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean audio = uri.getPathSegments().contains("audio");
            List<File> files = mediaFiles(STORAGE, audio);
            if ("_data=?".equals(selection)) {
                files.removeIf(f -> !f.getAbsolutePath().equals(selectionArgs[0]));
            }
            files.sort(Comparator.comparingLong(File::lastModified));
            if (sortOrder != null && sortOrder.toUpperCase(Locale.ROOT).contains("DESC")) {
                Collections.reverse(files);
            }
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            for (File f : files) {
                Long id = mediaIds.computeIfAbsent(f.getAbsolutePath(), k -> (long) mediaIds.size() + 1);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = value(columns[i], f, id, audio);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(String column, File f, long id, boolean audio) {
            String name = f.getName();
            switch (column) {
                case "_id": return id;
                case "_data": return f.getAbsolutePath();
                case "_display_name": return name;
                case "title": return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                case "mime_type": return (audio ? "audio/" : "video/") + extension(f);
                case "_size": return f.length();
                case "date_added":
                case "date_modified": return f.lastModified() / 1000;
                case "bucket_display_name": return f.getParentFile().getName();
                case "duration":
                case "width":
                case "height":
                    long[] p = probe(f);
                    return p == null ? null : p[column.equals("duration") ? 0 : column.equals("width") ? 1 : 2];
                default: return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    // ---- the app's screens, as the launcher and the activity stack run them ----

    /** Starts the app as the launcher does (its launcher activity) and returns that activity. */
    public static Activity launchApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    /** Starts an activity of this app on top of the stack (create, start, resume, visible). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        Activity below = current();
        if (below != null) {
            controller(below).pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        if (below != null && !stopped.contains(below)) {
            controller(below).stop();
            stopped.add(below);
        }
        settle();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top (resumed), or null. */
    public static Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Turns the phone: the current activity is made anew from its saved state, as on a rotation. */
    @SuppressWarnings("unchecked")
    public static Activity rotate() {
        ActivityController<? extends Activity> old = controller(current());
        Bundle state = new Bundle();
        old.pause().saveInstanceState(state).stop().destroy();
        stack.set(stack.indexOf(old), Robolectric.buildActivity((Class<Activity>) old.get().getClass(), old.get().getIntent()).setup(state));
        settle();
        return current();
    }

    /** Presses Back on the current activity and lets the looper settle briefly. */
    public static void back() {
        current().onBackPressed();
        idle(STEP_MS);
        settle();
    }

    /** Runs the main looper until the screen's windows are laid out (at most a second), as a screen shows. */
    private static void settle() {
        for (int i = 0; i < 100 && !laidOut(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        }
    }

    private static boolean laidOut() {
        for (View root : windows()) {
            if (root.getParent() != null && root.getVisibility() == View.VISIBLE
                    && (!root.isLaidOut() || root.isLayoutRequested())) {
                return false;
            }
        }
        return true;
    }

    private static ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalStateException("not on the stack: " + a);
    }

    /**
     * The permission dialog answers Allow: grants the activity's last unanswered permission request
     * and calls onRequestPermissionsResult. False when there was none.
     */
    public static boolean allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return false;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // as the system's answer does: the activity may ask again afterwards
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Runs the phone for about this long (real time, and at least as long on the main looper clock). */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        long clockEnd = SystemClock.uptimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd);
    }

    /** Runs the phone until the condition holds (true) or the real-time timeout passes (false). */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    /**
     * One step: the main looper runs what is due within STEP_MS (posts from other threads
     * included), permission requests are allowed, started activities of this app are launched
     * (others are kept in outsideIntents), and finished ones are stopped and destroyed, resuming
     * the one below.
     */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        if (current() != null) {
            allowPermissions(current());
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName target = started.getComponent();
            if (target != null && target.getPackageName().equals(app.getPackageName())) {
                launch(started);
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                // (the permission dialog itself is answered by allowPermissions)
                outsideIntents.add(started);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity a = c.get();
            if (finishedAffinity.remove(a)) {
                for (int j = 0; j < i; j++) {
                    stack.get(j).get().finish();
                }
            }
            if (a.isFinishing()) {
                boolean top = i == stack.size() - 1;
                if (top && !stopped.contains(a)) {
                    c.pause();
                }
                stack.remove(i);
                // (one closed by finishAffinity is not resumed on its way out)
                if (top && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.restart().resume().visible();
                    stopped.remove(below.get());
                }
                if (!stopped.remove(a)) {
                    c.stop();
                }
                c.destroy();
            }
        }
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- what is on screen ----

    /** The current activity's windows: its decor view, then its dialogs' (all windows when none). */
    public static List<View> windows() {
        Activity activity = current();
        List<View> windows = new ArrayList<>();
        if (activity != null) {
            windows.add(activity.getWindow().getDecorView());
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (activity == null || (!windows.contains(root) && activityOf(root.getContext()) == activity)) {
                windows.add(root);
            }
        }
        return windows;
    }

    /**
     * The texts of the visible TextViews (buttons included) in the current activity's windows, a
     * field's error after it as "Error: " and its text.
     */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /**
     * Taps the visible view showing this text, or described by it (an icon), dialogs first, then
     * the activity; false if none.
     */
    public static boolean click(String text) {
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View root : windows) {
            List<View> found = new ArrayList<>();
            find(root, v -> (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
                    || text.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription()), found);
            // the tap lands on the innermost clickable view holding the text, as a finger's would
            // (a title showing the same text as a button is passed over); a row of a list (a
            // spinner's dropdown included) is an item click of that list
            for (View v : found) {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    if (v.getParent() instanceof AbsListView) {
                        AbsListView list = (AbsListView) v.getParent();
                        int position = list.getPositionForView(v);
                        return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    }
                    v = (View) v.getParent();
                }
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
            if (!found.isEmpty()) {
                // no clickable view holds it (a view that reads touches itself): a finger's touch
                int[] at = new int[2];
                found.get(0).getLocationInWindow(at);
                long t = SystemClock.uptimeMillis();
                float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
        }
        return false;
    }

    /**
     * Types into the focused text field, or, when none has focus, the first visible one (dialogs
     * first), replacing its text as a keyboard would; false if there is none.
     */
    public static boolean type(String text) {
        List<View> windows = windows();
        Collections.reverse(windows);
        List<View> fields = new ArrayList<>();
        for (View root : windows) {
            find(root, v -> v instanceof EditText && v.isFocused(), fields);
        }
        for (View root : windows) {
            find(root, v -> v instanceof EditText, fields);
        }
        if (fields.isEmpty()) {
            return false;
        }
        EditText field = (EditText) fields.get(0);
        field.requestFocus();
        // through the field's input connection, as a keyboard types (which also clears its error)
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        keyboard.setSelection(0, field.length());
        return keyboard.commitText(text, 1);
    }

    /** The visible views under v that match, in drawing order. */
    private static void find(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), match, found);
            }
        }
    }

    static void collectTexts(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof TextView && ((TextView) v).getError() != null) {
            texts.add("Error: " + ((TextView) v).getError());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }
}
