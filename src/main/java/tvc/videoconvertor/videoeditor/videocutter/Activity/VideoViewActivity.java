package tvc.videoconvertor.videoeditor.videocutter.Activity;

/**
 * The player opened after a join: VideoPreviewActivity with the file given as "filepath".
 */
public class VideoViewActivity extends VideoPreviewActivity {

    @Override
    protected String getVideoPath() {
        return getIntent().getStringExtra("filepath");
    }
}
