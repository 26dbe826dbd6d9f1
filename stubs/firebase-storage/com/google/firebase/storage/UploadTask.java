// Stand-in for com.google.firebase.storage.UploadTask (Cloud Storage for Firebase SDK): an upload
// (StorageReference.putFile) into the stand-in storage's local folder.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    /** The state of an upload: bytes sent so far and the size of the source. */
    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /** The size of the source, or -1 while it is not known. */
        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    UploadTask() {
    }
}
