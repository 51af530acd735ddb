// Stand-in for the FFmpeg Android library's response handler: the callbacks of one FFmpeg run,
// empty by default so callers override only what they need.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    /** Called before the command runs. */
    public void onStart() {
    }

    /** Called with each line FFmpeg prints while it runs. */
    public void onProgress(String message) {
    }

    /** Called with the whole output when FFmpeg exits with code 0. */
    public void onSuccess(String message) {
    }

    /** Called with the whole output when FFmpeg exits with any other code or cannot be run. */
    public void onFailure(String message) {
    }

    /** Called last, after onSuccess or onFailure. */
    public void onFinish() {
    }
}
