package tvc.videoconvertor.videoeditor.videocutter.Utill;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage. It is set when the class is first used, because
 * ProcessActivity_Join reads it without a null check.
 */
public class FileUtils {
    public static File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "TVC");
}
