// Stand-in helper for Cloud Storage for Firebase (com.google.firebase:firebase-storage), not part of its API:
// posts the stand-in's transfers and task callbacks to the app's main thread, where the real SDK
// delivers its listener callbacks by default.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the storage stand-in runs transfers and delivers listener callbacks.
 *
 * <p>By default every runnable is posted to the main {@link Looper}, so under Robolectric it runs
 * when the main looper is idled, after the call that scheduled it has returned. {@link #executor}
 * is a test seam: a plain-JVM check can set it to run work on an executor of its own choosing.
 */
final class MainThread {
    /** When non-null, used instead of the main looper. */
    static volatile Executor executor;

    private static ExecutorService noLooperFallback;

    private MainThread() {
    }

    static void post(Runnable runnable) {
        Executor override = executor;
        if (override != null) {
            override.execute(runnable);
            return;
        }
        Looper main = Looper.getMainLooper();
        if (main != null) {
            new Handler(main).post(runnable);
            return;
        }
        // No Android main looper at all (plain JVM): keep the work asynchronous and ordered.
        fallback().execute(runnable);
    }

    private static synchronized ExecutorService fallback() {
        if (noLooperFallback == null) {
            noLooperFallback = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "storage-standin-callbacks");
                t.setDaemon(true);
                return t;
            });
        }
        return noLooperFallback;
    }
}
