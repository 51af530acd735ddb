/*
 * Asks the user to confirm a delete and passes the confirm tap to a listener supplied at
 * construction; cancel just closes the dialog.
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
import android.view.WindowManager;
import android.widget.Button;

import tvc.videoconvertor.videoeditor.videocutter.R;

@SuppressLint("ValidFragment")
public class DeleteDialog extends DialogFragment {
    /**
     * This is null when the system rebuilds the dialog through the no-argument constructor.
     */
    OnDeleteListener onDeleteListener;
    Dialog dialog;
    @SuppressLint("ValidFragment")
    public DeleteDialog(OnDeleteListener onDeleteListener) {
        this.onDeleteListener= onDeleteListener;
    }

    public DeleteDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system (a rotation, a restored process) without its listener: it
        // closes, since nothing would act on its buttons.
        if (onDeleteListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog=super.onCreateDialog(savedInstanceState);
        // The transparent window lets the layout's own background show. The width is set after
        // setContentView so that the dialog spans the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button cancel=dialog.findViewById(R.id.btn_cancel);
        Button delete=dialog.findViewById(R.id.btn_create);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the dialog and decides whether to close it; this tap does
                // not dismiss it.
                onDeleteListener.Ondelete(dialog);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

   /**
    * The caller implements this to carry out the delete.
    */
   public interface OnDeleteListener {
        void Ondelete(Dialog dialog);
    }
}
