package tvc.videoconvertor.videoeditor.videocutter.AudioCutter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Audio picker of the audio cutter: shows the folder browser of Fragment_FileselectAudio.
 */
public class audio_activity_tab extends AppCompatActivity {

    Fragment_FileselectAudio fragment_fileselectAudio;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_tab_select);

        fragment_fileselectAudio = new Fragment_FileselectAudio();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment_fileselectAudio).commit();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Back goes one folder up; the fragment closes this screen once it leaves the storage root.
     */
    @Override
    public void onBackPressed() {
        fragment_fileselectAudio.method_breckpressed_audio();
    }
}
