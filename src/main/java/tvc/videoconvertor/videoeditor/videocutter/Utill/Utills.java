/*
 * Static helpers shared across screens. Uri-to-MediaSource conversion runs either directly or on
 * an AsyncTask that reports back through a callback. A connectivity check is also here, plus a
 * font loader, a small pop-in animation and a non-cancelable progress dialog that is started and
 * stopped in pairs. The public static fields are global mutable state visible to every caller.
 */
package tvc.videoconvertor.videoeditor.videocutter.Utill;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.protyposis.android.mediaplayer.MediaSource;
import net.protyposis.android.mediaplayer.UriSource;
import net.protyposis.android.mediaplayer.dash.DashSource;
import net.protyposis.android.mediaplayer.dash.SimpleRateBasedAdaptationLogic;

import tvc.videoconvertor.videoeditor.videocutter.R;

public class Utills {

    public static boolean is_bgon = true;
    public static int anInt;
    public static boolean is_creationn;
    public static int is_count_creation = 0;
    /**
     * A single overshoot interpolator instance, reused by every animationPopUp call.
     */
    public static Interpolator INTERPOLATOR = new OvershootInterpolator();
    private static final String TAG = Utills.class.getSimpleName();

    /**
     * Exactly one of these two methods is called per async load, on the UI thread from
     * onPostExecute.
     */
    public interface MediaSourceAsyncCallbackHandler {
        void onMediaSourceLoaded(MediaSource mediaSource);

        void onException(Exception exception);
    }

    /**
     * Creates a {@link net.protyposis.android.mediaplayer.MediaSource} from the provided
     * {@link android.net.Uri}. DASH media is served with a simple rate-based adaptation logic.
     */
    public static MediaSource uriToMediaSource(Context context, Uri uri) {
        MediaSource mediaSource;

        // detect DASH file based on file extension or custom schema
        if (uri.toString().endsWith(".mpd") || uri.toString().startsWith("dash://")) {
            // strip custom dash schema prefix
            if (uri.toString().startsWith("dash://")) {
                uri = Uri.parse(uri.toString().substring(7));
            }

            // Serve DASH with simple rate-based adaptive bitrate logic
            SimpleRateBasedAdaptationLogic adaptationLogic = new SimpleRateBasedAdaptationLogic();
            mediaSource = new DashSource(context, uri, adaptationLogic);

        } else {
            mediaSource = new UriSource(context, uri);
        }
        return mediaSource;
    }

    /**
     * Loads the {@link net.protyposis.android.mediaplayer.MediaSource} on a background task and
     * reports the result via the provided callback handler interface, without blocking the caller.
     */
    public static void uriToMediaSourceAsync(Context context, Uri uri, MediaSourceAsyncCallbackHandler handler) {
        // A new task is created on every call, because an AsyncTask instance can be executed only
        // once.
        LoadMediaSourceAsyncTask task = new LoadMediaSourceAsyncTask(context, handler);
        try {
            // Failures inside uriToMediaSource do not reach this catch; they go to the handler's
            // onException. Only errors from execute are logged here.
            task.execute(uri);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The background step stores either the result or the exception in fields; onPostExecute reads
     * those fields on the UI thread to decide which callback to fire.
     */
    private static class LoadMediaSourceAsyncTask extends AsyncTask<Uri, Void, MediaSource> {

        private Context mContext;
        private MediaSourceAsyncCallbackHandler mCallbackHandler;
        private net.protyposis.android.mediaplayer.MediaSource mMediaSource;
        private Exception mException;

        public LoadMediaSourceAsyncTask(Context context, MediaSourceAsyncCallbackHandler mediaDataSourceCallback) {
            mContext = context;
            mCallbackHandler = mediaDataSourceCallback;
        }

        @Override
        protected MediaSource doInBackground(Uri... params) {
            try {
                // Only the first Uri passed to execute is used.
                mMediaSource = uriToMediaSource(mContext, params[0]);
                return mMediaSource;
            } catch (Exception e) {
                mException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(MediaSource mediaSource) {
            // A stored exception takes priority; otherwise the source saved in doInBackground is
            // delivered, which is the same object passed in as mediaSource.
            if (mException != null) {
                mCallbackHandler.onException(mException);
            } else {
                mCallbackHandler.onMediaSourceLoaded(mMediaSource);
            }
        }
    }

    /**
     * Returns a boxed Boolean. The first check accepts a network that is still connecting, not
     * only a fully connected one.
     */
    public static Boolean isOnline(Context con) {
        ConnectivityManager cm =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        if (netInfo != null && netInfo.isConnected() && cm.getActiveNetworkInfo().isAvailable()) {
            return true;
        }
        if (netInfo != null && netInfo.isConnected()) {
            try {
                // Probe request with a 3-second connect timeout, run on the calling thread; only
                // an HTTP 200 response counts as online, and any I/O error yields false.
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                return urlc.getResponseCode() == 200;
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        // Fallback scan of every network: true if any WIFI or MOBILE network, matched
        // case-insensitively by type name, is both connected and available.
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            for (NetworkInfo ani : info) {
                System.out.println("get network type :::" + ani.getTypeName());
                if (ani.getTypeName().equalsIgnoreCase("WIFI")
                        || ani.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (ani.isConnected() && ani.isAvailable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * A new Typeface is created from the bundled asset on every call; nothing is cached.
     */
    public static Typeface customTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/LATO-REGULAR_1.TTF");
    }


    /**
     * A null view is ignored. Otherwise the view jumps to 90% scale and grows back to full size
     * over 40 ms with an overshoot.
     */
    public static void animationPopUp(View client) {

        if (client == null) {
            return;
        }

        client.setScaleY(0.9f);
        client.setScaleX(0.9f);
        client.animate().scaleY(1.0f).scaleX(1.0f).setDuration(40).setInterpolator(INTERPOLATOR).start();
    }

    /**
     * Shows an untitled, non-cancelable progress dialog with a transparent background and the
     * keyboard hidden, then returns it so the caller can later pass it to stopLoader.
     */
    public static Dialog startLoader(Context context) {
        Dialog Loader = new Dialog(context);
        Loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Loader.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Loader.setContentView(R.layout.progress);
        Loader.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        Loader.setCancelable(false);
        // Copying the window's current attributes means only width and height change to wrap
        // content; all other window settings are kept.
        LayoutParams param = new LayoutParams();
        param.copyFrom(Loader.getWindow().getAttributes());
        param.width = LayoutParams.WRAP_CONTENT;
        param.height = LayoutParams.WRAP_CONTENT;
        Loader.show();
        // The wrap-content size is applied after show(), to the window that is already displayed.
        Loader.getWindow().setAttributes(param);
        return Loader;
    }

    /**
     * Cancels the dialog only if it is non-null and showing, and always returns null so callers
     * can write loader = stopLoader(loader).
     */
    public static Dialog stopLoader(Dialog Loader) {
        if (null != Loader && Loader.isShowing()) {
            Loader.cancel();
        }
        return null;
    }
}
