/*
 * Holds one chat message with its sender, content, type, target and read users, and uses Firebase
 * Timestamp for times. The constructor fills every object field: strings are empty, both lists and
 * boardInfo are empty, the type is TEXT, and both timestamps are the moment of construction.
 * fileSize stays 0.
 */
package kr.co.obtefen.staff.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.Timestamp;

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
    public Timestamp dateTime;
    public List<String> targetUsers;
    public List<String> readUsers;
    public MessageType type;
    public String fileName;
    public long fileSize;
    public Timestamp updatedTimestamp;
    public Map<String, ? extends Object> boardInfo;

    public ChatMessage() {
        id = "";
        sender = "";
        content = "";
        dateTime = Timestamp.now();
        targetUsers = new ArrayList<>();
        readUsers = new ArrayList<>();
        type = MessageType.TEXT;
        fileName = "";
        updatedTimestamp = Timestamp.now();
        boardInfo = new HashMap<>();
    }
}
