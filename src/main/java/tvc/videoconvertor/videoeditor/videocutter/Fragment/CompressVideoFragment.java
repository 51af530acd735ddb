/*
 * Collects compression options for one video in a bottom sheet and passes them to
 * CompressVideoSwipeActivity. onCreateView reads the path, codec, frame rate and audio rate from
 * the arguments, reads the video's width and height from its metadata, and builds a container
 * spinner and a preset spinner whose picks are kept in fields. The next button sends all of these
 * values as extras and closes the sheet. The codec, frame rate and audio rate pass through
 * unchanged.
 */
package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.VideoComprass.CompressVideoSwipeActivity;

public class CompressVideoFragment extends BottomSheetDialogFragment {

    /**
     * Position to preselect in the container spinner; -1 means no preselection.
     */
    int videotype_select = -1;
    ImageView iv_dropdown, iv_dropdown1;
    String VideoPath, VideoCodec, Video_fps, Audio_spinner_rate;
    /**
     * Fallback frame size, sent when reading the metadata fails. The values are strings because
     * extractMetadata returns text.
     */
    String width = "720";
    String height = "1280";
    List<String> presetList = new ArrayList<>();
    Spinner spinner_formate, spinner_speed;
    /**
     * Label and preset for position 0; they stay until the preset spinner reports a pick.
     */
    String qualityFormate = "Ultrafast(Simple)";
    String selectionQuality = "ultrafast";
    /**
     * Matches position 0 of the container list, so the value is correct even before any pick.
     */
    String selectionFormate = ".3gp";

    public CompressVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_compress_options, container, false);
        // Preset names, one per entry of the speed spinner, in the same order
        presetList.add("ultrafast");
        presetList.add("superfast");
        presetList.add("veryfast");
        presetList.add("faster");
        presetList.add("fast");
        presetList.add("medium");
        presetList.add("slow");
        presetList.add("Slower");
        presetList.add("veryslow");
        presetList.add("placebo");
        spinner_formate = (Spinner) view.findViewById(R.id.spinner_formate);
        spinner_speed = (Spinner) view.findViewById(R.id.spinner_speed);
        iv_dropdown = (ImageView) view.findViewById(R.id.iv_dropdown);
        iv_dropdown1 = (ImageView) view.findViewById(R.id.iv_dropdown1);
        // The caller must have set arguments. A missing string key reads as null and is forwarded
        // as null.
        VideoPath = getArguments().getString("Video_Path");
        VideoCodec = getArguments().getString("VideoCodec");
        Video_fps = getArguments().getString("Video_fps");
        Audio_spinner_rate = getArguments().getString("Audio_spinner_rate");
        method_spinner_formate();
        // Must run after presetList is filled above, because its listener looks up presetList by
        // the picked position.
        method_spin_Quality();

        iv_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_formate.performClick();
            }
        });
        iv_dropdown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_speed.performClick();
            }
        });

        // Reads the real frame size. If setDataSource throws, width and height keep their
        // fallbacks. extractMetadata returns null for a missing key, such as on a file with no
        // video track, and that null replaces the fallback.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(VideoPath);
            width = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // release is in its own try block so it runs whether or not the read above succeeded.
        try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
        final TextView tv_next = view.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getActivity(), CompressVideoSwipeActivity.class);
                intent.putExtra("Video_Path", VideoPath);
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                intent.putExtra("Video_Formate", selectionFormate);
                intent.putExtra("selectionQuality", selectionQuality);
                intent.putExtra("VideoCodec", VideoCodec);
                intent.putExtra("Video_fps", Video_fps);
                intent.putExtra("Audio_spinner_rate", Audio_spinner_rate);
                // The next screen starts before the sheet is dismissed, so getActivity() is still
                // attached when the Intent is built.
                startActivity(intent);
                dismiss();
            }
        });


        return view;
    }

    private void method_spinner_formate() {
        final List<String> list = new ArrayList<>();
        list.add(".3gp");
        list.add(".mp4");
        list.add(".flv");
        list.add(".wmv");
        list.add(".avi");
        list.add(".vob");
        list.add(".mpg");
        list.add(".mov");
        list.add(".mkv");
        list.add(".asf");
        list.add(".m2ts");
        list.add(".mts");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_formate.setAdapter(dataAdapter);
        spinner_formate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                // Stores the extension text itself; for example, position 1 gives ".mp4".
                selectionFormate = list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A preselection is applied only when one was set; with -1 the spinner starts at ".3gp".
        if (videotype_select != -1)
            spinner_formate.setSelection(videotype_select);
    }

    private void method_spin_Quality() {
        List<String> list = new ArrayList<String>();
        // Entry i here must line up with presetList entry i, e.g. position 6 "Slow(High Quality)"
        // maps to "slow". Reordering either list breaks the mapping.
        list.add("Ultrafast(Simple)");
        list.add("Superfat(Light Quality)");
        list.add("Veryfast(Simple Quality)");
        list.add("Faster(Normal Quality)");
        list.add("Fast(Moderate Quality)");
        list.add("Medium(Medium Quality)");
        list.add("Slow(High Quality)");
        list.add("Slower(Super Quality)");
        list.add("Veryslow(Ultra Quality)");
        list.add("Placebo(Best Quality)");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_speed.setAdapter(dataAdapter);
        spinner_speed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {

                // No entry in this list is "Auto Select", so every pick updates both fields.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase("Auto Select")) {
                    qualityFormate = parent.getItemAtPosition(position).toString();
                    // For example, position 0 gives "ultrafast", which is the same as the field's
                    // default.
                    selectionQuality = presetList.get(position);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


}
