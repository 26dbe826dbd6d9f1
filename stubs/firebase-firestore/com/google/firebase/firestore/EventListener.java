// Stand-in for com.google.firebase.firestore.EventListener (Cloud Firestore SDK): the callback of
// Query.addSnapshotListener in the in-memory Firestore.
package com.google.firebase.firestore;

/**
 * Receives query snapshots. Exactly one of {@code value} and {@code error} is non-null. Events
 * arrive on the main thread.
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
