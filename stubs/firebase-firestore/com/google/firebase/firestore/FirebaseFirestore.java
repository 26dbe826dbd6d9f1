// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore SDK): an in-memory
// Firestore database living in the app's process (nothing is persisted or sent anywhere).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Threading model of the stand-in:
 * <ul>
 *   <li>Plain reads and writes (get/add/set/update/delete) are applied when called and return a
 *       task that is already complete. Listeners added to it with the no-executor
 *       {@code addOn...Listener} methods are run by the real play-services Task on the main
 *       looper, i.e. after the calling code has returned.</li>
 *   <li>Snapshot listener events are posted to the main looper, one per commit that changes the
 *       results, never from inside the write call.</li>
 *   <li>A transaction function is posted to the main looper and runs there, once (again, up to 5
 *       attempts, only if a document it read changed before the commit); its task completes
 *       right after the commit.</li>
 * </ul>
 * Under Robolectric (paused looper) all of this happens when the test idles the main looper.
 */
public class FirebaseFirestore {

    private static final int MAX_TRANSACTION_ATTEMPTS = 5;
    private static FirebaseFirestore instance;

    final MemoryStore store = new MemoryStore();

    FirebaseFirestore() {
    }

    /** The one in-memory database of this process. */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** The collection at {@code collectionPath} (e.g. "talk", or "talk/R1/chat"). */
    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        String path = join("", collectionPath);
        if (segmentCount(path) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + path + " has " + segmentCount(path));
        }
        return new CollectionReference(this, path);
    }

    /**
     * Runs {@code updateFunction} on the main thread, later, and commits its writes atomically.
     * The task's result is the function's return value; it fails with the function's exception,
     * or with NOT_FOUND if an updated document does not exist.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        if (updateFunction == null) {
            throw new NullPointerException("Provided transaction update function must not be null.");
        }
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        MainThread.post(() -> attempt(updateFunction, source, 1));
        return source.getTask();
    }

    private <TResult> void attempt(Transaction.Function<TResult> updateFunction,
                                   TaskCompletionSource<TResult> source, int attempt) {
        Transaction transaction = new Transaction(this);
        TResult result;
        try {
            result = updateFunction.apply(transaction);
        } catch (FirebaseFirestoreException e) {
            if (e.getCode() == FirebaseFirestoreException.Code.ABORTED && attempt < MAX_TRANSACTION_ATTEMPTS) {
                attempt(updateFunction, source, attempt + 1);
            } else {
                source.setException(e);
            }
            return;
        } catch (Exception e) {
            source.setException(e);
            return;
        }
        try {
            store.commit(transaction.writes, transaction.readVersions);
        } catch (FirebaseFirestoreException e) {
            if (e.getCode() == FirebaseFirestoreException.Code.ABORTED && attempt < MAX_TRANSACTION_ATTEMPTS) {
                attempt(updateFunction, source, attempt + 1);
            } else {
                source.setException(e);
            }
            return;
        }
        source.setResult(result);
    }

    // ------------------------------------------------------------------------------ paths

    /** {@code base + "/" + relative}, with surrounding slashes trimmed; empty segments rejected. */
    static String join(String base, String relative) {
        String trimmed = relative;
        while (trimmed.startsWith("/")) trimmed = trimmed.substring(1);
        while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
        if (trimmed.isEmpty()) {
            throw new IllegalArgumentException("Invalid path. Provided path must not be empty.");
        }
        if (trimmed.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + relative + "). Paths must not contain // in them.");
        }
        return base.isEmpty() ? trimmed : base + "/" + trimmed;
    }

    static int segmentCount(String path) {
        return path.split("/").length;
    }
}
