// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase SDK): an
// object location in a stand-in bucket, stored as a local file (see FirebaseStorage).
package com.google.firebase.storage;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Transfers ({@link #putFile}, {@link #getFile}) start when called and run on the main thread
 * a moment later (posted), so listeners added right after the call see every event: progress at
 * least once, then success, failure or (after {@code cancel()}) canceled. The object or the
 * destination file appears only when the transfer succeeds (it is written to a temporary file
 * and then moved into place), so a failed or canceled transfer leaves nothing behind.
 */
public class StorageReference {

    private static final int CHUNK = 256 * 1024;

    private final FirebaseStorage storage;
    /** Normalized, without leading or trailing slash; "" for the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** Strips slashes at either end and collapses repeated slashes. */
    static String normalize(String location) {
        StringBuilder result = new StringBuilder();
        for (String segment : location.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append('/');
            }
            result.append(segment);
        }
        return result.toString();
    }

    /** The reference {@code pathString} below this one (a name, or a relative path). */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        String child = normalize(pathString);
        if (child.isEmpty()) {
            return this;
        }
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** The full path inside the bucket, with a leading slash, e.g. "/talk/R1/chat/a.jpg". */
    public String getPath() {
        return "/" + path;
    }

    /** The last segment of the path ("" for the root). */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // ------------------------------------------------------------------------------ transfers

    /** Uploads a {@code file://} or {@code content://} (or other ContentResolver) Uri to this location. */
    public UploadTask putFile(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri cannot be null");
        }
        UploadTask task = new UploadTask();
        MainThread.post(() -> runUpload(task, uri));
        return task;
    }

    /** Downloads this object into {@code destinationFile} (parent folders are created). */
    public FileDownloadTask getFile(File destinationFile) {
        if (destinationFile == null) {
            throw new NullPointerException("destinationFile cannot be null");
        }
        FileDownloadTask task = new FileDownloadTask();
        MainThread.post(() -> runDownload(task, destinationFile));
        return task;
    }

    /**
     * A URL for the object: the {@code file://} Uri of its local copy. The task is already complete
     * when returned; it fails with {@link StorageException#ERROR_OBJECT_NOT_FOUND} if there is no
     * such object.
     */
    public Task<Uri> getDownloadUrl() {
        File local = localFile();
        if (!local.isFile()) {
            return Tasks.forException(StorageException.notFound(this));
        }
        return Tasks.forResult(Uri.fromFile(local));
    }

    /** Deletes the object. The task is already complete; it fails if there is no such object. */
    public Task<Void> delete() {
        File local = localFile();
        if (!local.isFile()) {
            return Tasks.forException(StorageException.notFound(this));
        }
        if (!local.delete()) {
            return Tasks.forException(StorageException.unknown("Could not delete " + local, null));
        }
        return Tasks.forResult(null);
    }

    private void runUpload(UploadTask task, Uri uri) {
        if (task.isComplete()) {
            return; // canceled before it started
        }
        File partial = new File(FirebaseStorage.partialDirectory(), UUID.randomUUID().toString());
        try {
            long total = sizeOf(uri);
            long done = copy(open(uri), partial, total, task,
                    (bytes, size) -> task.reportProgress(new UploadTask.TaskSnapshot(bytes, size)));
            if (done < 0) {
                return; // canceled while copying
            }
            moveIntoPlace(partial, localFile());
            task.succeed(new UploadTask.TaskSnapshot(done, done));
        } catch (IOException | RuntimeException e) {
            task.fail(StorageException.unknown("Upload of " + uri + " to " + this + " failed: " + e, e));
        } finally {
            //noinspection ResultOfMethodCallIgnored
            partial.delete();
        }
    }

    private void runDownload(FileDownloadTask task, File destination) {
        if (task.isComplete()) {
            return; // canceled before it started
        }
        File source = localFile();
        if (!source.isFile()) {
            task.fail(StorageException.notFound(this));
            return;
        }
        File parent = destination.getAbsoluteFile().getParentFile();
        File partial = new File(parent, "." + destination.getName() + "." + UUID.randomUUID() + ".part");
        try {
            long total = source.length();
            long done = copy(new FileInputStream(source), partial, total, task,
                    (bytes, size) -> task.reportProgress(new FileDownloadTask.TaskSnapshot(bytes, size)));
            if (done < 0) {
                return; // canceled while copying
            }
            moveIntoPlace(partial, destination);
            task.succeed(new FileDownloadTask.TaskSnapshot(done, done));
        } catch (IOException | RuntimeException e) {
            task.fail(StorageException.unknown("Download of " + this + " to " + destination + " failed: " + e, e));
        } finally {
            //noinspection ResultOfMethodCallIgnored
            partial.delete();
        }
    }

    private interface Progress {
        void report(long bytesTransferred, long totalByteCount);
    }

    /**
     * Copies {@code in} to {@code target}, reporting progress after each chunk (at least once).
     *
     * @return the number of bytes copied, or -1 if the task was canceled meanwhile
     */
    private static long copy(InputStream in, File target, long knownTotal, StorageTask<?> task, Progress progress)
            throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            in.close();
            throw new IOException("Could not create folder " + parent);
        }
        long done = 0;
        boolean reported = false;
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (task.isCanceled()) {
                    return -1;
                }
                out.write(buffer, 0, read);
                done += read;
                progress.report(done, knownTotal >= 0 ? Math.max(knownTotal, done) : -1);
                reported = true;
            }
        }
        if (task.isCanceled()) {
            return -1;
        }
        if (!reported) {
            progress.report(0, 0);
        }
        return done;
    }

    private static void moveIntoPlace(File from, File to) throws IOException {
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("Could not create folder " + parent);
        }
        try {
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String filePath = uri.getPath();
            if (filePath == null) {
                throw new FileNotFoundException("No file path in " + uri);
            }
            return new FileInputStream(filePath);
        }
        Context application = FirebaseStorage.application();
        if (application == null) {
            throw new FileNotFoundException("No application to resolve " + uri);
        }
        InputStream in = application.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Could not open " + uri);
        }
        return in;
    }

    private static long sizeOf(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String filePath = uri.getPath();
            File file = filePath == null ? null : new File(filePath);
            return file != null && file.isFile() ? file.length() : -1;
        }
        Context application = FirebaseStorage.application();
        if (application == null) {
            return -1;
        }
        try (AssetFileDescriptor descriptor = application.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return descriptor == null ? -1 : descriptor.getLength();
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------------------ local files

    /** Where this object is kept on this machine. */
    File localFile() {
        File file = storage.bucketDirectory();
        if (path.isEmpty()) {
            return file;
        }
        for (String segment : path.split("/")) {
            file = new File(file, encodeSegment(segment));
        }
        return file;
    }

    /** Keeps "." and ".." (and names starting with ".") from meaning anything to the file system. */
    static String encodeSegment(String segment) {
        String encoded = segment.replace("%", "%25");
        if (encoded.startsWith(".")) {
            encoded = "%2E" + encoded.substring(1);
        }
        return encoded;
    }

    // ------------------------------------------------------------------------------ identity

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StorageReference)) return false;
        StorageReference that = (StorageReference) o;
        return storage == that.storage && path.equals(that.path);
    }

    @Override
    public int hashCode() {
        return storage.bucket().hashCode() * 31 + path.hashCode();
    }

    /** {@code gs://<bucket>/<path>}. */
    @Override
    public String toString() {
        return "gs://" + storage.bucket() + "/" + path;
    }
}
