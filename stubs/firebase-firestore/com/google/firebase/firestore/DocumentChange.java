// Stand-in for com.google.firebase.firestore.DocumentChange (Cloud Firestore SDK): one document
// added to, modified in or removed from a listened query of the in-memory Firestore.
package com.google.firebase.firestore;

public class DocumentChange {

    /** What happened to the document. */
    public enum Type {
        /** Newly in the results (every document in a listener's first event). */
        ADDED,
        /** Still in the results, with changed data. */
        MODIFIED,
        /** No longer in the results. */
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    /** The document after the change (for REMOVED: as it was last in the results). */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + document.path;
    }
}
