// Stand-in for the FFmpeg Android library: runs Debian's ffmpeg.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg found on the PATH with the arguments the caller gives. Each command runs on its
 * own background thread; the handler's callbacks arrive on the main looper in the order onStart,
 * onProgress (once per output line), onSuccess or onFailure (by exit code), onFinish.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** True when an ffmpeg executable is on the PATH. */
    public boolean isSupported() {
        return binary() != null;
    }

    public void execute(final String[] command, final ExecuteBinaryResponseHandler handler) {
        final List<String> args = new ArrayList<>();
        File binary = binary();
        args.add(binary != null ? binary.getPath() : "ffmpeg");
        args.addAll(Arrays.asList(command));
        mainHandler.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exitCode;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                // No input: a question from ffmpeg (overwrite?) reads end of file and is answered no.
                process.getOutputStream().close();
                // readLine also ends a line at '\r', which ffmpeg uses between its progress lines.
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String progressLine = line;
                    output.append(line).append('\n');
                    mainHandler.post(() -> handler.onProgress(progressLine));
                }
                exitCode = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                exitCode = -1;
            }
            final String result = output.toString();
            final boolean success = exitCode == 0;
            mainHandler.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }

    private static File binary() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}
