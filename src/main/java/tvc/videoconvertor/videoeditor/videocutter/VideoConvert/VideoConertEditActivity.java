/*
 * Collects output settings for a video conversion and passes them to VideoSwipeActivity, along
 * with the source path and dimensions received from the screen that launched it. onCreate reads
 * the incoming extras, fills seven spinners with fixed choice lists, and wires the Next button,
 * the Back button and two arrow icons. The container (format) spinner drives the others: each
 * format selection calls setVideoCodec, which swaps the adapters of the video and audio codec
 * spinners for lists tied to that container. On Next, each spinner's current text becomes an
 * extra, with "Auto Select" replaced by fixed defaults and the codec label reduced to a short
 * token that some containers override.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoConvert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoSwipeActivity;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Screen state lives in fields: the method_spinner_* setup calls assign the spinner references,
 * and the click handlers and setVideoCodec read them later.
 */
public class VideoConertEditActivity extends AppCompatActivity {
    /**
     * Each spinner stays null until its setup method runs in onCreate. The Next handler calls
     * getSelectedItem on all seven, so each needs a non-empty adapter by then.
     */
    Spinner spinner_fps,spinner_codec,spinner_resolution,spinner_bitrate,spinner_formate,Audio_spinner_codec,Audio_spinner_rate;
    ImageView btnBack,iv_spinner1,iv_spinner2;
    /**
     * Video_Path_cut, height and width come from the incoming intent and are forwarded unchanged.
     * width also builds the resolution label when Auto Select is chosen.
     */
    String Video_Path_cut,height,width;
    /**
     * Index into the format list to preselect; -1 keeps the first entry. getInt returns 0 when the
     * key is absent, so a missing extra also leaves .mp4 selected.
     */
    int videotype_select=-1;
    /**
     * Filled with codec labels in onCreate. The codec spinners build their own lists separately.
     */
    ArrayList<String> strings=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conert_edit);
        // These icons sit beside the format and codec spinners, and their click listeners below
        // open the matching dropdown.
        ImageView iv_spinner1=(ImageView)findViewById(R.id.iv_spinner1);
        ImageView iv_spinner2=(ImageView)findViewById(R.id.iv_spinner2);


        btnBack= (ImageView) findViewById(R.id.iv_back);
        // getExtras() must not be null here. The launching intent has to carry the path, height,
        // width and videotype_select extras, and all are read before any spinner is built.
        Intent intent=getIntent();
        Video_Path_cut=intent.getExtras().getString("Video_Path");
        height=intent.getExtras().getString("height");
        width=intent.getExtras().getString("width");
        // Read before method_spinner_formate runs, because that method uses the value to preselect
        // the container.
        videotype_select=intent.getExtras().getInt("videotype_select");
        // method_spinner_formate's listener calls setVideoCodec, which writes to both
        // spinner_codec and Audio_spinner_codec. Both fields must therefore be assigned before
        // that listener's first callback.
        method_spinner_fps();
         method_spinner_codec();
        method_spinner_resolution();
        method_spinner_bitrate();
        method_spinner_formate();
        method_Audio_spinner_codec();
        method_Audio_spinner_rate();

        strings.add("H264 (Slow,Quality best)");
        strings.add("MPEG4 (Fast,Quality good)");
        strings.add("H265 (Slow,Quality best)");
        strings.add("MPEG2 (Fast,Quality Ok)");
        strings.add("MPEG1 (Fast,Quality low)");
        strings.add("MPEG3 (Fast,Quality low)");
        strings.add("WMV2(Slow,Quality best)");


        LinearLayout buttonNext = findViewById(R.id.ll_next);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
         public void onClick(View v) {
                // Builds the hand-off intent. The path, width and height pass straight through.
                Intent intent = new Intent(VideoConertEditActivity.this, VideoSwipeActivity.class);
                intent.putExtra("Video_Path", Video_Path_cut);
                intent.putExtra("width", width);
                intent.putExtra("height", height);
                // Auto Select sends a fixed 24 fps. Any other choice is sent as its label, e.g.
                // "29.97".
                if (spinner_fps.getSelectedItem().toString().equalsIgnoreCase("Auto Select")){
                    intent.putExtra("Video_fps", "24");
                }else {
                    intent.putExtra("Video_fps", spinner_fps.getSelectedItem().toString());
                }

                // The Auto resolution is derived from width: a width extra of "1280" gives
                // "1280p". Other choices send their own label, such as "720p".
                if (spinner_resolution.getSelectedItem().toString().equalsIgnoreCase("Auto Select")){
                    intent.putExtra("Video_resolution", width+"p");
                }else {
                    intent.putExtra("Video_resolution", spinner_resolution.getSelectedItem().toString());
                }
                // Auto bitrate becomes "30000 kbps". Chosen values keep their " kbps" suffix, so
                // the receiving screen gets text, not a number.
                if (spinner_bitrate.getSelectedItem().toString().equalsIgnoreCase("Auto Select")){
                    intent.putExtra("Video_Bitrate","30000 kbps");
                }else {
                    intent.putExtra("Video_Bitrate", spinner_bitrate.getSelectedItem().toString());
                }
                // Auto audio rate becomes "16000 Hz". Chosen labels also keep their " Hz" suffix.
                if (Audio_spinner_rate.getSelectedItem().toString().equalsIgnoreCase("Auto Select")){
                    intent.putExtra("Audio_spinner_rate","16000 Hz");
                }else {
                    intent.putExtra("Audio_spinner_rate", Audio_spinner_rate.getSelectedItem().toString());
                }
                // The codec label is reduced to a token by substring tests, so both label styles
                // match. "H264(Slow,Quality best)" from the initial list and "H264 (Slow,Quality
                // best)" from setVideoCodec both give "H264". A label containing MPEG3 maps to
                // "vob", and if no test matches the token stays empty.
                String Video_codec="";
                if (spinner_codec.getSelectedItem().toString().contains("H264")){
                    Video_codec="H264";
                }else if (spinner_codec.getSelectedItem().toString().contains("MPEG4")){
                    Video_codec="MPEG4";
                }else if (spinner_codec.getSelectedItem().toString().contains("H265")){
                    Video_codec="H265";
                }else if (spinner_codec.getSelectedItem().toString().contains("MPEG2")){
                    Video_codec="MPEG2";
                }else if (spinner_codec.getSelectedItem().toString().contains("MPEG1")){
                    Video_codec="MPEG1";
                }else if (spinner_codec.getSelectedItem().toString().contains("WMV2")){
                    Video_codec="WMV2";
                }else if (spinner_codec.getSelectedItem().toString().contains("MPEG3")){
                    Video_codec="vob";
                }
                // The container can override the codec token: .asf gives "asf", .mpg gives "mpg",
                // and .mkv forces "H264" whatever codec was picked. Example: .mkv with MPEG2
                // selected sends Video_codec "H264".
                if (spinner_formate.getSelectedItem().toString().contains(".asf")){
                 Video_codec="asf";
                }else if (spinner_formate.getSelectedItem().toString().contains(".mkv")){
                    Video_codec="H264";
                }else if (spinner_formate.getSelectedItem().toString().contains(".mpg")){
                    Video_codec="mpg";
                }
                intent.putExtra("Video_codec", Video_codec);
                // Video_Formate carries the raw extension with its dot, e.g. ".mp4".
                intent.putExtra("Video_Formate", spinner_formate.getSelectedItem().toString());
                // The audio codec label is sent as displayed, so its case depends on the list
                // loaded: "MP3" from the initial list, "Mp3" after setVideoCodec.
                intent.putExtra("Audio_spinner_codec", Audio_spinner_codec.getSelectedItem().toString());
                // Nothing here finishes this screen after starting the next one, so it stays on
                // the back stack.
                startActivity(intent);
            }
        });
        // performClick on a Spinner opens its dropdown, so each icon acts as a second trigger for
        // its spinner.
        iv_spinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_formate.performClick();
            }
        });

        iv_spinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_codec.performClick();
            }
        });
        // Back closes this screen without returning a result.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

     }
    /**
     * Index 0 is "Auto Select", which the Spinner shows by default. An untouched fps spinner
     * therefore makes Next send "24".
     */
    private void method_spinner_fps() {
        spinner_fps=(Spinner)findViewById(R.id.spinner_fps);
        List<String> categories = new ArrayList<String>();
        categories.add("Auto Select");
        categories.add("24");
        categories.add("23.98");
        categories.add("25");
        categories.add("29.97");
        categories.add("30");
        categories.add("50");
        categories.add("60");
        categories.add("72");
        categories.add("120");
        categories.add("240");
        categories.add("300");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_fps.setAdapter(dataAdapter);
        // The listener keeps no state; the Next handler reads spinner_fps directly when clicked.
        spinner_fps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String selectedValue = parent.getItemAtPosition(pos).toString();
                    if (selectedValue.equalsIgnoreCase("Auto Select")){
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }
    /**
     * The initial codec list uses labels with no space before the parenthesis. It is replaced once
     * the format spinner reports a selection, because setVideoCodec installs a new adapter on this
     * spinner.
     */
    private void method_spinner_codec() {
        spinner_codec=(Spinner)findViewById(R.id.spinner_codec);
        List<String> categories = new ArrayList<String>();
        categories.add("H264(Slow,Quality best)");
        categories.add("MPEG4(Fast,Quality good)");
        categories.add("MPEG2(Fast,Quality ok)");
        categories.add("MPEG1(Fast,Quality low)");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_codec.setAdapter(dataAdapter);
        spinner_codec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String selected = parent.getItemAtPosition(pos).toString();
                if (selected.equalsIgnoreCase("Auto Select")){
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Labels end in "p", and the Next handler forwards them unchanged.
     */
    private void method_spinner_resolution() {
        spinner_resolution=(Spinner)findViewById(R.id.spinner_resolution);
        List<String> categories = new ArrayList<String>();
        categories.add("Auto Select");
        categories.add("144p");
        categories.add("240p");
        categories.add("320p");
        categories.add("360p");
        categories.add("480p");
        categories.add("640p");
        categories.add("720p");
        categories.add("960p");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_resolution.setAdapter(dataAdapter);
        spinner_resolution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String selected = parent.getItemAtPosition(pos).toString();
                if (selected.equalsIgnoreCase("Auto Select")){
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    /**
     * Auto Select at index 0, then fifty-one bitrates from 1000 to 51000 kbps in steps of 1000.
     */
    private void method_spinner_bitrate() {
        spinner_bitrate=(Spinner)findViewById(R.id.spinner_bitrate);
        List<String> categories = new ArrayList<String>();
        categories.add("Auto Select");
        categories.add("1000 kbps");
        categories.add("2000 kbps");
        categories.add("3000 kbps");
        categories.add("4000 kbps");
        categories.add("5000 kbps");
        categories.add("6000 kbps");
        categories.add("7000 kbps");
        categories.add("8000 kbps");
        categories.add("9000 kbps");
        categories.add("10000 kbps");
        categories.add("11000 kbps");
        categories.add("12000 kbps");
        categories.add("13000 kbps");
        categories.add("14000 kbps");
        categories.add("15000 kbps");
        categories.add("16000 kbps");
        categories.add("17000 kbps");
        categories.add("18000 kbps");
        categories.add("19000 kbps");
        categories.add("20000 kbps");
        categories.add("21000 kbps");
        categories.add("22000 kbps");
        categories.add("23000 kbps");
        categories.add("24000 kbps");
        categories.add("25000 kbps");
        categories.add("26000 kbps");
        categories.add("27000 kbps");
        categories.add("28000 kbps");
        categories.add("29000 kbps");
        categories.add("30000 kbps");
        categories.add("31000 kbps");
        categories.add("32000 kbps");
        categories.add("33000 kbps");
        categories.add("34000 kbps");
        categories.add("35000 kbps");
        categories.add("36000 kbps");
        categories.add("37000 kbps");
        categories.add("38000 kbps");
        categories.add("39000 kbps");
        categories.add("40000 kbps");
        categories.add("41000 kbps");
        categories.add("42000 kbps");
        categories.add("43000 kbps");
        categories.add("44000 kbps");
        categories.add("45000 kbps");
        categories.add("46000 kbps");
        categories.add("47000 kbps");
        categories.add("48000 kbps");
        categories.add("49000 kbps");
        categories.add("50000 kbps");
        categories.add("51000 kbps");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_bitrate.setAdapter(dataAdapter);
        spinner_bitrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String selected = parent.getItemAtPosition(pos).toString();
                if (selected.equalsIgnoreCase("Auto Select")){
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * The order of this list is the index space for videotype_select: 0 is .mp4, 5 is .vob, 8 is
     * .mkv and 11 is .mts.
     */
    private void method_spinner_formate() {
        spinner_formate=(Spinner)findViewById(R.id.spinner_formate);
        List<String> categories = new ArrayList<String>();
        categories.add(".mp4");
        categories.add(".3gp");
        categories.add(".flv");
        categories.add(".wmv");
        categories.add(".avi");
        categories.add(".vob");
        categories.add(".mpg");
        categories.add(".mov");
        categories.add(".mkv");
        categories.add(".asf");
        categories.add(".m2ts");
        categories.add(".mts");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_formate.setAdapter(dataAdapter);
        // Each selection rebuilds both codec spinners for the chosen container. That includes the
        // initial selection the Spinner reports after layout.
        spinner_formate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String selected = parent.getItemAtPosition(pos).toString();
                // The label is passed exactly as listed, e.g. ".mkv", because setVideoCodec
                // switches on the exact string.
                setVideoCodec(selected);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The index must lie within 0..11. The listener then loads the codec lists for that
        // container instead of the ones for .mp4.
        if (videotype_select!=-1){
            spinner_formate.setSelection(videotype_select);
        }
    }

    /**
     * Starts with AAC and MP3 in upper case. setVideoCodec replaces this list once a format is
     * reported.
     */
    private void method_Audio_spinner_codec() {
        Audio_spinner_codec=(Spinner)findViewById(R.id.Audio_spinner_codec);
        List<String> categories = new ArrayList<String>();
        categories.add("AAC");
        categories.add("MP3");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Audio_spinner_codec.setAdapter(dataAdapter);
        Audio_spinner_codec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String selected = parent.getItemAtPosition(pos).toString();
                if (selected.equalsIgnoreCase("Auto Select")){
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Auto Select followed by eight sample rates from 8000 to 48000 Hz. Auto makes Next send 16000
     * Hz.
     */
    private void method_Audio_spinner_rate() {
        Audio_spinner_rate=(Spinner)findViewById(R.id.Audio_spinner_rate);
        List<String> categories = new ArrayList<String>();
        categories.add("Auto Select");
        categories.add("8000 Hz");
        categories.add("11025 Hz");
        categories.add("16000 Hz");
        categories.add("22050 Hz");
        categories.add("24000 Hz");
        categories.add("32000 Hz");
        categories.add("44100 Hz");
        categories.add("48000 Hz");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Audio_spinner_rate.setAdapter(dataAdapter);
        Audio_spinner_rate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                String selected = parent.getItemAtPosition(pos).toString();
                if (selected.equalsIgnoreCase("Auto Select")){
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Puts fixed lists on both codec spinners, so both fields must already be assigned. These
     * lists match the initial ones from method_spinner_codec and method_Audio_spinner_codec, not
     * the .mp4 branch of setVideoCodec, which also lists H265.
     */
    private void method_mp4formate() {
        List<String> categories = new ArrayList<String>();
        categories.add("H264(Slow,Quality best)");
        categories.add("MPEG4(Fast,Quality good)");
        categories.add("MPEG2(Fast,Quality ok)");
        categories.add("MPEG1(Fast,Quality low)");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_codec.setAdapter(dataAdapter);


        List<String> categories1 = new ArrayList<String>();
        categories1.add("AAC");
        categories1.add("MP3");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Audio_spinner_codec.setAdapter(dataAdapter1);
    }
    /**
     * Leaves two video codecs, H264 and MPEG4, with AAC as the only audio option.
     */
    private void method_3gpformate() {
        List<String> categories = new ArrayList<String>();
        categories.add("H264(Slow,Quality best)");
        categories.add("MPEG4(Fast,Quality good)");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_codec.setAdapter(dataAdapter);

        List<String> categories1 = new ArrayList<String>();
        categories1.add("AAC");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Audio_spinner_codec.setAdapter(dataAdapter1);
    }
    /**
     * Same two video codecs as method_3gpformate, but the audio spinner also offers MP3.
     */
    private void method_flvformate() {
        List<String> categories = new ArrayList<String>();
        categories.add("H264(Slow,Quality best)");
        categories.add("MPEG4(Fast,Quality good)");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_codec.setAdapter(dataAdapter);
        List<String> categories1 = new ArrayList<String>();
        categories1.add("AAC");
        categories1.add("MP3");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Audio_spinner_codec.setAdapter(dataAdapter1);
    }
    /**
     * Leaves a single WMV2 codec and AAC audio.
     */
    private void method_wmvformate() {
        List<String> categories = new ArrayList<String>();
        categories.add("WMV2(Slow,Quality best)");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_codec.setAdapter(dataAdapter);
        List<String> categories1 = new ArrayList<String>();
        categories1.add("AAC");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Audio_spinner_codec.setAdapter(dataAdapter1);
    }

    /**
     * Maps a container extension to the codec choices offered for it, building fresh lists and
     * adapters on each call. Matching is exact and case-sensitive on labels such as ".mp4", and a
     * string with no matching case leaves both spinners unchanged. Setting a new adapter moves a
     * Spinner to position 0, so the first entry of each list becomes the default.
     */
    public void setVideoCodec(String selected) {
        List<String> categories = new ArrayList<String>();
        List<String> categories1 = new ArrayList<String>();
        // Trace: ".mpg" offers MPEG2 and MPEG1 with Mp3 audio. Next still sends the codec token
        // "mpg", because the format override is applied after the codec label.
        switch (selected){
            // .3gp allows H264 or MPEG4, with AAC as the only audio choice.
            case ".3gp":
                categories.add("H264 (Slow,Quality best)");
                categories.add("MPEG4 (Fast,Quality good)");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter);

                categories1.add("AAC");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter1);

                break;
            // .mp4 has the widest common list, five video codecs. H264 comes first, so it becomes
            // the default after the adapter swap.
            case ".mp4":
                categories.add("H264 (Slow,Quality best)");
                categories.add("H265 (Slow,Quality best)");
                categories.add("MPEG4 (Fast,Quality good)");
                categories.add("MPEG2 (Fast,Quality Ok)");
                categories.add("MPEG1 (Fast,Quality low)");
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter2);

                categories1.add("AAC");
                categories1.add("Mp3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter12 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter12);

                break;
            // .flv offers the same two video codecs as .3gp but adds Mp3 audio.
            case ".flv":
                categories.add("H264 (Slow,Quality best)");
                categories.add("MPEG4 (Fast,Quality good)");
                ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter3);

                categories1.add("AAC");
                categories1.add("Mp3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter13 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter13);


                break;
            // .wmv has one codec. Its label contains "WMV2", so Next sends the token "WMV2".
            case ".wmv":
                categories.add("WMV2(Slow,Quality best)");
                ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter4);

                categories1.add("AAC");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter14= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter14.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter14);
                break;
            // .avi offers only MPEG4, so with this container the token is always "MPEG4".
            case ".avi":
                categories.add("MPEG4 (Fast,Quality good)");
                ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter5);

                categories1.add("AAC");
                categories1.add("Mp3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter15= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter15);

                break;
            // .vob's only label contains "MPEG3", which the Next handler turns into the token
            // "vob". Audio choices are Mp2 and Ac3.
            case ".vob":
                categories.add("MPEG3 (Fast,Quality Ok)");
                ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter6);

                categories1.add("Mp2");
                categories1.add("Ac3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter16= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter16);

                break;
            // .mpg offers MPEG2 and MPEG1 with Mp3 as the only audio choice.
            case ".mpg":
                categories.add("MPEG2 (Fast,Quality Ok)");
                categories.add("MPEG1 (Fast,Quality low)");
                ArrayAdapter<String> dataAdapter7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter7);

                categories1.add("Mp3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter17= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter17.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter17);

                break;
            // .mov offers four video codecs, H264 first, with AAC or Mp3 audio.
            case ".mov":
                categories.add("H264 (Slow,Quality best)");
                categories.add("H265 (Slow,Quality best)");
                categories.add("MPEG4 (Fast,Quality good)");
                categories.add("MPEG2 (Fast,Quality Ok)");
                ArrayAdapter<String> dataAdapter8 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter8);

                categories1.add("AAC");
                categories1.add("Mp3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter18= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter18.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter18);

                break;
            // .mkv lists MPEG2 and MPEG1, but Next sends the token "H264" for this container
            // whichever one is chosen.
            case ".mkv":
                categories.add("MPEG2 (Fast,Quality Ok)");
                categories.add("MPEG1 (Fast,Quality low)");
                ArrayAdapter<String> dataAdapter9 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter9);

                categories1.add("AAC");
                categories1.add("Mp3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter19= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter19.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter19);

                break;
            // .asf offers only H264, yet Next sends "asf" as the codec token.
            case ".asf":
                categories.add("H264 (Slow,Quality best)");
                ArrayAdapter<String> dataAdapter10 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter10);

                categories1.add("AAC");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter20= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter20.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter20);

                break;
            // The WMV2 label here has a space before the parenthesis, but contains("WMV2") in the
            // Next handler still yields "WMV2".
            case ".m2ts":
                categories.add("H264 (Slow,Quality best)");
                categories.add("H265 (Slow,Quality best)");
                categories.add("MPEG2 (Fast,Quality Ok)");
                categories.add("WMV2 (Slow,Quality best)");
                ArrayAdapter<String> dataAdapter11 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter11);

                categories1.add("AAC");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter21= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter21.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter21);
                break;
            // .mts offers H264, H265 and MPEG4, with AAC as the only audio choice.
            case ".mts":
                categories.add("H264 (Slow,Quality best)");
                categories.add("H265 (Slow,Quality best)");
                categories.add("MPEG4 (Fast,Quality good)");
                ArrayAdapter<String> dataAdapter22= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter22.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter22);

                categories1.add("AAC");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter23= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter23.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter23);
                break;
            // .ts offers six video codecs and four audio options, the most of any case here.
            case ".ts":
                categories.add("H264 (Slow,Quality best)");
                categories.add("H265 (Slow,Quality best)");
                categories.add("MPEG4 (Fast,Quality good)");
                categories.add("MPEG2 (Fast,Quality Ok)");
                categories.add("MPEG1 (Fast,Quality low)");
                categories.add("WMV2 (Slow,Quality best)");
                ArrayAdapter<String> dataAdapter24= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                dataAdapter24.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_codec.setAdapter(dataAdapter24);

                categories1.add("AAC");
                categories1.add("Mp1");
                categories1.add("Mp2");
                categories1.add("Mp3");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter25= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories1);
                dataAdapter25.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Audio_spinner_codec.setAdapter(dataAdapter25);
                break;
        }
    }
}
