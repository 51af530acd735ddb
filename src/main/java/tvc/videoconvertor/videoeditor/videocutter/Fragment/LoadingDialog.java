package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * A progress view shown while the next screen or an ad is on its way. Callers make it not
 * cancelable. It closes when its screen comes back to the front after that screen or ad (the
 * sheets that show it close themselves at once, so their own onResume never runs again).
 */
public class LoadingDialog extends DialogFragment {

    /** Set once the screen under the dialog went to the background. */
    boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);
        return dialog;
    }
}
