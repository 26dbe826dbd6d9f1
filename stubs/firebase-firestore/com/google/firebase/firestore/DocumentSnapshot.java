// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore SDK): an immutable
// copy of one document of the in-memory Firestore, as it was when read.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * The data is captured when the snapshot is made; later writes do not change it. Values come back
 * as Firestore stores them: integers as Long, decimals as Double, timestamps as
 * {@link com.google.firebase.Timestamp}, arrays as List, maps as Map (fresh copies on each call).
 */
public class DocumentSnapshot {
    final FirebaseFirestore firestore;
    final String path;
    /** Null when the document does not exist. Never modified. */
    final Map<String, Object> data;
    final long version;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data, long version) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
        this.version = version;
    }

    /** The document's ID (also for a document that does not exist). */
    public String getId() {
        return MemoryStore.idOf(path);
    }

    /**
     * The document mapped onto a new {@code valueType} (public fields and bean setters), or null
     * if the document does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        return BeanMapper.toObject(data, valueType, path);
    }

    /** The value of a field (a dotted path reaches into maps), or null if absent. */
    public Object get(String field) {
        if (field == null) {
            throw new NullPointerException("Provided field path must not be null.");
        }
        Values.checkFieldPath(field);
        Object value = Values.getField(data, field);
        return value == Values.MISSING ? null : Values.deepCopy(value);
    }

    /** A numeric field as Long, or null if absent or null. */
    public Long getLong(String field) {
        Object value = get(field);
        if (value == null) {
            return null;
        }
        if (!(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return ((Number) value).longValue();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}
