// Stand-in for com.google.firebase.storage.StorageTask (Cloud Storage for Firebase SDK): a
// cancellable transfer of the stand-in storage; a real com.google.android.gms.tasks.Task.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * States: in progress, then exactly one of succeeded, failed or canceled.
 * <ul>
 *   <li>Success runs success and complete listeners; failure runs failure and complete listeners;
 *       {@link #cancel()} of a running task runs canceled, failure (with a
 *       {@link StorageException} of code {@link StorageException#ERROR_CANCELED}) and complete
 *       listeners. {@code cancel()} of a finished task returns false and runs nothing.</li>
 *   <li>Listeners added after the task finished are still called (if they match the outcome),
 *       except progress listeners.</li>
 *   <li>Callbacks without an executor are posted to the main thread, never run inside the call
 *       that adds them. The Activity variants also run on the main thread; they are not removed
 *       when the activity stops.</li>
 * </ul>
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {

    private static final int IN_PROGRESS = 0;
    private static final int SUCCEEDED = 1;
    private static final int FAILED = 2;
    private static final int CANCELED = 3;

    private static final int KIND_SUCCESS = 0;
    private static final int KIND_FAILURE = 1;
    private static final int KIND_COMPLETE = 2;
    private static final int KIND_CANCELED = 3;
    private static final int KIND_PROGRESS = 4;

    private static final Executor MAIN = MainThread::post;

    private static final class Registration {
        final int kind;
        final Executor executor;
        final Object listener;

        Registration(int kind, Executor executor, Object listener) {
            this.kind = kind;
            this.executor = executor;
            this.listener = listener;
        }
    }

    private final Object lock = new Object();
    private int state = IN_PROGRESS;
    private ResultT result;
    private Exception exception;
    private final List<Registration> registrations = new ArrayList<>();

    StorageTask() {
    }

    // ------------------------------------------------------------------------- listeners

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        return register(KIND_SUCCESS, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        // The activity argument is ignored here and in the other Activity overloads, unlike the
        // SDK, which ties such a listener to the activity and removes it in the activity's onStop.
        return register(KIND_SUCCESS, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        return register(KIND_SUCCESS, executor, listener);
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        return register(KIND_FAILURE, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return register(KIND_FAILURE, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return register(KIND_FAILURE, executor, listener);
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        return register(KIND_COMPLETE, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Activity activity, OnCompleteListener<ResultT> listener) {
        return register(KIND_COMPLETE, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        return register(KIND_COMPLETE, executor, listener);
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(OnCanceledListener listener) {
        return register(KIND_CANCELED, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        return register(KIND_CANCELED, MAIN, listener);
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return register(KIND_CANCELED, executor, listener);
    }

    /**
     * Called on the main thread while the transfer runs (at least once before success). Not
     * called if added after the task finished.
     */
    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        return register(KIND_PROGRESS, MAIN, listener);
    }

    private StorageTask<ResultT> register(int kind, Executor executor, Object listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        if (executor == null) {
            throw new NullPointerException("executor must not be null");
        }
        Registration registration = new Registration(kind, executor, listener);
        int currentState;
        synchronized (lock) {
            if (state == IN_PROGRESS) {
                registrations.add(registration);
                return this;
            }
            currentState = state;
        }
        fire(registration, currentState, null);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void fire(Registration registration, int finalState, ResultT progress) {
        final Object listener = registration.listener;
        switch (registration.kind) {
            case KIND_SUCCESS:
                if (finalState == SUCCEEDED) {
                    final ResultT value = result;
                    registration.executor.execute(() -> ((OnSuccessListener<? super ResultT>) listener).onSuccess(value));
                }
                break;
            case KIND_FAILURE:
                if (finalState == FAILED || finalState == CANCELED) {
                    final Exception error = exception;
                    registration.executor.execute(() -> ((OnFailureListener) listener).onFailure(error));
                }
                break;
            case KIND_CANCELED:
                if (finalState == CANCELED) {
                    registration.executor.execute(() -> ((OnCanceledListener) listener).onCanceled());
                }
                break;
            case KIND_COMPLETE:
                if (finalState != IN_PROGRESS) {
                    registration.executor.execute(() -> ((OnCompleteListener<ResultT>) listener).onComplete(this));
                }
                break;
            case KIND_PROGRESS:
                if (finalState == IN_PROGRESS) {
                    registration.executor.execute(() -> ((OnProgressListener<? super ResultT>) listener).onProgress(progress));
                }
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------------- state changes

    /** Reports progress to the current progress listeners (ignored once the task finished). */
    void reportProgress(ResultT snapshot) {
        List<Registration> targets = new ArrayList<>();
        synchronized (lock) {
            if (state != IN_PROGRESS) {
                return;
            }
            for (Registration registration : registrations) {
                if (registration.kind == KIND_PROGRESS) {
                    targets.add(registration);
                }
            }
        }
        for (Registration registration : targets) {
            fire(registration, IN_PROGRESS, snapshot);
        }
    }

    boolean succeed(ResultT value) {
        return finish(SUCCEEDED, value, null);
    }

    boolean fail(Exception error) {
        return finish(FAILED, null, error);
    }

    private boolean finish(int newState, ResultT value, Exception error) {
        List<Registration> targets;
        synchronized (lock) {
            if (state != IN_PROGRESS) {
                return false;
            }
            state = newState;
            result = value;
            exception = error;
            targets = new ArrayList<>(registrations);
            registrations.clear();
        }
        for (Registration registration : targets) {
            fire(registration, newState, null);
        }
        return true;
    }

    /**
     * Cancels a running task: its transfer stops and canceled, failure and complete listeners run.
     *
     * @return false if the task had already finished (nothing happens then)
     */
    public boolean cancel() {
        // Cancelling is the only control this stub gives over a running task; the SDK's
        // StorageTask can also be paused and resumed, and it exposes its current snapshot.
        return finish(CANCELED, null, StorageException.canceled());
    }

    // ------------------------------------------------------------------------- Task state

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return state != IN_PROGRESS;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return state == SUCCEEDED;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return state == CANCELED;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public ResultT getResult() {
        synchronized (lock) {
            if (state == IN_PROGRESS) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (state == CANCELED) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X {
        synchronized (lock) {
            if (exception != null && exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
        }
        return getResult();
    }
}
