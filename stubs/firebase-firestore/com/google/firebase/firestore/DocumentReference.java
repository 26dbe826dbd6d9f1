// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore SDK): one document
// location in the in-memory Firestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes are applied to the store when called and their tasks are already complete when
 * returned; listeners added to the tasks run on the main thread (the real Task posts them there).
 */
public class DocumentReference {
    final FirebaseFirestore firestore;
    /** e.g. "talk/R1/chat/C1". */
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** The document's ID, the last segment of its path. */
    public String getId() {
        return MemoryStore.idOf(path);
    }

    /** The subcollection {@code collectionPath} below this document. */
    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        String full = FirebaseFirestore.join(path, collectionPath);
        if (FirebaseFirestore.segmentCount(full) % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + full + " has " + FirebaseFirestore.segmentCount(full));
        }
        return new CollectionReference(firestore, full);
    }

    /** Reads the document. A missing document gives a snapshot whose toObject() is null. */
    public Task<DocumentSnapshot> get() {
        MemoryStore.Doc doc = firestore.store.read(path);
        return Tasks.forResult(doc == null
                ? new DocumentSnapshot(firestore, path, null, -1)
                : new DocumentSnapshot(firestore, path, doc.data, doc.version));
    }

    /** Replaces the whole document (creating it if needed). {@code data} is a Map or a POJO. */
    public Task<Void> set(Object data) {
        return commit(new MemoryStore.Write(MemoryStore.Write.Kind.SET, path, Values.normalizeDocument(data)));
    }

    /**
     * Replaces the named fields (dotted paths reach into nested maps); other fields are kept.
     * Fails with NOT_FOUND if the document does not exist.
     */
    public Task<Void> update(Map<String, Object> data) {
        return commit(new MemoryStore.Write(MemoryStore.Write.Kind.UPDATE, path, updateFields(data)));
    }

    /** Like {@link #update(Map)} with field/value pairs. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return commit(new MemoryStore.Write(MemoryStore.Write.Kind.UPDATE, path,
                updateFields(pairs(field, value, moreFieldsAndValues))));
    }

    /** Deletes the document (its subcollections stay). Deleting a missing document succeeds. */
    public Task<Void> delete() {
        return commit(new MemoryStore.Write(MemoryStore.Write.Kind.DELETE, path, null));
    }

    private Task<Void> commit(MemoryStore.Write write) {
        try {
            firestore.store.commit(Collections.singletonList(write), null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    static Map<String, Object> pairs(String field, Object value, Object... more) {
        if (more != null && more.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(field, value);
        if (more != null) {
            for (int i = 0; i < more.length; i += 2) {
                if (!(more[i] instanceof String)) {
                    throw new IllegalArgumentException("Excepted field name at argument position " + (i + 3)
                            + " but got " + more[i] + " in call to update. The arguments to update should alternate between field names and values");
                }
                map.put((String) more[i], more[i + 1]);
            }
        }
        return map;
    }

    static Map<String, Object> updateFields(Map<String, Object> data) {
        if (data == null) {
            throw new NullPointerException("Provided update data must not be null.");
        }
        LinkedHashMap<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getKey() == null) {
                throw new NullPointerException("Provided field path must not be null.");
            }
            Values.checkFieldPath(entry.getKey());
            fields.put(entry.getKey(), Values.normalize(entry.getValue(), entry.getKey(), false));
        }
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DocumentReference)) return false;
        DocumentReference that = (DocumentReference) o;
        return firestore == that.firestore && path.equals(that.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
