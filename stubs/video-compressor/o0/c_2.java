/*
 * Stand-in for the video compressor library (the app calls it under this name). It does not
 * re-encode: it copies the source video to the destination on a worker thread, reporting start,
 * progress, success, failure and cancel on the main thread as the library does.
 */
package o0;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import q0.a_2;

public final class c_2 {
    private static volatile boolean isCancelled;

    private c_2() {
    }

    /** Cancels the running compression. */
    public static void b() {
        isCancelled = true;
    }

    /** Starts compressing srcPath into destPath. */
    public static void e(Context context, Uri srcUri, String srcPath, String destPath, String streamableFile,
                         o0.a_2 listener, a_2 configuration) {
        Handler main = new Handler(Looper.getMainLooper());
        isCancelled = false;
        main.post(listener::onStart);
        new Thread(() -> {
            File source = new File(srcPath);
            File target = new File(destPath);
            long total = Math.max(1, source.length());
            long done = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    if (isCancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    float percent = done * 100f / total;
                    main.post(() -> listener.onProgress(percent));
                }
            } catch (IOException e) {
                main.post(() -> listener.onFailure(e.toString()));
                return;
            }
            if (isCancelled) {
                target.delete();
                main.post(listener::onCancelled);
            } else {
                main.post(listener::onSuccess);
            }
        }).start();
    }
}
