/*
 * Stand-in for the video compressor library. It does not re-encode: it copies the source video to
 * the destination on a worker thread, reporting start, progress, success, failure and cancel on the
 * main thread as the library does.
 */
package com.abedelazizshe.lightcompressorlibrary;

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

import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

public final class VideoCompressor {
    private static volatile boolean isCancelled;

    private VideoCompressor() {
    }

    /** Cancels the running compression. */
    public static void cancel() {
        isCancelled = true;
    }

    /** Starts compressing srcPath into destPath. */
    public static void start(Context context, Uri srcUri, String srcPath, String destPath, String streamableFile,
                         CompressionListener listener, Configuration configuration) {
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
