// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore SDK): a collection
// of the in-memory Firestore; also the Query over all its documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {

    private static final String AUTO_ID_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** The document at {@code documentPath} (an ID, or a longer path) below this collection. */
    public DocumentReference document(String documentPath) {
        if (documentPath == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        String path = FirebaseFirestore.join(collectionPath, documentPath);
        if (FirebaseFirestore.segmentCount(path) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + path + " has " + FirebaseFirestore.segmentCount(path));
        }
        return new DocumentReference(firestore, path);
    }

    /**
     * Writes a new document with a random 20-character ID. {@code data} is a Map or a POJO. The
     * write is applied at once; the returned task is already complete.
     */
    public Task<DocumentReference> add(Object data) {
        Map<String, Object> normalized = Values.normalizeDocument(data);
        DocumentReference reference = new DocumentReference(firestore, collectionPath + "/" + autoId());
        try {
            firestore.store.commit(Collections.singletonList(
                    new MemoryStore.Write(MemoryStore.Write.Kind.SET, reference.path, normalized)), null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(reference);
    }

    private static String autoId() {
        StringBuilder id = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            id.append(AUTO_ID_ALPHABET.charAt(RANDOM.nextInt(AUTO_ID_ALPHABET.length())));
        }
        return id.toString();
    }

    @Override
    public String toString() {
        return "CollectionReference(" + collectionPath + ")";
    }
}
