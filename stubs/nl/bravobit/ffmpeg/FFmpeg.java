// Stand-in for the bravobit FFmpeg-Android library (nl.bravobit:android-ffmpeg), not served: its
// Android binaries can't run here, so it runs the machine's ffmpeg program (Debian's package) with
// the given arguments on a worker thread. onStart, onProgress for each output line, onSuccess or
// onFailure by the exit code, then onFinish are called on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static File program() {
        for (String dir : System.getenv().getOrDefault("PATH", "/usr/bin").split(File.pathSeparator)) {
            File f = new File(dir, "ffmpeg");
            if (f.canExecute()) {
                return f;
            }
        }
        return null;
    }

    public boolean isSupported() {
        return program() != null;
    }

    public FFtask execute(String[] args, ExecuteBinaryResponseHandler handler) {
        Runner runner = new Runner(args, handler);
        main.post(handler::onStart);
        runner.start();
        return runner;
    }

    private class Runner extends Thread implements FFtask {
        private final String[] args;
        private final ExecuteBinaryResponseHandler handler;

        Runner(String[] args, ExecuteBinaryResponseHandler handler) {
            this.args = args;
            this.handler = handler;
        }

        @Override
        public void run() {
            StringBuilder output = new StringBuilder();
            int code;
            try {
                ArrayList<String> command = new ArrayList<>();
                command.add(program().getPath());
                command.addAll(Arrays.asList(args));
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String progress = line;
                    output.append(line).append('\n');
                    main.post(() -> handler.onProgress(progress));
                }
                code = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                code = -1;
            }
            final boolean ok = code == 0;
            final String message = output.toString();
            // One post, so onFinish always follows the result.
            main.post(() -> {
                if (ok) {
                    handler.onSuccess(message);
                } else {
                    handler.onFailure(message);
                }
                handler.onFinish();
            });
        }
    }
}
