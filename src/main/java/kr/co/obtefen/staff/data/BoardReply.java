/*
 * Holds one reply to a board post and carries it between Android components through Parcel. A
 * Parcel stores no field names, so writeToParcel and the Parcel constructor must read and write
 * the same fields in the same order with the same types. Dates travel as epoch milliseconds and
 * the delete flag as one byte.
 */
package kr.co.obtefen.staff.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

/**
 * 게시판 컨텐츠 답글
 */
public final class BoardReply implements Parcelable {
    /**
     * Has no members, and its private constructor leaves this field as its only instance.
     */
    public static final BoardReplyCompanion Companion = new BoardReplyCompanion();

    public static final Creator<BoardReply> CREATOR = new Creator<BoardReply>() {
        @Override
        public BoardReply createFromParcel(Parcel in) {
            return new BoardReply(in);
        }

        @Override
        public BoardReply[] newArray(int size) {
            return new BoardReply[size];
        }
    };

    public long idx;
    public long boardIdx;
    public String content;
    public String regUserId;
    public String regUserName;
    public String regUserStartbranName;
    public String regUserProfileImageUrl;
    public Date regDate;
    public String modUserId;
    public String modUserName;
    public Date modDate;
    public boolean isDelete;

    public BoardReply() {
        // A new reply has -1 for both ids, the current time for both dates, and isDelete false.
        idx = -1;
        boardIdx = -1;
        content = "";
        regUserId = "";
        regUserName = "";
        regUserStartbranName = "";
        regUserProfileImageUrl = "";
        regDate = new Date();
        modUserId = "";
        modUserName = "";
        modDate = new Date();
    }

    public BoardReply(Parcel in) {
        idx = in.readLong();
        boardIdx = in.readLong();
        // A String written as null reads back as null and makes requireNonNull throw, so every
        // String field must be non-null before writeToParcel runs.
        content = Objects.requireNonNull(in.readString());
        regUserId = Objects.requireNonNull(in.readString());
        regUserName = Objects.requireNonNull(in.readString());
        regUserStartbranName = Objects.requireNonNull(in.readString());
        regUserProfileImageUrl = Objects.requireNonNull(in.readString());
        // Rebuilt from the getTime milliseconds written below, so regDate and modDate must not be
        // null at write time.
        regDate = new Date(in.readLong());
        modUserId = Objects.requireNonNull(in.readString());
        modUserName = Objects.requireNonNull(in.readString());
        modDate = new Date(in.readLong());
        // Any non-zero byte reads as true, which matches the 1 or 0 written in writeToParcel.
        isDelete = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idx);
        dest.writeLong(boardIdx);
        dest.writeString(content);
        dest.writeString(regUserId);
        dest.writeString(regUserName);
        dest.writeString(regUserStartbranName);
        dest.writeString(regUserProfileImageUrl);
        dest.writeLong(regDate.getTime());
        dest.writeString(modUserId);
        dest.writeString(modUserName);
        dest.writeLong(modDate.getTime());
        dest.writeByte((byte) (isDelete ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class BoardReplyCompanion {

        private BoardReplyCompanion() {}

    }

}
