/*
 * Hosts MyCreation_AudioFragment in the fl_container frame and closes itself from the back icon.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.MyCreation_AudioFragment;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * The user's creations: the list of MyCreation_AudioFragment.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // This runs on every onCreate, including after a rotation, so replace rather than add
        // leaves one fragment in the frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new MyCreation_AudioFragment()).commit();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
