/*
 * Shows one audio file named by the "AudioPath" extra: its name, size and modified date, plays it
 * through the shared AudioWife player, and offers open-with, share and set-as-ringtone actions.
 * The player is one shared instance. onCreate binds it to this screen's play, pause, seek bar and
 * time views and starts playback, onPause pauses it and onDestroy releases it. A true
 * "backpressed" extra marks arrival right after the file was made. The file is then handed to the
 * media scanner, and leaving returns to a fresh MainActivity instead of the previous screen. A
 * true "rateas" extra shows a rating dialog on open.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.changer.audiowife.AudioWife;

import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.RateasDialog;
import tvc.videoconvertor.videoeditor.videocutter.R;

public class AudioPreviewActivity extends AppCompatActivity {

    ImageView iv_back;

    TextView tv_name, tv_size, tv_date, tv_duration;

    ImageView play, pause;
    TextView starttext, endtext;
    SeekBar mediacontroller_progress;

    RelativeLayout rl_open_with, rl_share, rl_setas_ringtorn;
    LinearLayout bannerads;

    /**
     * Read once from the intent in onCreate; both the back arrow and onBackPressed branch on it.
     */
    boolean backpressed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiopreview);

        backpressed = getIntent().getBooleanExtra("backpressed", false);

        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_duration = (TextView) findViewById(R.id.tv_duration);

        play = (ImageView) findViewById(R.id.play);
        pause = (ImageView) findViewById(R.id.pause);
        starttext = (TextView) findViewById(R.id.starttext);
        endtext = (TextView) findViewById(R.id.endtext);
        mediacontroller_progress = (SeekBar) findViewById(R.id.mediacontroller_progress);

        bannerads = (LinearLayout) findViewById(R.id.bannerads);

        rl_open_with = (RelativeLayout) findViewById(R.id.rl_open_with);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_setas_ringtorn = (RelativeLayout) findViewById(R.id.rl_setas_ringtorn);

        // The AudioPath extra must be present, because a null string makes the File constructor
        // throw and the screen fails to open. The same final File is captured by all three action
        // listeners.
        final File file = new File(getIntent().getStringExtra("AudioPath"));

        tv_name.setText(file.getName());

        tv_size.setText(getFileSize(file));

        tv_date.setText(getDate(file));

        // Scanning registers the new file with the media store, which setAsRingtorn depends on
        // from Android 7 on; a failure here is only logged.
        if (backpressed) {
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                try {
                                    getContentResolver().update(uri, null, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AdsPlacment.bannerAdLoadGoogle(this, bannerads);

        // The player gets a content URI from the app's FileProvider; the authority string must
        // match the provider declared for the app, or getUriForFile throws.
        Uri myUri = FileProvider.getUriForFile(this, "tvc.videoconvertor.videoeditor.videocutter.fileprovider", file);

        AudioWife.getInstance().init(getApplicationContext(), myUri)
                .setPlayView(play)
                .setPauseView(pause)
                .setSeekBar(mediacontroller_progress)
                .setRuntimeView(starttext)
                .setTotalTimeView(endtext);
        // Copies whatever the total-time view holds right after init, so the duration shown is
        // only as current as that view at this moment.
        tv_duration.setText(endtext.getText());
        // Playback starts without a tap; any failure is logged and the screen stays open.
        try {
            AudioWife.getInstance().play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With setCancelable(false), back presses and outside taps do not close the dialog. OnRate
        // opens the app's store page with ACTION_VIEW, and a missing viewer is caught.
        if (getIntent().getBooleanExtra("rateas", false)) {
            try {
                RateasDialog rateasDialog = new RateasDialog(new RateasDialog.OnRateAsListener() {
                    @Override
                    public void OnRate(Dialog dialog) {
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=tvc.videoconvertor.videoeditor.videocutter");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                rateasDialog.setCancelable(false);
                rateasDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        rl_open_with.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWithAudio(file);
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAudio(file);
            }
        });

        rl_setas_ringtorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAsRingtorn(file);
            }
        });


        // Mirrors onBackPressed. With backpressed set, finishAffinity clears this task's
        // activities so that only MainActivity, started with the backpress extra, remains;
        // otherwise only this screen closes.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backpressed) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("backpress", true);
                    startActivity(intent);
                    finishAffinity();
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Pausing here stops audio when the screen leaves the foreground; no onResume starts it again,
     * so playback stays paused on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            AudioWife.getInstance().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AudioWife is reached through getInstance as one shared object, so releasing it here frees
     * the player bound in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AudioWife.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a unit by comparing the byte count to powers of 1024 and rounds with roundTwoDecimals.
     * For example, 1536 bytes gives 1536/1024 = 1.5 and the text "1.5KB,". Sizes under 1024 keep
     * the raw double, so 512 bytes reads "512.0Bytes". A directory or a missing file gives
     * "Unknown".
     */
    String getFileSize(File mfile) {
        String size = "";
        if (mfile.isFile()) {
            double bytes = mfile.length();
            if (bytes < 1024)
                return size = String.valueOf(bytes).concat("Bytes");
            else if (bytes >= 1024 && bytes < 1048576)
                return size = String.valueOf(roundTwoDecimals(bytes / 1024)).concat("KB,");
            else if (bytes > 1024 && bytes < 1073741824)
                return size = String.valueOf(roundTwoDecimals(bytes / 1048576)).concat("MB,");
            else if (bytes > 1024 && bytes < 1099511627776L)
                return size = String.valueOf(roundTwoDecimals(bytes / 1073741824)).concat("GB,");
            else
                return size = String.valueOf(roundTwoDecimals(bytes / 1099511627776L)).concat("TB,");
        } else
            return size = "Unknown";

    }

    /**
     * "#.##" drops trailing zeros and rounds half-even, e.g. 1.456 becomes 1.46 and 2.0 stays 2.0.
     * The format writes a dot whatever the device's locale, so Double.valueOf can read it back.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Formats the last-modified time using the device's default locale for the month name.
     * File.lastModified returns 0 for a missing file, so that case shows the epoch rather than
     * "none".
     */
    String getDate(File mFile) {
        try {
            Date lastModDate = new Date(mFile.lastModified());
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy.");
            return formatter.format(lastModDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "none";
    }

    public void shareAudio(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share Video using"));

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            try {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "tvc.videoconvertor.videoeditor.videocutter.fileprovider", file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public void openWithAudio(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "video/*");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "tvc.videoconvertor.videoeditor.videocutter.fileprovider", file);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only once checkpermission reports the write-settings permission. Otherwise that call
     * has opened the settings page, and the user must tap again after granting it. The success
     * toast appears only when setActualDefaultRingtoneUri returned without throwing.
     */
    public void setAsRingtorn(File file) {
        if (checkpermission()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(AudioPreviewActivity.this, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(file));

                    Toast.makeText(getApplicationContext(), "Set Ringtorn Sucessfully", Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The system reads the ringtone through the media store, not through this
                    // app's FileProvider: the file's media store entry is used (the app's files
                    // are scanned when made or renamed). A file with no entry sets nothing.
                    Uri uri = null;
                    // Looks up the row whose DATA column equals the absolute path; the first
                    // match's _ID is appended to the external audio URI to form the content URI.
                    Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                            MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                        }
                        cursor.close();
                    }
                    if (uri != null) {
                        RingtoneManager.setActualDefaultRingtoneUri(AudioPreviewActivity.this, RingtoneManager.TYPE_RINGTONE, uri);

                        Toast.makeText(getApplicationContext(), "Set Ringtorn Sucessfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * From Android 6 on, writing system settings needs the user to grant it on a settings page.
     * When canWrite is false, that page is opened for this package and false is returned at once,
     * without waiting for the user. Earlier versions grant it at install, so true is returned.
     */
    public boolean checkpermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean retVal = Settings.System.canWrite(getApplicationContext());
            if (retVal) {
                return true;
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Takes the same branch as the back arrow, so both ways out behave alike.
     */
    @Override
    public void onBackPressed() {
        if (backpressed) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("backpress", true);
            startActivity(intent);
            finishAffinity();
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
