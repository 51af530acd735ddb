/*
 * Gson target for the Get_More_App response. Each field takes the JSON key named in its
 * @SerializedName, and a key absent from the body leaves its field null.
 */
package tvc.videoconvertor.videoeditor.videocutter.Retrofit.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of Get_More_App:
 * {"message": "...", "update": {"status": 1, "message": "...", "url": "...", "version_code": 2},
 * "data": [{"name": "...", "logo": "...", "description": "...", "rating": "...", "url": "..."}]}
 */
public class MoreAppModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("update")
    @Expose
    private Update update;
    /**
     * Stays null, not empty, when the body has no "data" array, so it must be checked before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getMessage() {
        return message;
    }

    public Update getUpdate() {
        return update;
    }

    public List<Datum> getData() {
        return data;
    }
}
