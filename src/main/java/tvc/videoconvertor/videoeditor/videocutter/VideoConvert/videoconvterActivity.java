package tvc.videoconvertor.videoeditor.videocutter.VideoConvert;

import android.content.Intent;

import tvc.videoconvertor.videoeditor.videocutter.Activity.BoomActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoComprass.VideoCompressActivity1;

/**
 * Shows the video's details as VideoCompressActivity1 does; Next goes to the format choice
 * (BoomActivity) with the path and the size as Strings.
 */
public class videoconvterActivity extends VideoCompressActivity1 {

    @Override
    protected void onNext() {
        Intent intent = new Intent(this, BoomActivity.class);
        intent.putExtra("VideoPath", VideoPath);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        startActivity(intent);
    }
}
