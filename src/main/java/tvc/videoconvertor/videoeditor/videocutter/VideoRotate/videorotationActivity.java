/*
 * Shows the chosen video's file name and a spinner of five transforms. Next hands the path, the
 * selected label and the type "RotateVideo" to VideoRandrainActivity, which does the rendering.
 * Back closes this screen without producing anything.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoRotate;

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
 * Picks a rotation or flip for the video in "VideoPath", then lets VideoRandrainActivity render it
 * ("RotateVideo").
 */
public class videorotationActivity extends AppCompatActivity {

    Spinner spinner_rotate;
    String VideoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videorotation);
        VideoPath = getIntent().getStringExtra("VideoPath");

        TextView tv_name = findViewById(R.id.tv_name);
        // Only the last part of the path is shown.
        tv_name.setText(new File(VideoPath).getName());

        // The labels are the values the render screen matches, so they are sent as shown.
        spinner_rotate = findViewById(R.id.spinner_rotate);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"Clockwise (90)", "Counter Clockwise (90)", "180", "Vertical Flip", "Horizontal Flip"});
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A spinner with items selects the first one by default, so "Clockwise (90)" is sent if
        // the user changes nothing.
        spinner_rotate.setAdapter(dataAdapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(videorotationActivity.this, VideoRandrainActivity.class);
                intent.putExtra("Video_Type", "RotateVideo");
                intent.putExtra("Video_Path", VideoPath);
                // The spinner always has a selection here, because its adapter is never empty.
                intent.putExtra("video_rotate", spinner_rotate.getSelectedItem().toString());
                // This screen stays on the stack, so Back from the render screen returns here with
                // the same choice.
                startActivity(intent);
            }
        });
    }
}
