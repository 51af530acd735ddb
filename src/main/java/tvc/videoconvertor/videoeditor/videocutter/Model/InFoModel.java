package tvc.videoconvertor.videoeditor.videocutter.Model;

import java.io.Serializable;

/**
 * One line of a video's details: ViewpagerFragment shows key as the title and value as the
 * subtitle.
 */
public class InFoModel implements Serializable {
    public String key;
    public String value;

    public InFoModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
