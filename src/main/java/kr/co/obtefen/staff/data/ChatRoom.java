/*
 * Models one chat room that moves three ways. As a Firestore document, the annotated field maps to
 * the stored name group. As an Android Parcel, writeToParcel and the Parcel constructor must keep
 * the same field order. As JSON text, toJsonString writes it and toData reads it back through the
 * single ChatRoomFactory instance. The JSON path carries only identity, membership and count:
 * local name, last chat and last timestamp are not taken from the fields but filled with blanks or
 * the current time on both write and read.
 */
package kr.co.obtefen.staff.data;

import android.os.Parcel;
import android.os.Parcelable;

import kr.co.obtefen.staff.util.AppUtils;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatRoom implements Parcelable {

    /**
     * Sole instance of the factory, whose constructor is private; the static toData forwards to
     * it.
     */
    public static final ChatRoomFactory Companion = new ChatRoomFactory();

    /**
     * Rebuilds rooms for Android's Parcelable machinery by handing each Parcel to the protected
     * constructor.
     */
    public static final Parcelable.Creator<ChatRoom> CREATOR = new Parcelable.Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel source) {
            return new ChatRoom(source);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };

    /**
     * Firestore reads and writes this field under the name group instead of a name derived from
     * the field.
     */
    @PropertyName("group")
    public boolean isGroup;  // true : group, false : individual

    public String documentId = "";
    // 대화방 ID

    public List<String> users = new ArrayList<>();
    // 사용자

    public String roomName = "";
    // 그룹 채팅의 대화방 이름

    public String leader = "";

    public String localRoomName = "";
    // 로컬에서 보여지는 채팅방 이름

    public String lastChat = "";
    // 마지막 채팅 내용

    public Timestamp lastTimestamp = Timestamp.now();
    // 마지막 채팅 날짜

    public long chatCount;
    // 대화 수


    public ChatRoom() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: documentId, group byte, users,
     * roomName, leader, localRoomName, lastChat, lastTimestamp, chatCount. Reordering either side
     * shifts every later read.
     */
    protected ChatRoom(Parcel parcel) {
        // Defaults are assigned first and then overwritten by the reads below, so a field written
        // as null comes back null, not empty.
        String str = "";

        documentId = str;
        users = new ArrayList<>();
        roomName = str;
        leader = str;
        localRoomName = str;
        lastChat = str;
        lastTimestamp = Timestamp.now();

        String readDocumentId = parcel.readString();

        this.documentId = readDocumentId;
        // Any nonzero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        this.isGroup = parcel.readByte() != 0 ? true : false;

        ArrayList<String> readUsers = parcel.createStringArrayList();
        this.users = readUsers;

        String readRoomName = parcel.readString();

        this.roomName = readRoomName;

        String readLeader = parcel.readString();

        this.leader = readLeader;

        String readLocalRoomName = parcel.readString();

        this.localRoomName = readLocalRoomName;

        String readLastChat = parcel.readString();

        this.lastChat = readLastChat;

        Parcelable readLastTimestamp = parcel.readParcelable(Timestamp.class.getClassLoader());

        this.lastTimestamp = (Timestamp) readLastTimestamp;

        this.chatCount = parcel.readLong();
    }

    public static final ChatRoom toData(JSONObject jsonObject) throws JSONException {
        return Companion.toData(jsonObject);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("documentId", documentId);
        json.put("group", isGroup);
        JSONArray jsonUsersArray = new JSONArray();

        for (String user : users) {
            jsonUsersArray.put(user);
        }

        json.put("users", jsonUsersArray);
        json.put("roomName", roomName);
        json.put("leader", leader);
        // localRoomName and lastChat are always written empty, whatever the fields hold.
        json.put("localRoomName", "");
        json.put("lastChat", "");
        // The JSON timestamp is the current time as a 14-digit yyyyMMddHHmmss string, not the
        // lastTimestamp field, and toData does not read it back.
        json.put("lastTimestamp", AppUtils.INSTANCE.getDateTimeFormat("yyyyMMddHHmmss", new Date()));
        json.put("chatCount", chatCount);

        String jsonString = json.toString();

        return jsonString;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(documentId);
        parcel.writeByte(isGroup ? (byte) 1 : (byte) 0);
        parcel.writeStringList(users);
        parcel.writeString(roomName);
        parcel.writeString(leader);
        parcel.writeString(localRoomName);
        parcel.writeString(lastChat);
        parcel.writeParcelable(lastTimestamp, i);
        parcel.writeLong(chatCount);
    }

    public static final class ChatRoomFactory {
        private ChatRoomFactory() {
        }

        /**
         * Requires documentId, group, users, leader and chatCount, plus roomName for group rooms;
         * getString, getBoolean and getLong throw JSONException when a key is missing or its value
         * cannot be coerced.
         */
        public final ChatRoom toData(JSONObject jsonObject) throws JSONException {
            ChatRoom chatRoom = new ChatRoom();

            String documentId = jsonObject.getString("documentId");
            chatRoom.documentId = documentId;
            chatRoom.isGroup = jsonObject.getBoolean("group");

            // getString returns the users value as text, so the list is parsed again from that
            // text into a new JSONArray.
            JSONArray usersJsonArray = new JSONArray(jsonObject.getString("users"));
            List<String> users = new ArrayList<>();

            int length = usersJsonArray.length();

            // Copies entries by index: for three users it reads 0, 1 and 2, then stops when
            // nextIndex reaches 3. An empty array is skipped by the length check.
            if (length > 0) {
                int index = 0;
                do {
                    int nextIndex = index + 1;

                    String user = usersJsonArray.getString(index);

                    users.add(user);

                    if (nextIndex >= length) break;

                    index = nextIndex;
                } while (true);
            }

            chatRoom.users = users;

            // 그룹 채팅일 때만 대화방 이름을 읽음
            if (chatRoom.isGroup) {
                // For a one-to-one room roomName keeps its empty default even if the JSON has one.
                String roomName = jsonObject.getString("roomName");
                chatRoom.roomName = roomName;
            }

            // Leader
            String leader = jsonObject.getString("leader");
            chatRoom.leader = leader;

            // Local Room Name
            chatRoom.localRoomName = "";

            // Last Chat
            chatRoom.lastChat = "";

            // Last Timestamp
            chatRoom.lastTimestamp = new Timestamp(new Date());

            // Chat Count
            chatRoom.chatCount = jsonObject.getLong("chatCount");

            return chatRoom;
        }

    }

}
