package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Full-screen notice opened from the splash. The boolean extra "getNotificationType" picks the
 * text and the target: true sends the user to this app's Play Store page, false to the "url" extra
 * (moreAppModel's update entry).
 */
public class NotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);

        boolean NotificationType = getIntent().getBooleanExtra("getNotificationType", false);
        TextView tv_subtext = findViewById(R.id.tv_subtext);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_updatebtn = findViewById(R.id.tv_updatebtn);

        if (NotificationType) {
            tv_title.setText("New Update Available");
            tv_updatebtn.setText("Update Now");
        } else {
            tv_title.setText("Important Notification");
            tv_updatebtn.setText("Download New App");
        }
        // The subtext comes from the top-level message of moreAppModel. The "description" extra
        // that the caller puts is not read here; the button opens the "url" extra, which outlives
        // the shared model when the app's process is restarted on this screen.
        if (MyApplication.moreAppModel != null) {
            tv_subtext.setText(MyApplication.moreAppModel.getMessage());
        }

        tv_updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationType) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=tvc.videoconvertor.videoeditor.videocutter")));
                } else {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getIntent().getStringExtra("url"))));
                }
            }
        });
    }
}
