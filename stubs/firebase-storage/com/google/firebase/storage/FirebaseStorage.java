// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase SDK): a
// storage bucket kept as a folder on this machine.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Each bucket is a separate folder; an object "a/b.jpg" of bucket "x" is the file
 * {@code <root>/x/a/b.jpg}. The root is the app's private directory
 * {@code getDir("firebase_storage_standin")} (i.e. {@code <dataDir>/app_firebase_storage_standin})
 * when the application is reachable, otherwise {@code <java.io.tmpdir>/firebase-storage-standin}.
 * It is looked up on every transfer, so under Robolectric each test gets the folder of its own
 * application. It is kept apart from filesDir and cacheDir, which the app uses itself.
 */
public class FirebaseStorage {

    private static final Map<String, FirebaseStorage> INSTANCES = new HashMap<>();

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** The storage of the bucket named by a {@code gs://<bucket>} URL; one instance per bucket. */
    public static synchronized FirebaseStorage getInstance(String url) {
        if (url == null) {
            throw new NullPointerException("url must not be null");
        }
        if (!url.toLowerCase(java.util.Locale.ROOT).startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        String rest = url.substring("gs://".length());
        while (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        if (rest.isEmpty()) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
        }
        if (rest.contains("/")) {
            throw new IllegalArgumentException("The storage Uri cannot contain a path element.");
        }
        return INSTANCES.computeIfAbsent(rest, FirebaseStorage::new);
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The object or folder at {@code location} (slashes at either end are ignored). */
    public StorageReference getReference(String location) {
        if (location == null) {
            throw new NullPointerException("location must not be null");
        }
        return new StorageReference(this, StorageReference.normalize(location));
    }

    String bucket() {
        return bucket;
    }

    /** The folder holding this bucket's objects. */
    File bucketDirectory() {
        return new File(root(), StorageReference.encodeSegment(bucket));
    }

    /** A folder for partial uploads, on the same file system as the buckets. */
    static File partialDirectory() {
        return new File(root(), ".partial");
    }

    private static File root() {
        Context application = application();
        if (application != null) {
            return application.getDir("firebase_storage_standin", Context.MODE_PRIVATE);
        }
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage-standin");
    }

    /** The running Application (for content:// sources and the storage folder), or null. */
    static Context application() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application instanceof Context ? (Context) application : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "FirebaseStorage(gs://" + bucket + ")";
    }
}
