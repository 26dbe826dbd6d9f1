// Stand-in for com.google.firebase.firestore.Transaction (Cloud Firestore SDK): reads and buffered
// writes of one FirebaseFirestore.runTransaction attempt against the in-memory Firestore.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads see the committed state; writes are buffered and committed together after the function
 * returns. All reads must come before any write. The commit fails (and nothing is written) if a
 * document read here changed in the meantime (the function is then run again, up to 5 times in
 * all) or if an updated document does not exist (NOT_FOUND).
 */
public class Transaction {

    /** The body of a transaction; its return value becomes the result of the task. */
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<MemoryStore.Write> writes = new ArrayList<>();
    /** path -> version seen (-1: missing). */
    final Map<String, Long> readVersions = new HashMap<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /** Reads a document. A missing document gives a snapshot whose getLong()/get() return null. */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        check(documentRef);
        if (!writes.isEmpty()) {
            throw new FirebaseFirestoreException(
                    "Firestore transactions require all reads to be executed before all writes.",
                    FirebaseFirestoreException.Code.INVALID_ARGUMENT);
        }
        MemoryStore.Doc doc = firestore.store.read(documentRef.path);
        long version = doc == null ? -1 : doc.version;
        Long earlier = readVersions.get(documentRef.path);
        if (earlier != null && earlier != version) {
            throw new FirebaseFirestoreException("Document " + documentRef.path + " changed during the transaction.",
                    FirebaseFirestoreException.Code.ABORTED);
        }
        readVersions.put(documentRef.path, version);
        return doc == null
                ? new DocumentSnapshot(firestore, documentRef.path, null, -1)
                : new DocumentSnapshot(firestore, documentRef.path, doc.data, doc.version);
    }

    /** Replaces the whole document (creating it if needed). {@code data} is a Map or a POJO. */
    public Transaction set(DocumentReference documentRef, Object data) {
        check(documentRef);
        writes.add(new MemoryStore.Write(MemoryStore.Write.Kind.SET, documentRef.path, Values.normalizeDocument(data)));
        return this;
    }

    /** Replaces the named fields; the document must exist when the transaction commits. */
    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        check(documentRef);
        writes.add(new MemoryStore.Write(MemoryStore.Write.Kind.UPDATE, documentRef.path,
                DocumentReference.updateFields(data)));
        return this;
    }

    /** Like {@link #update(DocumentReference, Map)} with field/value pairs. */
    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        check(documentRef);
        writes.add(new MemoryStore.Write(MemoryStore.Write.Kind.UPDATE, documentRef.path,
                DocumentReference.updateFields(DocumentReference.pairs(field, value, moreFieldsAndValues))));
        return this;
    }

    private void check(DocumentReference documentRef) {
        if (documentRef == null) {
            throw new NullPointerException("Provided document reference must not be null.");
        }
        if (documentRef.firestore != firestore) {
            throw new IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.");
        }
    }
}
