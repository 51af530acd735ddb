/*
 * Asks for storage permission, starts ad preloads, then decides where to go. The permission result
 * drives the rest: a denial finishes the activity, and a grant calls getMoreappApi. When offline
 * that method goes straight to the home screen. Otherwise it reuses the app-wide
 * MyApplication.moreAppModel or fetches it once through Retrofit, then passes control to
 * setupdateDialog. setupdateDialog reads the server's update entry and either opens
 * NotificationActivity, shows UpdateDialog, or calls method_next_screen, which starts the home
 * screen after a one-second delay and finishes the splash.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.UpdateDialog;
import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Retrofit.APIClient;
import tvc.videoconvertor.videoeditor.videocutter.Retrofit.APIInterface;
import tvc.videoconvertor.videoeditor.videocutter.Retrofit.Model.MoreAppModel;

public class Splash_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activity);
        // Nothing after this call moves the screen on by itself; the flow waits for
        // onRequestPermissionsResult.
        marshmallowRuntimePermission();
        // The three ad loads start together and are not awaited; leaving the splash does not
        // depend on them.
        AdsPlacment.preloadFullScreenAds(Splash_activity.this);
        AdsPlacment.loadNativeAdGoogle(Splash_activity.this);
        AdsPlacment.loadInterstitialFB(Splash_activity.this);
    }

    private void method_next_screen() {
        // The Handler is made on the main thread, so run executes there 1000 ms later. The finish
        // call takes the splash off the back stack, so Back on the home screen does not return to
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(Splash_activity.this, Main_Home_activity.class);
                startActivity(i);
                finish();
            }
        }, 1000);
    }


    public void marshmallowRuntimePermission() {
        // The request is asynchronous; 100 is the code that onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An interrupted request gives an empty grantResults, which counts as a denial.
            // Finishing then closes the splash without ever opening the home screen.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMoreappApi();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    public void getMoreappApi() {
        // isOnline only gates the request. When it returns false, the model is left as it is and
        // the home screen follows.
        if(isOnline(this)){
            try {
                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                // The model lives in a static field, so a splash started again in the same process
                // skips the request and reads the cached answer.
                if (MyApplication.moreAppModel == null) {
                    try {
                        // The app's package name is sent so the server answers with entries for
                        // this app.
                        Call<MoreAppModel> moreAppCall = apiInterface.getMoreapp("tvc.videoconvertor.videoeditor.videocutter");
                        moreAppCall.enqueue(new Callback<MoreAppModel>() {
                            @Override
                            public void onResponse(Call<MoreAppModel> call, Response<MoreAppModel> response) {
                                try {
                                    // response.body is null for an unsuccessful HTTP answer and is
                                    // stored as is. A later call then fetches again, and
                                    // setupdateDialog falls into its outer catch and goes home.
                                    MyApplication.moreAppModel = response.body();
                                    setupdateDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onFailure(Call<MoreAppModel> call, Throwable t) {
                                Log.d("=======>>>>>>>>>", "onFailure: "+ t.getMessage());
                                // On failure moreAppModel stays null and the app goes home; the
                                // next getMoreappApi call tries the request again.
                                method_next_screen();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    setupdateDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            method_next_screen();
        }

    }


    /**
     * Acts on the server's update status. Status 1 always shows the notice and finishes the
     * splash. Status 2 shows a forced update notice only when the server's version code is above
     * this build's. Status 3 offers a dismissible update dialog under the same version test. Any
     * other status goes on to the home screen.
     */
    public void setupdateDialog() {
        try {

            // Reading the status throws when the model or its update entry is null, which lands in
            // the final catch.
            int status = MyApplication.moreAppModel.getUpdate().getStatus();

            if (status == 1) {
                try {
                    Intent intent = new Intent(Splash_activity.this, NotificationActivity.class);
                    intent.putExtra("description", MyApplication.moreAppModel.getUpdate().getMessage());
                    // With false, NotificationActivity's button opens the url extra rather than
                    // the Play Store page.
                    intent.putExtra("getNotificationType", false);
                    intent.putExtra("url", MyApplication.moreAppModel.getUpdate().getUrl());
                    startActivity(intent);
                    // Finishing here keeps Back on the notice from returning to the splash; for
                    // status 1 the home screen is not started.
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (status == 2) {
                try {
                    try {

                        // version code of this build
                        int versionCode = 1;
                        int serverVersionCode = MyApplication.moreAppModel.getUpdate().getVersionCode();
                        // With this build's code of 1, a server code of 3 opens the forced notice
                        // with type true, so its button goes to the Play Store page. A server code
                        // of 1 goes home instead.
                        if (versionCode < serverVersionCode) {
                            Intent intent = new Intent(Splash_activity.this, NotificationActivity.class);
                            intent.putExtra("description", MyApplication.moreAppModel.getUpdate().getMessage());
                            intent.putExtra("getNotificationType", true);
                            intent.putExtra("url", MyApplication.moreAppModel.getUpdate().getUrl());
                            startActivity(intent);
                            finish();
                        } else {
                            method_next_screen();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (status == 3) {
                // optional update dialog, unless it was turned off for this version
                try {
                    int versionCode = 1;
                    int serverVersionCode = MyApplication.moreAppModel.getUpdate().getVersionCode();

                    if (versionCode < serverVersionCode) {
                        // The "update_dialog" prefs hold "version", the server code stored when
                        // the user chose not to be asked again, and "show", set false at that same
                        // moment. The shown code writes both together, so they record whether this
                        // exact version was declined.
                        SharedPreferences preference_update = getSharedPreferences("update_dialog", MODE_PRIVATE);
                        boolean showDialog = preference_update.getBoolean("show", true);
                        int version = preference_update.getInt("version", 0);
                        int serverVersion = MyApplication.moreAppModel.getUpdate().getVersionCode();
                        // With a stored version of 2, or the default 0 on first run, and a server
                        // code of 3, a newer release shows the dialog whatever "show" says. With 3
                        // stored and 3 on the server, the else branch lets "show" decide.
                        if (version != serverVersion) {
                            UpdateDialog updateDialog = new UpdateDialog(new UpdateDialog.DialogOnclick() {
                                @Override
                                public void OnDontShowAgain(Dialog dialog) {
                                    try {
                                        dialog.dismiss();
                                        SharedPreferences preference_dontshow = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                        SharedPreferences.Editor editor_show = preference_dontshow.edit();
                                        editor_show.putBoolean("show", false);
                                        // Storing the server's code keeps this version hidden,
                                        // while a later, higher code brings the dialog back.
                                        editor_show.putInt("version", MyApplication.moreAppModel.getUpdate().getVersionCode());
                                        editor_show.apply();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    method_next_screen();
                                }
                                @Override
                                public void OnCancle(Dialog dialog) {
                                    // The order against dismiss does not matter, because the home
                                    // screen starts only after the one-second delay.
                                    method_next_screen();
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override

                                public void OnUpdate(Dialog dialog) {
                                    try {
                                        // This dialog's update button opens the Play Store page by
                                        // package name; both paths then go home once the store is
                                        // launched.
                                        Intent viewIntent =
                                                new Intent("android.intent.action.VIEW",
                                                        Uri.parse("https://play.google.com/store/apps/details?id=tvc.videoconvertor.videoeditor.videocutter"));
                                        startActivity(viewIntent);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    method_next_screen();


                                }
                            });
                            // The dialog is not cancelable, so it can only be left through its
                            // three buttons. All three go on to the home screen.
                            updateDialog.setCancelable(false);
                            Bundle bundle = new Bundle();
                            bundle.putString("message", MyApplication.moreAppModel.getUpdate().getMessage());
                            updateDialog.setArguments(bundle);
                            // Shown under an empty tag; nothing here looks the dialog up again.
                            updateDialog.show(getSupportFragmentManager(), "");
                        } else {
                            // Reached only when the stored version equals the server's code; the
                            // dialog then appears only while "show" is still true.
                            if (showDialog) {
                                UpdateDialog updateDialog = new UpdateDialog(new UpdateDialog.DialogOnclick() {
                                    @Override
                                    public void OnDontShowAgain(Dialog dialog) {
                                        try {
                                            dialog.dismiss();
                                            SharedPreferences preference_dontshow = getSharedPreferences("update_dialog", MODE_PRIVATE);
                                            SharedPreferences.Editor editor_show = preference_dontshow.edit();
                                            editor_show.putBoolean("show", false);
                                            editor_show.putInt("version", MyApplication.moreAppModel.getUpdate().getVersionCode());
                                            editor_show.apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        method_next_screen();
                                    }
                                    @Override
                                    public void OnCancle(Dialog dialog) {
                                        method_next_screen();
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void OnUpdate(Dialog dialog) {
                                        try {
                                            // Here the update button opens the server's update url
                                            // rather than the Play Store page used in the dialog
                                            // above.
                                            Intent viewIntent =
                                                    new Intent("android.intent.action.VIEW",
                                                            Uri.parse(MyApplication.moreAppModel.getUpdate().getUrl()));
                                            startActivity(viewIntent);
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        method_next_screen();
                                    }
                                });
                                updateDialog.setCancelable(false);
                                Bundle bundle = new Bundle();
                                bundle.putString("message", MyApplication.moreAppModel.getUpdate().getMessage());
                                updateDialog.setArguments(bundle);
                                updateDialog.show(getSupportFragmentManager(), "");
                            } else {
                                method_next_screen();
                            }
                        }
                    } else {
                        method_next_screen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any status other than 1, 2 or 3, such as 0, goes straight home.
                method_next_screen();
            }
        } catch (Exception e) {
            // no answer body or no update entry: home, as when offline
            e.printStackTrace();
            method_next_screen();
        }
    }

    /**
     * Returns true when the active network is connected or connecting. Failing that, scans every
     * network for a WIFI or MOBILE one that is both connected and available. The boxed Boolean is
     * unboxed by the if in getMoreappApi.
     */
    public Boolean isOnline(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())
                || (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo()
                .isAvailable())) {
            return true;
        } else if (cm.getActiveNetworkInfo() == null
                || (cm.getActiveNetworkInfo() != null && !cm
                .getActiveNetworkInfo().isConnected())) {

            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                // Type names are compared ignoring case, and each one is also printed to standard
                // output.
                for (NetworkInfo networkInfo : info) {
                    System.out.println("get network type :::" + networkInfo.getTypeName());
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo
                            .getTypeName().equalsIgnoreCase("MOBILE"))
                            && (networkInfo.isConnected()) && networkInfo.isAvailable()) {
                        return true;
                    }
                }
            }

        } else {
            try {
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(3000);
                urlc.connect();
                if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return true;
                } else {
                    return false;
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when no check found a usable connection.
        return false;
    }
}
