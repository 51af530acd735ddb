package tvc.videoconvertor.videoeditor.videocutter.Retrofit.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "update" entry of MoreAppModel. Splash_activity acts on status 1, 2 or 3 and compares
 * version_code with this build's version code.
 */
public class Update {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("version_code")
    @Expose
    private int versionCode;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
