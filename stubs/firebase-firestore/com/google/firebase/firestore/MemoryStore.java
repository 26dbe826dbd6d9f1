// Stand-in helper for Cloud Firestore (com.google.firebase:firebase-firestore), not part of its API:
// the in-memory database behind the stand-in FirebaseFirestore — documents, atomic commits, query
// evaluation and snapshot listeners.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state is guarded by {@code this}. Stored document maps are never modified after they are
 * stored (every write stores a new map), so snapshots can share them.
 */
final class MemoryStore {

    /** One stored document version. */
    static final class Doc {
        final Map<String, Object> data;
        final long version;

        Doc(Map<String, Object> data, long version) {
            this.data = data;
            this.version = version;
        }
    }

    /** A write waiting to be committed. */
    static final class Write {
        enum Kind { SET, UPDATE, DELETE }

        final Kind kind;
        final String path;
        /** SET: the whole new document. UPDATE: field path -> new value (normalized). */
        final Map<String, Object> data;

        Write(Kind kind, String path, Map<String, Object> data) {
            this.kind = kind;
            this.path = path;
            this.data = data;
        }
    }

    /** collection path -> (document id -> document). */
    private final Map<String, TreeMap<String, Doc>> collections = new HashMap<>();
    private long versionCounter;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    // --------------------------------------------------------------------------- paths

    static String parentOf(String documentPath) {
        return documentPath.substring(0, documentPath.lastIndexOf('/'));
    }

    static String idOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // --------------------------------------------------------------------------- reads

    synchronized Doc read(String documentPath) {
        TreeMap<String, Doc> collection = collections.get(parentOf(documentPath));
        return collection == null ? null : collection.get(idOf(documentPath));
    }

    // --------------------------------------------------------------------------- writes

    /**
     * Applies the writes atomically, or none of them.
     *
     * @param expectedVersions for transactions: the version each read document had when it was
     *                         read (-1 for a missing one); if any differs now, nothing is written
     *                         and ABORTED is thrown. May be null.
     */
    synchronized void commit(List<Write> writes, Map<String, Long> expectedVersions) throws FirebaseFirestoreException {
        if (expectedVersions != null) {
            for (Map.Entry<String, Long> expected : expectedVersions.entrySet()) {
                Doc current = read(expected.getKey());
                long now = current == null ? -1 : current.version;
                if (now != expected.getValue()) {
                    throw new FirebaseFirestoreException("Transaction aborted: document " + expected.getKey()
                            + " changed after it was read.", FirebaseFirestoreException.Code.ABORTED);
                }
            }
        }
        // Work out the result of every write first, so a failing one leaves the store untouched.
        LinkedHashMap<String, Map<String, Object>> results = new LinkedHashMap<>();
        for (Write write : writes) {
            Map<String, Object> before;
            if (results.containsKey(write.path)) {
                before = results.get(write.path);
            } else {
                Doc doc = read(write.path);
                before = doc == null ? null : doc.data;
            }
            switch (write.kind) {
                case SET:
                    results.put(write.path, write.data);
                    break;
                case DELETE:
                    results.put(write.path, null);
                    break;
                case UPDATE: {
                    if (before == null) {
                        throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + write.path,
                                FirebaseFirestoreException.Code.NOT_FOUND);
                    }
                    Map<String, Object> after = before;
                    for (Map.Entry<String, Object> field : write.data.entrySet()) {
                        Object value = field.getValue() instanceof FieldValue
                                ? ((FieldValue) field.getValue()).applyTo(Values.getField(after, field.getKey()))
                                : field.getValue();
                        after = Values.withField(after, field.getKey(), value);
                    }
                    results.put(write.path, after);
                    break;
                }
            }
        }
        Set<String> touchedCollections = new HashSet<>();
        for (Map.Entry<String, Map<String, Object>> result : results.entrySet()) {
            String path = result.getKey();
            String collectionPath = parentOf(path);
            touchedCollections.add(collectionPath);
            if (result.getValue() == null) {
                TreeMap<String, Doc> collection = collections.get(collectionPath);
                if (collection != null) {
                    collection.remove(idOf(path));
                }
            } else {
                collections.computeIfAbsent(collectionPath, k -> new TreeMap<>(Values::compareStrings))
                        .put(idOf(path), new Doc(Collections.unmodifiableMap(result.getValue()), ++versionCounter));
            }
        }
        for (Listener listener : listeners) {
            if (touchedCollections.contains(listener.query.collectionPath)) {
                listener.refresh();
            }
        }
    }

    // --------------------------------------------------------------------------- queries

    /** Runs a query against the current state, in query order. */
    synchronized List<QueryDocumentSnapshot> run(Query query) {
        TreeMap<String, Doc> collection = collections.get(query.collectionPath);
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        if (collection == null) {
            return matches;
        }
        for (Map.Entry<String, Doc> entry : collection.entrySet()) {
            Doc doc = entry.getValue();
            if (query.matches(doc.data)) {
                matches.add(new QueryDocumentSnapshot(query.firestore,
                        query.collectionPath + "/" + entry.getKey(), doc.data, doc.version));
            }
        }
        return query.orderAndCut(matches);
    }

    // --------------------------------------------------------------------------- listeners

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> eventListener) {
        Listener listener = new Listener(query, eventListener);
        List<QueryDocumentSnapshot> initial;
        try {
            initial = run(query);
        } catch (RuntimeException e) {
            FirebaseFirestoreException error = new FirebaseFirestoreException(String.valueOf(e.getMessage()),
                    FirebaseFirestoreException.Code.INVALID_ARGUMENT, e);
            listener.deliver(null, error);
            return listener;
        }
        // The first event lists every match as ADDED (possibly none), in query order.
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot doc : initial) {
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
        }
        listener.last = initial;
        listener.deliver(new QuerySnapshot(new ArrayList<>(initial), changes), null);
        listeners.add(listener);
        return listener;
    }

    final class Listener implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> eventListener;
        volatile boolean active = true;
        /** The result set of the last event. */
        List<QueryDocumentSnapshot> last;

        Listener(Query query, EventListener<QuerySnapshot> eventListener) {
            this.query = query;
            this.eventListener = eventListener;
        }

        /** Called under the store lock after a commit touching the query's collection. */
        void refresh() {
            if (!active) {
                return;
            }
            List<QueryDocumentSnapshot> now = run(query);
            Map<String, QueryDocumentSnapshot> before = new HashMap<>();
            for (QueryDocumentSnapshot doc : last) {
                before.put(doc.path, doc);
            }
            Set<String> nowPaths = new HashSet<>();
            for (QueryDocumentSnapshot doc : now) {
                nowPaths.add(doc.path);
            }
            // Real order inside one event: all REMOVED, then ADDED, then MODIFIED.
            List<DocumentChange> removed = new ArrayList<>();
            List<DocumentChange> added = new ArrayList<>();
            List<DocumentChange> modified = new ArrayList<>();
            for (QueryDocumentSnapshot doc : last) {
                if (!nowPaths.contains(doc.path)) {
                    removed.add(new DocumentChange(DocumentChange.Type.REMOVED, doc));
                }
            }
            for (QueryDocumentSnapshot doc : now) {
                QueryDocumentSnapshot old = before.get(doc.path);
                if (old == null) {
                    added.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
                } else if (old.version != doc.version && !Values.sameData(old.data, doc.data)) {
                    modified.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
                }
            }
            if (removed.isEmpty() && added.isEmpty() && modified.isEmpty()) {
                // Keep the newer snapshots (same data) for the next comparison.
                last = now;
                return;
            }
            List<DocumentChange> changes = new ArrayList<>(removed);
            changes.addAll(added);
            changes.addAll(modified);
            last = now;
            deliver(new QuerySnapshot(new ArrayList<>(now), changes), null);
        }

        void deliver(QuerySnapshot snapshot, FirebaseFirestoreException error) {
            MainThread.post(() -> {
                if (!active) {
                    return;
                }
                if (error != null) {
                    // An error ends the listener.
                    active = false;
                }
                eventListener.onEvent(snapshot, error);
            });
        }

        @Override
        public void remove() {
            active = false;
            listeners.remove(this);
        }
    }
}
