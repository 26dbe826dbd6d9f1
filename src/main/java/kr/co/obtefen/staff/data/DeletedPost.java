/*
 * Firestore-mapped record of a post and a deleted flag stored under the name deleted; dateTime
 * defaults to creation time.
 */
package kr.co.obtefen.staff.data;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;

public final class DeletedPost {

    public String documentId = "";
    // Document ID

    public String register = "";

    public Timestamp dateTime = Timestamp.now();

    public String content = "";

    @PropertyName("deleted")
    public boolean isDeleted;

}
