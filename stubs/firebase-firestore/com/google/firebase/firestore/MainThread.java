// Stand-in helper for Cloud Firestore (com.google.firebase:firebase-firestore), not part of its API:
// posts the stand-in's asynchronous work (snapshot events, transaction bodies) to the app's main
// thread, the thread on which the real SDK delivers them.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the in-memory Firestore runs its deferred work.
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
                Thread t = new Thread(r, "firestore-standin-callbacks");
                t.setDaemon(true);
                return t;
            });
        }
        return noLooperFallback;
    }
}
