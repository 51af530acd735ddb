/*
 * A bottom sheet that only inflates fragment_videocutter_conveter, with no arguments, listeners or
 * state.
 */
package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tvc.videoconvertor.videoeditor.videocutter.R;

public class VideoCutter_ConveterFragment extends BottomSheetDialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the bottom sheet attaches it itself.
        return inflater.inflate(R.layout.fragment_videocutter_conveter, container, false);
    }
}
