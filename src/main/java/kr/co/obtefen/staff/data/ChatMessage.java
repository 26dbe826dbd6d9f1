package kr.co.obtefen.staff.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.errors.l_2;

/**
 * 채팅 메시지 데이터 클래스
 */
public final class ChatMessage {
    
    public enum MessageType {
        TEXT, IMAGE, VIDEO, FILE, BOARD, SYSTEM
    }
    
    public String id;
    public String sender;
    public String content;
    public l_2 dateTime;
    public List<String> targetUsers;
    public List<String> readUsers;
    public MessageType type;
    public String fileName;
    public long fileSize;
    public l_2 updatedTimestamp;
    public Map<String, ? extends Object> boardInfo;

    /**
     * Every reference field starts non-null, the lists start as empty mutable ArrayLists, and the
     * type starts as TEXT. fileSize stays 0 until it is set.
     */
    public ChatMessage() {
        id = "";
        sender = "";
        content = "";
        dateTime = l_2.o();
        targetUsers = new ArrayList<>();
        readUsers = new ArrayList<>();
        type = MessageType.TEXT;
        fileName = "";
        updatedTimestamp = l_2.o();
        boardInfo = new HashMap<>();
    }
}
