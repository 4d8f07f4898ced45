// Stand-in for the bravobit FFmpeg-Android library (nl.bravobit:android-ffmpeg), not served: the
// callbacks of one ffmpeg run, each called on the main thread; the app overrides those it needs.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
