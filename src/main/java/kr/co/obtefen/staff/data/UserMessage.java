/*
 * Holds one message for a user: an int index, the recipient id, title, body, sender, send date as
 * text, and a read flag, all private behind getters and setters.
 */
package kr.co.obtefen.staff.data;

import java.io.Serializable;

public final class UserMessage implements Serializable {
    private int idx;
    private String userId;
    private String title;
    private String message;
    /**
     * Exposed through isRead() and setRead(), the JavaBean form for a boolean property.
     */
    private boolean isRead;
    private String sender;
    private String sendDate;

    /**
     * All seven values are required up front and stored unchecked; sendDate stays a plain string
     * with no parsing.
     */
    public UserMessage(final int idx, final String userId, final String title, final String message, final boolean isRead, final String sender, final String sendDate) {
        this.idx = idx;
        this.userId = userId;
        this.title = title;
        this.message = message;
        this.isRead = isRead;
        this.sender = sender;
        this.sendDate = sendDate;
    }

    public final int getIdx() {
        return idx;
    }

    public final String getMessage() {
        return message;
    }

    public final String getSendDate() {
        return sendDate;
    }

    public final String getSender() {
        return sender;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUserId() {
        return userId;
    }

    public final boolean isRead() {
        return isRead;
    }

    public final void setIdx(int idx) {
        this.idx = idx;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only way to mark a message read or unread after construction.
     */
    public final void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public final void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public final void setSender(String sender) {
        this.sender = sender;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
