/*
 * Shows the message held in MyApplication.moreAppModel in a full-width dialog with three buttons.
 * Each button passes the dialog to the matching DialogOnclick method, and the buttons do not close
 * it themselves. The callback can only be given through the one-argument constructor.
 */
package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * The callback arrives only through this constructor; the no-arg form is the system's, for
 * recreating the dialog, which then has no callback.
 */
@SuppressLint("ValidFragment")
public class UpdateDialog extends DialogFragment {
    /**
     * Kept from onCreateDialog so the button listeners can hand this same Dialog to the callback,
     * which can then dismiss it.
     */
    Dialog dialog;
    DialogOnclick dialogOnclick;


    @SuppressLint("ValidFragment")
    public UpdateDialog(DialogOnclick dialogOnclick) {
        this.dialogOnclick = dialogOnclick;
    }

    public UpdateDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system (a rotation, a restored process) without its callback: it
        // closes, since nothing would act on its buttons.
        if (dialogOnclick == null) {
            // With showsDialog false the fragment builds no Dialog, so onCreateDialog and its
            // listeners, which call dialogOnclick, do not run.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the shape drawn by dialog_update show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update);
        // Set after setContentView: the dialog spans the screen width and takes the height of its
        // content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView txtDescriptoin, txtDontShow, txtCancel, txtUpdate;
        txtDescriptoin = (TextView) dialog.findViewById(R.id.txtDescriptoin);
        // moreAppModel must already be loaded when the dialog is created, since its message is
        // read here.
        txtDescriptoin.setText(MyApplication.moreAppModel.getMessage());
        txtDontShow = (TextView) dialog.findViewById(R.id.txtDontShow);
        txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        txtUpdate = (TextView) dialog.findViewById(R.id.txtUpdate);
        txtDontShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnclick.OnDontShowAgain(dialog);
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnclick.OnCancle(dialog);
            }
        });
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnclick.OnUpdate(dialog);
            }
        });
        return dialog;
    }


    /**
     * One method per button; each receives the open Dialog.
     */
    public interface DialogOnclick {
        public void OnUpdate(Dialog dialog);

        public void OnCancle(Dialog dialog);

        public void OnDontShowAgain(Dialog dialog);
    }

}
