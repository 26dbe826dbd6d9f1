// Stand-in for com.google.firebase.firestore.ListenerRegistration (Cloud Firestore SDK): the handle
// returned by Query.addSnapshotListener in the in-memory Firestore.
package com.google.firebase.firestore;

/** Stops a snapshot listener. */
public interface ListenerRegistration {
    /**
     * Stops the listener at once: no event is delivered after this returns, including events
     * already scheduled. Calling it again does nothing.
     */
    void remove();
}
