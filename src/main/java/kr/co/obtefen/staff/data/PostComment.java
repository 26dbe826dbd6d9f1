/*
 * Holds one comment as Serializable fields; the constructor sets every String field to an empty
 * string and leaves id and postId at 0.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

// 1:1 댓글 조회
public final class PostComment implements Serializable {
    public int id;
    public String userId;
    public String userName;
    public String userStartbranCode;
    public String content;
    public String createdDate;
    public String updatedDate;
    public String deletedDate;
    public int postId;

    public PostComment() {
        userId = "";
        userName = "";
        userStartbranCode = "";
        content = "";
        createdDate = "";
        updatedDate = "";
        deletedDate = "";

    }
}
