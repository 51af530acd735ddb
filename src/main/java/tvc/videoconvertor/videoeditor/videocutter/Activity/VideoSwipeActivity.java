package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.content.Intent;

import tvc.videoconvertor.videoeditor.videocutter.VideoComprass.CompressVideoSwipeActivity;

/**
 * The converter's summary screen: the same screen and Next (loader, ad) as
 * CompressVideoSwipeActivity, which reads VideoConertEditActivity's extras as well, but the render
 * runs as "VideoCompress" with the converter's settings.
 */
public class VideoSwipeActivity extends CompressVideoSwipeActivity {

    /**
     * Next builds the "VideoCompress1" render intent, which already holds "Video_Path", "width" and
     * "height" as ints, "Video_fps" and "Audio_spinner_rate"; the rest of what the "VideoCompress"
     * branch reads is added here.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(VideoRandrainActivity.class.getName())) {
            Intent extras = getIntent();
            intent.putExtra("Video_Type", "VideoCompress");
            intent.putExtra("Video_codec", extras.getStringExtra("Video_codec"));
            intent.putExtra("Video_resolution", extras.getStringExtra("Video_resolution"));
            intent.putExtra("Video_Bitrate", extras.getStringExtra("Video_Bitrate"));
            intent.putExtra("Video_Formate", extras.getStringExtra("Video_Formate"));
            intent.putExtra("Audio_spinner_codec", extras.getStringExtra("Audio_spinner_codec"));
        }
        super.startActivity(intent);
    }
}
