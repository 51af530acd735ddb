package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Asks the user to rate the app. Callers make it not cancelable, so it is left through its two
 * buttons: Rate hands the dialog to the listener and then closes it, Later only closes it.
 */
@SuppressLint("ValidFragment")
public class RateasDialog extends DialogFragment {
    OnRateAsListener onRateAsListener;
    Dialog dialog;

    @SuppressLint("ValidFragment")
    public RateasDialog(OnRateAsListener onRateAsListener) {
        this.onRateAsListener = onRateAsListener;
    }

    public RateasDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system (a rotation, a restored process) without its listener: it
        // closes, since nothing would act on its buttons.
        if (onRateAsListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rateas);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button rate = dialog.findViewById(R.id.btn_rate);
        Button later = dialog.findViewById(R.id.btn_later);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateAsListener.OnRate(dialog);
                dialog.dismiss();
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public interface OnRateAsListener {
        void OnRate(Dialog dialog);
    }
}
