/*
 * Collects the settings for cutting one audio clip in a bottom sheet and hands them to
 * VideoRandrainActivity. onCreateView reads the clip path and the start and end bounds from the
 * arguments, builds the three spinners, fills in a default output name and wires up the controls.
 * Spinner picks are stored in shared fields, and the next button reads those fields. When the name
 * is not blank, next shows a blocking LoadingDialog. It then either plays a preloaded interstitial
 * and starts the activity once the ad closes, or starts the activity at once; in both cases the
 * sheet dismisses, and onResume closes the LoadingDialog when this screen comes back.
 */
package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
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

public class AudioCutFragment extends BottomSheetDialogFragment {

    /**
     * The source path and cut bounds come from the arguments and are sent on unchanged, with the
     * bounds turned into strings.
     */
    String audio_Path;
    int audioStart, audioEnd;
    /**
     * These defaults stay until a spinner picks a real entry; choosing "Auto Select" leaves the
     * current value in place.
     */
    String Audio_bitrate = "64kb/s CBR";
    String Audio_Formate = ".mp3";
    String Audio_Codec = "AAC";
    /**
     * These are dropdown arrows, and tapping one opens its spinner.
     */
    ImageView iv_formate, iv_bitrate, tv_codec;
    Context context;
    Spinner spinner_codec, spinner_bitrate, spinner_formate;
    TextView tv_volume, tv_next;
    EditText et_audioname;
    SeekBar seekbar_volume;
    /**
     * A new dialog is created on each accepted next tap; onResume only dismisses the latest one.
     */
    LoadingDialog loadingDialog;

    /**
     * The system re-creates fragments through this constructor, so all setup comes from
     * getArguments() and not from constructor parameters.
     */
    public AudioCutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_cut_dialog, container, false);
        context = getActivity();
        // The caller must have set arguments, because getArguments() is dereferenced here. A
        // missing int key reads as 0, so absent bounds become 0.
        audio_Path = getArguments().getString("audio_Path");
        audioStart = getArguments().getInt("audio_start");
        audioEnd = getArguments().getInt("audio_end");

        spinner_codec = (Spinner) view.findViewById(R.id.spinner_codec);
        spinner_formate = (Spinner) view.findViewById(R.id.spinner_formate);
        spinner_bitrate = (Spinner) view.findViewById(R.id.spinner_bitrate);
        tv_volume = (TextView) view.findViewById(R.id.tv_volume);
        seekbar_volume = (SeekBar) view.findViewById(R.id.seekbar_volume);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        et_audioname = (EditText) view.findViewById(R.id.et_audioname);
        iv_bitrate = (ImageView) view.findViewById(R.id.iv_bitrate);
        tv_codec = (ImageView) view.findViewById(R.id.tv_codec);
        iv_formate = (ImageView) view.findViewById(R.id.iv_formate);
        // These calls must come after the spinners are found above, because each method sets an
        // adapter and a listener on its spinner field.
        method_spin_Audio_Bitrate();
        method_spin_Audio_formate();
        method_spin_Audio_codec();
        et_audioname.setText(getVideoName());
        seekbar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress only updates this label, shown as a percentage: for example, 75 becomes
                // "75%".
                tv_volume.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        iv_bitrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick opens the spinner's dropdown as if the spinner itself had been
                // tapped.
                spinner_bitrate.performClick();
            }
        });
        tv_codec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_codec.performClick();
            }
        });
        iv_formate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_formate.performClick();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed check rejects names made only of spaces, such as "   ". When the
                // name is rejected, the field shows an error and nothing else happens.
                if (et_audioname != null && !et_audioname.getText().toString().equalsIgnoreCase("") && !et_audioname.getText().toString().trim().equalsIgnoreCase("")) {
                    // This dialog can't be cancelled; it covers the wait for the ad or the next
                    // screen and closes itself when the screen below comes back. Failures to show
                    // it, such as after state is saved, are only logged.
                    loadingDialog = new LoadingDialog();
                    loadingDialog.setCancelable(false);
                    try {
                        loadingDialog.show(getFragmentManager(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Gets the interstitial that was loaded earlier. Any exception from here to
                    // the launch is printed by the catch below, and dismiss() still runs after it.
                    InterstitialAd inter = AdsPlacment.getpreloadFullAds(getActivity());
                    try {
                        inter.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdFailedToLoad(int i) {

                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLeftApplication() {

                            }

                            @Override
                            public void onAdClosed() {
                                // Starts the editing screen only after the user closes the ad.
                                // These extras must stay the same as in the else branch below, so
                                // change both together.
                                Intent intent = new Intent(context, VideoRandrainActivity.class);
                                intent.putExtra("Video_Type", "AudioCuttor");
                                intent.putExtra("audio_Path", audio_Path);
                                // The bounds are sent as strings, for example 1500 becomes "1500",
                                // so the receiver has to read them as string extras.
                                intent.putExtra("audio_start", audioStart + "");
                                intent.putExtra("audio_end", audioEnd + "");
                                intent.putExtra("outputpathname", et_audioname.getText().toString());
                                intent.putExtra("audio_formate", Audio_Formate);
                                intent.putExtra("audio_bitrate", Audio_bitrate);
                                context.startActivity(intent);
                                // Asks for the next interstitial so that one can be ready the next
                                // time.
                                AdsPlacment.preloadFullScreenAds(getActivity());
                            }
                        });
                        // If no ad is loaded, the screen opens straight away with the same extras.
                        if (inter.isLoaded()) {
                            inter.show();
                        } else {
                            Intent intent = new Intent(context, VideoRandrainActivity.class);
                            intent.putExtra("Video_Type", "AudioCuttor");
                            intent.putExtra("audio_Path", audio_Path);
                            intent.putExtra("audio_start", audioStart + "");
                            intent.putExtra("audio_end", audioEnd + "");
                            intent.putExtra("outputpathname", et_audioname.getText().toString());
                            intent.putExtra("audio_formate", Audio_Formate);
                            intent.putExtra("audio_bitrate", Audio_bitrate);
                            context.startActivity(intent);
                            AdsPlacment.preloadFullScreenAds(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The sheet closes right away, even while an ad is showing. The ad listener
                    // relies on context and the name field, which are stored on this fragment.
                    dismiss();
                } else {
                    et_audioname.setError("Enter audio file name!");
                }
            }
        });
        return view;
    }

    /**
     * Fills the bitrate spinner. Index 0, "Auto Select", keeps Audio_bitrate; any other entry
     * replaces it with its exact text. For example, picking "192kb/s CBR" stores that string, and
     * that string is what gets sent on.
     */
    private void method_spin_Audio_Bitrate() {
        List<String> list = new ArrayList<String>();
        list.add("Auto Select");
        list.add("64kb/s CBR");
        list.add("128kb/s CBR");
        list.add("192kb/s CBR");
        list.add("256kb/s CBR");
        list.add("320kb/s CBR");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_bitrate.setAdapter(dataAdapter);
        spinner_bitrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {

                // The spinner reports position 0 once its adapter is set and laid out. This guard
                // keeps the default instead of storing the literal "Auto Select".
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase("Auto Select")) {
                    Audio_bitrate = parent.getItemAtPosition(position).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Follows the same pattern for the output extension. The stored value includes the dot, for
     * example ".wav".
     */
    private void method_spin_Audio_formate() {
        List<String> list = new ArrayList<String>();
        list.add("Auto Select");
        list.add(".mp3");
        list.add(".mp4");
        list.add(".wav");
        list.add(".mka");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_formate.setAdapter(dataAdapter);
        spinner_formate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {

                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase("Auto Select")) {
                    Audio_Formate = parent.getItemAtPosition(position).toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * "AAC" is the only entry, so the Auto Select guard never matches and Audio_Codec stays "AAC".
     */
    private void method_spin_Audio_codec() {
        List<String> list = new ArrayList<String>();
        list.add("AAC");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_codec.setAdapter(dataAdapter);
        spinner_codec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {

                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase("Auto Select")) {
                    Audio_Codec = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Builds the default output name from day of month, hour, minute and second. On the 5th at
     * 14:03:09 it gives "TVC_AudioCutter_05140309". Locale.ENGLISH keeps the digits ASCII whatever
     * the device language.
     */
    private String getVideoName() {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("ddHHmmss", Locale.ENGLISH);
        Date now = new Date();
        return "TVC_AudioCutter_" + formatter.format(now);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // When this screen comes back after the launched screen or the ad, this removes the
            // LoadingDialog if it is still attached. The isAdded check skips a dialog that was
            // never shown or has already gone.
            if (loadingDialog != null) {
                if (loadingDialog.isAdded()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
