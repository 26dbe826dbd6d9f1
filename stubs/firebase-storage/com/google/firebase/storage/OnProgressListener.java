// Stand-in for com.google.firebase.storage.OnProgressListener (Cloud Storage for Firebase SDK):
// progress callback of the stand-in's upload and download tasks.
package com.google.firebase.storage;

/** Called on the main thread while a transfer runs, with the bytes moved so far. */
public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
