// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore SDK): the
// error type of snapshot listeners and transactions, for the in-memory Firestore.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/** A failed Firestore operation, with the reason as a {@link Code}. */
public class FirebaseFirestoreException extends FirebaseException {

    /** The reasons this in-memory Firestore can fail with. */
    public enum Code {
        /** An argument (a query, a field path, a value) is not acceptable. */
        INVALID_ARGUMENT,
        /** The document to update does not exist. */
        NOT_FOUND,
        /** A transaction's reads changed before it could commit, too many times. */
        ABORTED,
        /** Anything else. */
        UNKNOWN
    }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public FirebaseFirestoreException(String detailMessage, Code code, Throwable cause) {
        super(detailMessage, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
