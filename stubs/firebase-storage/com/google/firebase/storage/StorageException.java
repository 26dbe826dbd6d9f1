// Stand-in for com.google.firebase.storage.StorageException (Cloud Storage for Firebase SDK): the
// exception given to failure listeners of the stand-in's storage tasks.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    private static final long serialVersionUID = 1L;

    /** Any other failure (for example an unreadable source file). */
    public static final int ERROR_UNKNOWN = -13000;
    /** No object at the reference's location. */
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    /** The task was canceled. */
    public static final int ERROR_CANCELED = -13040;

    private final int errorCode;

    StorageException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    static StorageException notFound(StorageReference reference) {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, "Object does not exist at location: " + reference, null);
    }

    static StorageException canceled() {
        return new StorageException(ERROR_CANCELED, "The operation was cancelled.", null);
    }

    static StorageException unknown(String message, Throwable cause) {
        return new StorageException(ERROR_UNKNOWN, message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
