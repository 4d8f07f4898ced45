// Stand-in for the bravobit FFmpeg-Android library (nl.bravobit:android-ffmpeg), not served: the handle
// of a running ffmpeg command that FFmpeg.execute returns. The app only keeps it.
package nl.bravobit.ffmpeg;

public interface FFtask {
}
