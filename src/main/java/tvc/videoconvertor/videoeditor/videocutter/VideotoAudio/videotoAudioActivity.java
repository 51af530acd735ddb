/*
 * Shows the video's file name and two spinners, one for the output format and one for the bitrate.
 * Next sends both selected labels, together with the path and the type "VideoToAudio", to
 * VideoRandrainActivity, which extracts the audio. Back closes this screen without producing
 * anything.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideotoAudio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoRandrainActivity;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Picks the audio format and bitrate for the video in "VideoPath", then lets VideoRandrainActivity
 * extract the audio ("VideoToAudio").
 */
public class videotoAudioActivity extends AppCompatActivity {

    Spinner spinner_formate, spinner_bitrate;
    String VideoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotoaudio);
        VideoPath = getIntent().getStringExtra("VideoPath");

        TextView tv_name = findViewById(R.id.tv_name);
        // Only the last part of the path is shown.
        tv_name.setText(new File(VideoPath).getName());

        // The render screen appends the format to the output name as it is, so it keeps its dot,
        // and turns a bitrate label like "128kb/s CBR" into "-b:a 128k".
        spinner_formate = findViewById(R.id.spinner_formate);
        spinner_formate.setAdapter(getAdapter(".mp3", ".m4a", ".aac", ".wav", ".ogg"));
        spinner_bitrate = findViewById(R.id.spinner_bitrate);
        spinner_bitrate.setAdapter(getAdapter("64kb/s CBR", "128kb/s CBR", "192kb/s CBR", "256kb/s CBR", "320kb/s CBR"));
        // Position 1 is "128kb/s CBR", which becomes the default bitrate. The format keeps
        // position 0, ".mp3".
        spinner_bitrate.setSelection(1);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(videotoAudioActivity.this, VideoRandrainActivity.class);
                intent.putExtra("Video_Type", "VideoToAudio");
                intent.putExtra("Video_Path", VideoPath);
                // Both labels are sent exactly as they are shown, and the render screen matches
                // them as text.
                intent.putExtra("audio_formate", spinner_formate.getSelectedItem().toString());
                intent.putExtra("audio_bitrate", spinner_bitrate.getSelectedItem().toString());
                // This screen stays on the stack, so Back from the render screen returns here with
                // the same choices.
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one adapter for either spinner from the given labels, with the platform's standard
     * item and dropdown layouts.
     */
    private ArrayAdapter<String> getAdapter(String... items) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }
}
