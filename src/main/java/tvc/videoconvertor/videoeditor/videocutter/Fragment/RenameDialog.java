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
import android.widget.EditText;

import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Edits a file's base name, prefilled from the "name" argument. The renaming is left to the
 * listener, which gets the dialog so it can close it.
 */
@SuppressLint("ValidFragment")
public class RenameDialog extends DialogFragment {
    OnRenameListener onRenameListener;
    Dialog dialog;

    @SuppressLint("ValidFragment")
    public RenameDialog(OnRenameListener onRenameListener) {
        this.onRenameListener = onRenameListener;
    }

    public RenameDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew by the system (a rotation, a restored process) without its listener: it
        // closes, since nothing would act on its buttons.
        if (onRenameListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rename);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final EditText ed_name = dialog.findViewById(R.id.ed_name);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button rename = dialog.findViewById(R.id.btn_rename);

        ed_name.setText(getArguments().getString("name"));

        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRenameListener.OnRename(dialog, ed_name.getText().toString());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRenameListener.OnCancle(dialog);
            }
        });

        return dialog;
    }

    public interface OnRenameListener {
        void OnRename(Dialog dialog, String name);

        void OnCancle(Dialog dialog);
    }
}
