/*
 * Collects an output file name and an encoder preset for a slow-motion job in a bottom sheet, then
 * starts VideoRandrainActivity with them. The arguments supply the source path and a timing value,
 * and the name field is pre-filled from the current time. The spinner position picks an entry of
 * presetList. On "next" it shows a loading dialog and shows a preloaded interstitial if one is
 * ready, launching the activity when that ad closes; otherwise it launches at once. Either way it
 * requests a fresh ad and dismisses itself, and onResume closes the loading dialog if it is still
 * attached.
 */
package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoRandrainActivity;
import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.R;

public class SlowMotion_VideoFragment extends BottomSheetDialogFragment {
    Context context;
    /**
     * Read from the "timing" argument (0 when absent) and forwarded unchanged as the "timing"
     * extra.
     */
    int timing;
    Spinner spinner_formate;
    ImageView iv_dropdown;
    EditText ed_filename;
    /**
     * Both defaults match spinner position 0, so a job started before any selection callback still
     * uses "ultrafast".
     */
    String qualityFormate = "Ultrafast(Simple)";
    String selectionQuality = "ultrafast";
    LoadingDialog loadingDialog;
    /**
     * Position i of the quality spinner reads presetList.get(i), so this list and the labels in
     * method_spin_Quality must keep the same order and length.
     */
    List<String> presetList = new ArrayList<>();
    String videoPath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slowmotionvideo, container, false);
        context = getActivity();


        // Encoder presets, one per entry of the quality spinner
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


        ed_filename = (EditText) view.findViewById(R.id.ed_filename);
        spinner_formate = (Spinner) view.findViewById(R.id.spinner_formate);
        iv_dropdown = (ImageView) view.findViewById(R.id.iv_dropdown);
        final TextView nextView = (TextView) view.findViewById(R.id.tv_next);

        // getArguments() must be non-null here, so the caller has to supply a Bundle with
        // "VideoPath".
        videoPath = getArguments().getString("VideoPath");
        timing = getArguments().getInt("timing", 0);


        // Must run after spinner_formate is looked up, since it sets the adapter and listener on
        // that view.
        method_spin_Quality();

        iv_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dropdown icon opens the spinner's popup as if the spinner itself had been
                // tapped.
                spinner_formate.performClick();
            }
        });

        // For example, the 15th at 14:30:05 gives "TVC_SlowMotionVideo_15143005".
        ed_filename.setText(getVideoName());

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The text is not trimmed, so only a truly empty field is refused; a name of
                // spaces passes.
                if (ed_filename != null && !ed_filename.getText().toString().equalsIgnoreCase("")) {
                    loadingDialog = new LoadingDialog();
                    // The back button and outside taps cannot close it; it is closed in onResume.
                    loadingDialog.setCancelable(false);
                    try {
                        // A failure to show the dialog is only logged, and the launch below still
                        // goes ahead.
                        loadingDialog.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final InterstitialAd preloadfullscreenAds = AdsPlacment.getpreloadFullAds(getActivity());
                    try {
                        // The listener is set before show(), so closing the ad is what starts the
                        // activity on that path.
                        preloadfullscreenAds.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClosed() {
                                Intent i = new Intent(context, VideoRandrainActivity.class);
                                i.putExtra("Video_Type", "SlowMotionVideo");
                                i.putExtra("VideoPath", videoPath);
                                i.putExtra("timing", timing);
                                i.putExtra("selectionQuality", selectionQuality);
                                // The extras match the ones in the no-ad branch below, and ".mp4"
                                // is always appended, e.g. "TVC_SlowMotionVideo_15143005.mp4".
                                i.putExtra("outputfilename", ed_filename.getText().toString() + ".mp4");
                                context.startActivity(i);
                                // Requests the next interstitial once this one has been used.
                                AdsPlacment.preloadFullScreenAds(getActivity());


                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }
                        });

                        // With an ad ready, the launch waits for onAdClosed; otherwise it happens
                        // here directly.
                        if (preloadfullscreenAds.isLoaded()) {
                            preloadfullscreenAds.show();
                        } else {
                            Intent i = new Intent(context, VideoRandrainActivity.class);
                            i.putExtra("Video_Type", "SlowMotionVideo");
                            i.putExtra("VideoPath", videoPath);
                            i.putExtra("timing", timing);
                            i.putExtra("selectionQuality", selectionQuality);
                            i.putExtra("outputfilename", ed_filename.getText().toString() + ".mp4");
                            context.startActivity(i);

                            AdsPlacment.preloadFullScreenAds(getActivity());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    // Runs as soon as show() returns, without waiting for the ad to close.
                    dismiss();


                } else {
                    // The sheet stays open with the error on the field until a name is entered.
                    ed_filename.setError("enter file name frist!");


                }
            }
        });
        return view;
    }

    /**
     * Labels are shown in the same order as presetList, so position i of this list maps to
     * presetList.get(i).
     */
    private void method_spin_Quality() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("Ultrafast(Simple)");
        arrayList.add("Superfat(Light Quality)");
        arrayList.add("Veryfast(Simple Quality)");
        arrayList.add("Faster(Normal Quality)");
        arrayList.add("Fast(Moderate Quality)");
        arrayList.add("Medium(Medium Quality)");
        arrayList.add("Slow(High Quality)");
        arrayList.add("Slower(Super Quality)");
        arrayList.add("Veryslow(Ultra Quality)");
        arrayList.add("Placebo(Best Quality)");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_formate.setAdapter(dataAdapter);
        spinner_formate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!adapterView.getItemAtPosition(position).toString().equalsIgnoreCase("Auto Select")) {
                    qualityFormate = adapterView.getItemAtPosition(position).toString();
                    // For example, position 6, "Slow(High Quality)", sets selectionQuality to
                    // "slow".
                    selectionQuality = presetList.get(position);

                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private String getVideoName() {
        SimpleDateFormat outFormat;
        String timestamp;
        String out = "TVC";
        // Day of month, 24-hour hour, minutes and seconds, with an English locale so the digits
        // stay ASCII.
        outFormat = new SimpleDateFormat("ddHHmmss", Locale.ENGLISH);
        timestamp = outFormat.format(new Date());
        out += "_SlowMotionVideo_" + timestamp;
        return out;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // isAdded() guards against dismissing a loading dialog that was never shown or is
            // already gone.
            if (loadingDialog != null && loadingDialog.isAdded())
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
