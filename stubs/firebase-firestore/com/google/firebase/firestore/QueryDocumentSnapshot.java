// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Cloud Firestore SDK): a document
// snapshot taken from a query result of the in-memory Firestore; the document always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, long version) {
        super(firestore, path, data, version);
    }

    /** The document mapped onto a new {@code valueType}; never null for a query result. */
    @Override
    public <T> T toObject(Class<T> valueType) {
        return super.toObject(valueType);
    }
}
