package tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr;

import java.io.Serializable;

/**
 * One chosen clip. Serializable so the list can travel in a Bundle under "ARRAYLIST".
 * imageCount is how many times the clip is in MyApplication's selection.
 */
public class ImageData implements Serializable {
    public String imagePath;
    public int imageCount;
}
