// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore SDK): the result of a
// query of the in-memory Firestore, with the changes since the listener's previous event.
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> documentChanges;

    QuerySnapshot(List<? extends DocumentSnapshot> documents, List<DocumentChange> documentChanges) {
        this.documents = Collections.unmodifiableList(new java.util.ArrayList<>(documents));
        this.documentChanges = Collections.unmodifiableList(new java.util.ArrayList<>(documentChanges));
    }

    /** The matching documents, in query order (read-only). */
    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    /**
     * For a listener's first event and for get(): every document as ADDED. For later listener
     * events: only what changed (REMOVED, then ADDED, then MODIFIED).
     */
    public List<DocumentChange> getDocumentChanges() {
        return documentChanges;
    }

    @Override
    public String toString() {
        return "QuerySnapshot{documents=" + documents.size() + ", changes=" + documentChanges.size() + "}";
    }
}
