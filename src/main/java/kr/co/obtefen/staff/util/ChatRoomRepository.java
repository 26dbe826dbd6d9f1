package kr.co.obtefen.staff.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;

import app.api2.MembershipApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.data.ChatMessage;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.data.DeletedPost;
import kr.co.obtefen.staff.data.Post;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MultipleProgressDialog;

import org.json.JSONException;

/**
 * Singleton access to the "talk" collection, with chat, board and board/reply subcollections, and
 * to the chat storage bucket. Every method uses the static db and storage, which are set only in
 * Companion.getInstance, so this class must be obtained through getInstance.
 */
public final class ChatRoomRepository {
    // db 상수
    public final static String KEY_COLLECTION_ROOT = "talk"; // 대화방 루트 상수
    public final static String KEY_FIELD_ROOM_NAME = "roomName"; // 대화방별 이름 필드
    public final static String KEY_FIELD_USERS = "users"; // 대화방별 대화 유저 리스트 필드
    public final static String KEY_FIELD_GROUP = "group"; // 대화방별 그룹 채팅 여부 필드
    public final static String KEY_FIELD_LEADER = "leader"; // 대화방 방장 필드
    public final static String KEY_FIELD_LAST_CHAT = "lastChat"; // 대화방별 최종 채팅내용
    public final static String KEY_FIELD_LAST_TIMESTAMP = "lastTimestamp"; // 대화방별 최종 채팅 시간
    public final static String KEY_FIELD_CHAT_COUNT = "chatCount"; // 대화방별 총 채팅 개수
    public final static String KEY_COLLECTION_CHAT = "chat"; // 대화방별 채팅로그 컬렉션
    public final static String KEY_COLLECTION_BOARD = "board"; // 대화방별 게시판 컬렉션
    public final static String KEY_COLLECTION_REPLY = "reply"; // 대화방별 게시글 별 댓글 컬렉션

    public final static String KEY_FIELD_CONTENT = "content"; // 대화방별 채팅내용 / 게시판 글내용 필드
    public final static String KEY_FIELD_SENDER = "sender"; // 대화방별 채팅내용의 발신자 필드
    public final static String KEY_FIELD_TARGET_USERS = "targetUsers"; // 대화방별 채팅내용의 수신자 필드
    public final static String KEY_FIELD_READ_USERS = "readUsers"; // 대화방별 채팅내용의 읽는 사람 필드
    public final static String KEY_FIELD_DATETIME = "dateTime"; // 대화방별 채팅 보낸 시간 필드 / 게시판 등록 시간 필드
    public final static String KEY_FIELD_TYPE = "type"; // 대화방별 채팅내용의 메세지 타입 필드 / 대화방별 게시판 글 내용의 타입
    public final static String KEY_FIELD_FILE_NAME = "fileName"; // 대화방별 채팅내용의 파일이름 필드
    public final static String KEY_FIELD_FILE_SIZE = "fileSize"; // 대화방별 채팅내용의 파일사이즈 필드
    public final static String KEY_FIELD_UPDATED_TIMESTAMP = "updatedTimestamp"; // 대화방별 채팅내용의 최종 수정된 시간
    public final static String KEY_FIELD_MEDIA_FILES = "mediaFiles"; // 게시글 파일 리스트 필드
    public final static String KEY_FIELD_REPLY_COUNT = "replyCount"; // 게시글 리플 카운트 필드
    public final static String KEY_FIELD_DELETED = "deleted"; // 기타 문서 삭제 여부 필드
    public final static String KEY_FIELD_REGISTER = "register"; // 기타 문서 등록자 필드
    public final static String KEY_FIELD_NOTICE = "notice"; // 게시글 공지여부 필드
    public final static String KEY_FIELD_NOTICE_TIMESTAMP = "noticeTimestamp"; // 게시글 공지 등록 타임스탬프 필드

    public final static String KEY_FIELD_BOARD_INFO = "boardInfo"; // 게시글 공유정보 필드
    public final static String KEY_BOARD_OPTION_TITLE = "title"; // 게시글 공유정보 - 타이틀
    public final static String KEY_BOARD_OPTION_CONTENT = "content"; // 게시글 공유정보 - 내용
    public final static String KEY_BOARD_OPTION_FILE_TYPE = "fileType"; // 게시글 공유정보 - 파일 타입
    public final static String KEY_BOARD_OPTION_FILE_COUNT = "fileCount"; // 게시글 공유정보 - 파일 갯수
    public final static String KEY_BOARD_OPTION_DOCUMENT_ID = "documentId"; // 게시글 공유정보 - 게시글의 문서 ID
    public final static String KEY_BOARD_OPTION_NOTICE = "notice"; // 게시글 공유정보 - 공지여부

    public final static String STORAGE_BUCKET_ROOT = "gs://chat-storage.example";

    private static ChatRoomRepository instance;
    private static FirebaseFirestore db;
    private static FirebaseStorage storage;

    /**
     * Stands in for a Kotlin companion object. The marker constructor is called with null.
     */
    public static final Companion Companion = new Companion(null);

    private PushThread pushThread = null;

    /**
     * 레포지토리 객체 가져오기
     *
     * @return 레포지토리 객체
     */
    public static ChatRoomRepository getInstance() {
        return Companion.getInstance();
    }

    /**
     * 대화방 컬렉션 참조 가져오기
     *
     * @return 대화방 컬렉션 참조
     */
    private CollectionReference getTalkCollectionReference() {
        return db.collection(KEY_COLLECTION_ROOT);
    }

    /**
     * 신규 대화방 필드 정보 가져오기
     *
     * @param isGroup  그룹채팅 여부
     * @param userList 대화방 생성 시 포함될 유저 리스트
     * @param roomName 그룹대화방 경우 방제목
     * @return 신규 대화방 필드 정보
     */
    private Map<String, Object> getRoomFields(boolean isGroup, ArrayList<String> userList, String roomName) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(KEY_FIELD_GROUP, isGroup);
        fields.put(KEY_FIELD_USERS, userList);
        fields.put(KEY_FIELD_ROOM_NAME, roomName);
        // The creator becomes leader, for group and 1:1 rooms alike.
        fields.put(KEY_FIELD_LEADER, MainApplication.Companion.getInstance().getLoginUser().userId); // 방장
        // lastChat stays null until the first message. lastTimestamp is set at creation so the
        // room has a value for the descending room listener, which leaves out documents lacking
        // the ordered field. chatCount starts at 0 for updateRoomFields to increment.
        fields.put(KEY_FIELD_LAST_CHAT, null);
        fields.put(KEY_FIELD_LAST_TIMESTAMP, new Timestamp(new Date()));
        fields.put(KEY_FIELD_CHAT_COUNT, 0);
        return fields;
    }

    /**
     * 특정 대화방 참조 가져오기
     *
     * @param roomId 대화방 문서 key
     * @return 대화방 문서 참조
     */
    private DocumentReference getRoomDocumentReference(String roomId) {
        return getTalkCollectionReference().document(roomId);
    }

    /**
     * 특정 대화방의 채팅로그 컬렉션 참조 가져오기
     *
     * @param roomId 대화방 문서 key
     * @return 채팅로그 컬렉션 참조
     */
    private CollectionReference getChatCollectionReference(String roomId) {
        return getRoomDocumentReference(roomId).collection(KEY_COLLECTION_CHAT);
    }

    /**
     * 특정 채팅로그 컬렉션 참조 가져오기
     *
     * @param roomId 대화방 문서 key
     * @param chatId 채팅로그 문서 key
     * @return 채팅로그 문서 참조
     */
    private DocumentReference getChatDocumentReference(String roomId, String chatId) {
        return getChatCollectionReference(roomId).document(chatId);
    }

    /**
     * 채팅로그 등록을 위한 필드정보 가져오기
     *
     * @param content    채팅로그 내용
     * @param sender     채팅로그 발신자
     * @param targetList 채팅로그 수신자 목록
     * @param userList   채팅로그 읽음 유저 목록 ( 보낸 사람 )
     * @param type       메세지 타입
     * @param fileName   채팅로그 파일 이름
     * @param fileSize   채팅로그 파일 사이즈
     * @return 채팅로그 등록 필드 정보
     */
    private Map<String, Object> getChatFields(String content,
                                              String sender,
                                              List<String> targetList,
                                              List<String> userList,
                                              ChatMessage.MessageType type,
                                              String fileName,
                                              long fileSize) {
        // One Timestamp fills both dateTime and updatedTimestamp, so a new chat starts with equal
        // values. Only readChat later moves updatedTimestamp forward. The real-time listener
        // orders by updatedTimestamp, while history and catch-up queries order by dateTime.
        Timestamp time = new Timestamp(new Date());

        Map<String, Object> fields = new HashMap<>();
        fields.put(KEY_FIELD_CONTENT, content); // 메세지 내용
        fields.put(KEY_FIELD_DATETIME, time); // 보낸 시간
        fields.put(KEY_FIELD_SENDER, sender); // 보낸 사람
        fields.put(KEY_FIELD_TARGET_USERS, targetList); // 받은 사람들
        fields.put(KEY_FIELD_READ_USERS, userList); // 읽음 유저들
        // The enum is stored under its name.
        fields.put(KEY_FIELD_TYPE, type); // 메세지 타입
        fields.put(KEY_FIELD_FILE_NAME, fileName); // 파일 이름
        fields.put(KEY_FIELD_FILE_SIZE, fileSize); // 파일 사이즈
        fields.put(KEY_FIELD_UPDATED_TIMESTAMP, time); // 업데이트 timestamp
        return fields;
    }

    /**
     * 1:1 대화방 제목 가져오기
     *
     * @param userList 1:1 대화방 유저 아이디 리스트
     * @return 1:1 대화방 제목
     */
    private String getPersonRoomName(List<String> userList) {
        // Users are checked in order, skipping the login user. The first one also found in the
        // partner list gives the title "<userName> <jobGradeName>". A user missing from the
        // partner list is skipped.
        for (String userId : userList) {
            // 자신이 아닌 상대방을 찾는다
            if (!Objects.equals(userId, MainApplication.Companion.getInstance().getLoginUser().userId)) {
                // 파트너 리스트 중 해당 아이디를 가진 유저 이름 반환
                for (StaffUserInfo partner : MainApplication.Companion.getInstance().getPartnerList()) {
                    if (Objects.equals(partner.userId, userId)) {
                        return String.format(Locale.getDefault(), "%s %s", partner.userName, partner.jobGradeName);
                    }
                }
            }
        }

        // This is returned when no other member matches a partner, including an empty list or a
        // list holding only the login user.
        return "알 수 없음";
    }

    /**
     * 대화방 방제 변경
     *
     * @param roomId   roomKey
     * @param roomName 새로 입력 된 대화방 이름
     */
    public void renameRoom(String roomId,
                           String roomName) {
        // This transaction only writes. update fails if the room document does not exist, and the
        // returned task is not observed here.
        db.runTransaction((Transaction.Function<Void>) transaction -> {
            transaction.update(getRoomDocumentReference(roomId),
                    KEY_FIELD_ROOM_NAME,
                    roomName);
            return null;
        });
    }

    /**
     * 대화방 채팅로그 필드 업데이트하기
     *
     * @param roomId         roomKey
     * @param content        최종 채팅 내용
     * @param timestamp      최종 채팅 시간
     */
    private void updateRoomFields(Context context,
                                  String roomId,
                                  String content,
                                  Timestamp timestamp) {
        Map<String, Object> updateFields = new HashMap<>();
        updateFields.put(KEY_FIELD_LAST_CHAT, content);
        updateFields.put(KEY_FIELD_LAST_TIMESTAMP, timestamp);

        // The count is read and rewritten inside one transaction so that concurrent senders each
        // add one. For example, a stored 41 becomes 42 on the server and in local preferences. If
        // Firestore retries the function, the preference is written again with the re-read value.
        db.runTransaction((Transaction.Function<Void>) transaction -> {
            DocumentSnapshot rSnapshot = transaction.get(getRoomDocumentReference(roomId));

            // 현재 채팅 개수에 이번 채팅을 더한다
            long count = rSnapshot.getLong(KEY_FIELD_CHAT_COUNT) + 1;

            // 로컬에 채팅 개수도 업데이트 한다
            AppPreferences.setRoomChatCount(context, MainApplication.Companion.getInstance().getLoginUser().userId, roomId, count);

            // The same map is reused on every retry. This put overwrites the previous attempt's
            // count, so retries do not add up.
            updateFields.put(KEY_FIELD_CHAT_COUNT, count);
            transaction.update(getRoomDocumentReference(roomId), updateFields);
            return null;
        });
    }

    /**
     * 대화방 생성 클릭 시 그룹 대화방 생성하기
     * 생성한 유저가 방장이 된다
     *
     * @param userIds    대화방에 포함될 유저 아이디 리스트
     * @param roomName   대화방 이름
     * @param onComplete 대화방 생성 완료 시 콜백 작업
     * @param onFailure  대화방 생성 실패 시 콜백 작업
     */
    public void createGroupRoom(ArrayList<String> userIds,
                                String roomName,
                                OnCompleteListener<DocumentReference> onComplete,
                                OnFailureListener onFailure) {
        Map<String, Object> field = getRoomFields(true, userIds, roomName);

        getTalkCollectionReference().add(field)
                .addOnCompleteListener(onComplete)
                .addOnFailureListener(onFailure);
    }

    /**
     * 그룹 대화방에 유저 추가하기
     *
     * @param roomId    대화방 문서 key
     * @param userIds   대화방에 포함될 유저 아이디 리스트
     * @param userInfo  대화방에 초대 유저 정보 리스트
     */
    public void addChatUsers(String roomId, List<String> userIds, List<StaffUserInfo> userInfo) {
        // The users field is replaced, not merged. userIds must therefore hold every member, not
        // only the new ones. The same list receives the entry notice.
        db.runTransaction((Transaction.Function<Void>) transaction -> {
            // 대화방 추가된 유저 업데이트하기
            transaction.update(getRoomDocumentReference(roomId),
                    KEY_FIELD_USERS,
                    userIds);

            // 추가된 유저들의 이름으로 입장 알림 시스템 채팅
            var builder = new StringBuilder();
            for (StaffUserInfo info : userInfo) {
                // A comma goes only between entries. For two users the text reads "<name1>
                // <grade1>님,<name2> <grade2>님이 대화방에 입장했습니다.". With an empty list only the suffix
                // remains.
                builder.append(builder.length() == 0 ? "" : ",")
                        .append(info.userName)
                        .append(' ')
                        .append(info.jobGradeName)
                        .append('님');
            }
            builder.append("이 대화방에 입장했습니다.");
            // The system message is a plain add, not part of the transaction.
            sendSystemMessage(roomId, userIds, builder.toString());

            return null;
        });
    }

    /**
     * 시스템 채팅로그 보내기
     *
     * @param roomId         roomKey
     * @param targetUserList 채팅로그 수신자 목록
     * @param content        채팅로그 내용
     */
    public void sendSystemMessage(String roomId,
                                  List<String> targetUserList,
                                  String content) {
        // The login user is put in readUsers so the message appears in their own history query.
        // System messages leave the room's lastChat and chatCount untouched, and the add is not
        // awaited.
        List<String> readers = new ArrayList<>();
        readers.add(MainApplication.Companion.getInstance().getLoginUser().userId);
        Map<String, Object> chatLogField = getChatFields(
                content,
                "system",
                targetUserList,
                readers,
                ChatMessage.MessageType.SYSTEM,
                null,
                0
        );

        getChatCollectionReference(roomId).add(chatLogField);
    }

    /**
     * 채팅로그 보내기
     *
     * @param roomId       roomKey
     * @param receiverList 채팅로그 수신자 목록
     * @param content      채팅로그 내용
     */
    public void sendChat(Context context,
                         String roomId,
                         List<String> receiverList,
                         String content,
                         Function1<? super String, Unit> callback) {
        // The sender starts in readUsers, so readChat skips their own message and it shows in
        // their history.
        List<String> readers = new ArrayList<>();
        readers.add(MainApplication.Companion.getInstance().getLoginUser().userId);
        Map<String, Object> chatLogField = getChatFields(
                content,
                MainApplication.Companion.getInstance().getLoginUser().userId,
                receiverList,
                readers,
                ChatMessage.MessageType.TEXT,
                null,
                0
        );

        getChatCollectionReference(roomId).add(chatLogField);

        updateRoomFields(
                context,
                roomId,
                content,
                (Timestamp) chatLogField.get(KEY_FIELD_DATETIME)
        );

        // The callback gets the push text at once, before either write is confirmed.
        callback.invoke(content); // 푸쉬 발송할 때 사용할 메세지
    }

    public void sendVideo(Context context,
                          String roomId,
                          List<String> receiverList,
                          String fileName,
                          Function1<? super String, Unit> callback) {
        List<String> readers = new ArrayList<>();
        readers.add(MainApplication.Companion.getInstance().getLoginUser().userId);
        Map<String, Object> chatLogField = getChatFields(
                "동영상을 보냈습니다.",
                MainApplication.Companion.getInstance().getLoginUser().userId,
                receiverList,
                readers,
                ChatMessage.MessageType.VIDEO,
                fileName,
                0
        );

        getChatCollectionReference(roomId).add(chatLogField);

        updateRoomFields(
                context,
                roomId,
                "동영상을 보냈습니다.",
                (Timestamp) chatLogField.get(KEY_FIELD_DATETIME)
        );
        callback.invoke("동영상을 보냈습니다.");
    }

    public void sendImage(Context context,
                          String roomId,
                          List<String> receiverList,
                          String fileName,
                          Function1<? super String, Unit> callback) {
        List<String> readers = new ArrayList<>();
        readers.add(MainApplication.Companion.getInstance().getLoginUser().userId);
        Map<String, Object> chatLogField = getChatFields(
                "사진을 보냈습니다.",
                MainApplication.Companion.getInstance().getLoginUser().userId,
                receiverList,
                readers,
                ChatMessage.MessageType.IMAGE,
                fileName,
                0
        );

        getChatCollectionReference(roomId).add(chatLogField);

        updateRoomFields(
                context,
                roomId,
                "사진을 보냈습니다.",
                (Timestamp) chatLogField.get(KEY_FIELD_DATETIME)
        );
        callback.invoke("사진을 보냈습니다.");
    }

    /**
     * Only file messages record a size. Video and image chats store 0.
     */
    public void sendFile(Context context,
                         String roomId,
                         List<String> receiverList,
                         String fileName,
                         long fileSize,
                         Function1<? super String, Unit> callback) {
        List<String> readers = new ArrayList<>();
        readers.add(MainApplication.Companion.getInstance().getLoginUser().userId);
        Map<String, Object> chatLogField = getChatFields(
                "파일을 보냈습니다.",
                MainApplication.Companion.getInstance().getLoginUser().userId,
                receiverList,
                readers,
                ChatMessage.MessageType.FILE,
                fileName,
                fileSize
        );

        getChatCollectionReference(roomId).add(chatLogField);

        updateRoomFields(
                context,
                roomId,
                "파일을 보냈습니다.",
                (Timestamp) chatLogField.get(KEY_FIELD_DATETIME)
        );
        callback.invoke("파일을 보냈습니다.");
    }

    /**
     * 로그인 유저가 포함된 1:1 대화방 검색하기
     *
     * @param success 성공 시 콜백작업
     * @param failure 실패 시 콜백작업
     */
    public void searchRoom(OnSuccessListener<QuerySnapshot> success,
                           OnFailureListener failure) {
        // Only 1:1 rooms (group false) that contain the login user are returned.
        getTalkCollectionReference()
                .whereArrayContains(KEY_FIELD_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .whereEqualTo(KEY_FIELD_GROUP, false)
                .get()
                .addOnSuccessListener(success)
                .addOnFailureListener(failure);
    }

    /**
     * 채팅방별 실시간 수신 가능한 ListenerRegistration 객체 가져오기
     * lastChat 이 있으면 그 이후의 채팅만 받는다
     *
     * @param lastChat   대화방 생성 한 이후부터 가져오거나 대화방 입장 이후부터 가져오기
     * @param eventListener 수신된 이벤트 처리
     * @return ListenerRegistration 객체
     */
    public ListenerRegistration getRealTimeChatListenerRegistration(String roomId,
                                                                    DocumentSnapshot lastChat,
                                                                    EventListener<QuerySnapshot> eventListener) {
        var ref = getChatCollectionReference(roomId);
        // The cursor must be a snapshot from this same ordering, because startAfter uses its
        // updatedTimestamp (and document ID) as the start point. Only chats whose targetUsers
        // contain the login user arrive. Combining array-contains with orderBy on another field
        // needs a composite index in Firestore.
        var query = lastChat != null
                ? ref.whereArrayContains(KEY_FIELD_TARGET_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .orderBy(KEY_FIELD_UPDATED_TIMESTAMP, Query.Direction.ASCENDING)
                .startAfter(lastChat)
                : ref.whereArrayContains(KEY_FIELD_TARGET_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .orderBy(KEY_FIELD_UPDATED_TIMESTAMP, Query.Direction.ASCENDING);

        return query.addSnapshotListener(eventListener);
    }

    /**
     * 유저 아이디로 대화방 실시간 업데이트 목록 가져오기
     *
     * @return ListenerRegistration 객체
     */
    public ListenerRegistration getRealTimeRoomListenerRegistration(EventListener<QuerySnapshot> eventListener) {
        // Rooms are listed by latest activity first. Only rooms with a lastTimestamp appear, and
        // getRoomFields always sets one.
        var ref = getTalkCollectionReference();
        return ref
                .whereArrayContains(KEY_FIELD_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .orderBy(KEY_FIELD_LAST_TIMESTAMP, Query.Direction.DESCENDING)
                .addSnapshotListener(eventListener);
    }

    /**
     * 지난 채팅 이후의 채팅 내역 가져오기
     *
     * @param roomId         대화방 identifier
     * @param lastChatLog    지난 채팅내용 DocumentSnapshot
     * @param onCompleteTask complete 콜백
     */
    public void loadAfterChatSnapshot(String roomId,
                                      DocumentSnapshot lastChatLog,
                                      OnCompleteListener<QuerySnapshot> onCompleteTask) {
        // This query orders by dateTime, unlike the real-time listener. It has no limit, so it
        // returns every targeted chat after the cursor. A null cursor returns the whole targeted
        // log.
        var query = (lastChatLog != null)
                ? getChatCollectionReference(roomId)
                .whereArrayContains(KEY_FIELD_TARGET_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .orderBy(KEY_FIELD_DATETIME, Query.Direction.ASCENDING)
                .startAfter(lastChatLog)
                : getChatCollectionReference(roomId)
                .whereArrayContains(KEY_FIELD_TARGET_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .orderBy(KEY_FIELD_DATETIME, Query.Direction.ASCENDING);

        query.get().addOnCompleteListener(onCompleteTask);
    }

    /**
     * 읽은 채팅 내역을 최신순으로 20개씩 가져오기
     *
     * @param roomId         대화방 identifier
     * @param lastChatLog    지난 채팅내용 DocumentSnapshot
     * @param onCompleteTask complete 콜백
     */
    public void loadChatLogHistory(String roomId,
                                   DocumentSnapshot lastChatLog,
                                   OnCompleteListener<QuerySnapshot> onCompleteTask) {
        // This query pages backwards through chats the login user has read or sent, 20 per call.
        // Pass the last document of the previous page to get the next older 20. A page shorter
        // than 20 means the start of the log was reached.
        var query = (lastChatLog != null)
                ? getChatCollectionReference(roomId)
                .whereArrayContains(KEY_FIELD_READ_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .orderBy(KEY_FIELD_DATETIME, Query.Direction.DESCENDING)
                .startAfter(lastChatLog)
                .limit(20)
                : getChatCollectionReference(roomId)
                .whereArrayContains(KEY_FIELD_READ_USERS, MainApplication.Companion.getInstance().getLoginUser().userId)
                .orderBy(KEY_FIELD_DATETIME, Query.Direction.DESCENDING)
                .limit(20);

        query.get().addOnCompleteListener(onCompleteTask);
    }

    /**
     * 채팅 읽음 처리
     *
     * @param roomId 대화방 identifier
     * @param chat   채팅 내역
     */
    public void readChat(Context context, String roomId, ChatMessage chat) {
        // 보낸 사람 자신이면 읽음 처리 안한다
        if (Objects.equals(chat.sender, MainApplication.Companion.getInstance().getLoginUser().userId)) return;

        // 그럼 읽음 처리해야하는 경우
        db.runTransaction((Transaction.Function<Void>) transaction -> {
            // The room is read only to copy its current chatCount into local preferences, which
            // marks every counted chat as seen on this device. readChat has already returned for
            // the user's own messages, and the login user is added to readUsers at most once.
            var roomSnapshot = transaction.get(getRoomDocumentReference(roomId));
            // 현재 대화방의 총 채팅 개수 항목 빼온다
            var count = roomSnapshot.getLong(KEY_FIELD_CHAT_COUNT);

            // 이 총개수를 로컬에 저장한다
            AppPreferences.setRoomChatCount(context, MainApplication.Companion.getInstance().getLoginUser().userId, roomId, count);

            // 이제 읽음 처리 읽음 인원 업데이트 하는 거네;
            Map<String, Object> fieldMap = new HashMap<>();

            // 읽음 처리 컬럼 업데이트
            fieldMap.put(KEY_FIELD_READ_USERS, FieldValue.arrayUnion(MainApplication.Companion.getInstance().getLoginUser().userId));

            // 업데이트 timestamp
            fieldMap.put(KEY_FIELD_UPDATED_TIMESTAMP, new Timestamp(new Date()));
            // The login user is added to the server's readUsers, keeping the other readers.
            // updatedTimestamp is bumped so the listener ordered by that field delivers the change
            // again, after the cursor.
            transaction.update(getChatDocumentReference(roomId, chat.id), fieldMap);
            return null;
        });
    }

    /**
     * 대화방 나가기
     * 그룹채팅에서 때문에 그룹에 남은사람이 있느냐 없느냐에 따라 처리할 내용이 나뉨
     *
     * @param room     RoomData 객체
     * @param callback 처리 완료 시 처리 할 작업
     */
    public void exitRoom(Context context, ChatRoom room, Function0<Unit> callback) {
        // The new users list and leader come from the server copy read inside this transaction.
        db.runTransaction((Transaction.Function<List<String>>) transaction -> {
            var current = transaction.get(getRoomDocumentReference(room.documentId)).toObject(ChatRoom.class);
            var userList = new ArrayList<>(current.users);
            userList.remove(MainApplication.Companion.getInstance().getLoginUser().userId);

            // 내가 방장이면 남은 첫 번째 유저를 방장으로 지정
            String leader = current.leader;
            // Leadership passes only when the leaving user was leader and someone remains. For
            // example, users [a, b, c] with a leaving as leader gives users [b, c] and leader b.
            // When the last user leaves, users becomes empty, the leader is unchanged and the
            // document stays.
            if (!userList.isEmpty() && Objects.equals(leader, MainApplication.Companion.getInstance().getLoginUser().userId))
                leader = userList.get(0);

            Map<String, Object> fieldMap = new HashMap<>();
            fieldMap.put(KEY_FIELD_USERS, userList);
            fieldMap.put(KEY_FIELD_LEADER, leader);
            transaction.update(getRoomDocumentReference(room.documentId), fieldMap);
            return userList;
        }).addOnSuccessListener(userList -> {
            // 자동 채팅 알림 남기기
            sendSystemMessage(
                    room.documentId,
                    userList,
                    String.format(
                            "%s %s님이 대화방을 나갔습니다.",
                            MainApplication.Companion.getInstance().getLoginUser().userName,
                            MainApplication.Companion.getInstance().getLoginUser().jobGradeName
                    ));

            // 로컬 저장된 방 이름과 총 개수, 읽음 개수 삭제한다
            AppPreferences.setRoomName(context, MainApplication.Companion.getInstance().getLoginUser().userId, room.documentId, "");
            // The values "" and -1 mark the local name and counters as cleared for this user and
            // room.
            AppPreferences.setRoomNotReadCount(context, MainApplication.Companion.getInstance().getLoginUser().userId, room.documentId, -1L);
            AppPreferences.setRoomChatCount(context, MainApplication.Companion.getInstance().getLoginUser().userId, room.documentId, -1L);

            // The callback runs once, after the update is committed.
            callback.invoke();
        });
    }

    /**
     * 대화방 변경 문서로부터 대화방 데이터 가져오기
     *
     * @param documentChange 대화방 문서 변경 정보
     * @return 대화방 데이터
     */
    public ChatRoom getRoomData(Context context, DocumentChange documentChange) {
        // documentId is not a stored field, so it is copied from the snapshot ID.
        QueryDocumentSnapshot snapshot = documentChange.getDocument();
        ChatRoom room = snapshot.toObject(ChatRoom.class);
        room.documentId = snapshot.getId();

        // 1:1 대화방은 상대방 이름으로 제목을 정한다
        if (!room.isGroup) room.roomName = getPersonRoomName(room.users);

        // A 1:1 room's stored roomName is "" (see createPersonRoom), so the title shown is the
        // partner's name. localRoomName is "" after exitRoom.
        room.localRoomName = AppPreferences.getRoomName(context, MainApplication.Companion.getInstance().getLoginUser().userId, room.documentId);
        return room;
    }

    /**
     * 스토리지 업로드를 위한 스토리지 파일 참조를 반환한다
     *
     * @param fileName 업로드 할 파일이름
     * @return 스토리지 파일 레퍼런스
     */
    public StorageReference getChatFileStorageReference(String roomId, String fileName) {
        // Objects live under talk/<roomId>/chat. For example, room r1 and file a.jpg give
        // talk/r1/chat/a.jpg. Uploading the same name again replaces that object.
        return storage.getReference("talk/" + roomId + "/chat").child(fileName);
    }

    public StorageReference getBoardFileStorageReference(String roomId, String fileName) {
        return storage.getReference("talk/" + roomId + "/board").child(fileName);
    }

    /**
     * 스토리지 참조를 반환한다
     *
     * @param fullPath 겟할 경로
     * @return 스토리지 파일 레퍼런스
     */
    public StorageReference getFileStorageReference(String fullPath) {
        // fullPath is relative to the bucket root set in initFirebase.
        return storage.getReference(fullPath);
    }


    /** Whether a storage task's failure is its cancel, which the cancel button or listener handles. */
    private static boolean isCanceled(Exception e) {
        return e instanceof StorageException && ((StorageException) e).getErrorCode() == StorageException.ERROR_CANCELED;
    }

    /**
     * 파일 업로드
     *
     * @param type     업로드타입 ( chat/board )
     * @param file     업로드 할 파일
     * @param callback 업로드 시도 결과에 대한 콜백 인터페이스 ( 성공/실패/취소 )
     */
    public void uploadFile(Context context, String roomId, RoomContentType type, File file, UploadCallback callback) {
        // 프로그레스바 다이얼로그 표시
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> fileInfo = new HashMap<>();
        fileInfo.put("name", file.getName());
        fileInfo.put("size", file.length());
        fileInfo.put("max", 1);
        fileInfo.put("progress", 0);
        files.add(fileInfo);
        final MultipleProgressDialog dialog = new MultipleProgressDialog(context, files);

        StorageTask<UploadTask.TaskSnapshot> task;
        Uri filePath = Uri.fromFile(file);

        // Any type other than CHAT uploads to the board folder.
        task = (type == RoomContentType.CHAT
                ? getChatFileStorageReference(roomId, file.getName())
                : getBoardFileStorageReference(roomId, file.getName())
        )
                .putFile(filePath)
                .addOnSuccessListener(taskSnapshot -> {
                    dialog.dismiss();
                    callback.onSuccess();
                })
                .addOnFailureListener(e -> {
                    // On failure or cancel the local source file is deleted. On success it is
                    // kept.
                    if (isCanceled(e)) return;
                    file.delete();
                    dialog.dismiss();
                    callback.onFail();
                }).addOnProgressListener(snapshot -> dialog.setProgress(
                        0,
                        (int) snapshot.getBytesTransferred(),
                        (int) snapshot.getTotalByteCount()
                ));

        StorageTask<UploadTask.TaskSnapshot> finalTask = task;
        dialog.setNegativeButton("취소", view -> {
            finalTask.cancel();
            file.delete();
            dialog.dismiss();
            callback.onCancel();
        });
        dialog.show();
    }


    /**
     * 파일 업로드
     *
     * @param fileList 업로드 할 파일 리스트
     * @param callback 업로드 시도 결과에 대한 콜백 인터페이스 ( 성공/실패/취소 )
     */
    public void uploadMultipleFile(Context context, String roomId, RoomContentType type, List<? extends File> fileList, UploadCallback callback) {
        List<Map<String, Object>> files = new ArrayList<>();
        for (File file : fileList) {
            Map<String, Object> fileInfo = new HashMap<>();
            fileInfo.put("name", file.getName());
            fileInfo.put("size", file.length());
            fileInfo.put("max", 1);
            fileInfo.put("progress", 0);
            files.add(fileInfo);
        }
        final MultipleProgressDialog dialog = new MultipleProgressDialog(context, files);


        // Upload tasks start as soon as putFile is called, inside the loop. Listeners run after
        // the loop has finished, so the failure handler always sees the full taskList.
        List<StorageTask> taskList = new ArrayList<>();

        Uri filePath;
        // position is a per-iteration copy of i, so each progress lambda updates its own dialog
        // row.
        for (int i = 0, isize = fileList.size(); i < isize; i++) {
            File file = fileList.get(i);
            filePath = Uri.fromFile(file);
            // 진행률을 표시할 다이얼로그 아이템 위치
            int position = i;

            StorageTask<UploadTask.TaskSnapshot> task = (type == RoomContentType.CHAT
                    ? getChatFileStorageReference(roomId, file.getName())
                    : getBoardFileStorageReference(roomId, file.getName())
            )
                    .putFile(filePath)
                    .addOnSuccessListener(taskSnapshot -> {
                        // 업로드 건수 증가
                        dialog.upCompletedCount();

                        // 완료 건수 확인
                        if (dialog.getCompletedCount() == fileList.size()) {
                            // onSuccess fires once, when the completed count reaches the list
                            // size. With an empty list no task starts, so only the cancel button
                            // can close the dialog.
                            dialog.dismiss();
                            callback.onSuccess();
                        }
                    })
                    .addOnFailureListener(e -> {
                        // 모든 task 취소
                        if (isCanceled(e)) return;
                        for (var t : taskList) t.cancel();
                        // The first failure cancels every task, including finished ones, and
                        // deletes every local source file. onFail then runs once for that failure.
                        for (var f : fileList) f.delete();
                        dialog.dismiss();
                        callback.onFail();
                    }).addOnProgressListener(snapshot -> dialog.setProgress(
                            position,
                            (int) snapshot.getBytesTransferred(),
                            (int) snapshot.getTotalByteCount()
                    ));
            taskList.add(task);
        }

        // 모든 파일에 대해 업로드 작업 설정 후 다이얼로그 표시
        dialog.setNegativeButton("취소", view -> {
            for (var t : taskList) t.cancel();
            for (var f : fileList) f.delete();
            dialog.dismiss();
            callback.onCancel();
        });
        dialog.show();
    }

    /**
     * 단일 Uri 업로드
     *
     * @param context    컨텍스트 ( 프로그레스바 다이얼로그를 띄우기 위해 필요 )
     * @param type       업로드 되어야하는 위치 ( 채팅/게시판 )
     * @param uri        업로드 파일에 대한 Uri
     * @param fileName   업로드 파일이름
     * @param onCallback 업로드 성공/실패 콜백함수
     */
    public void uploadUri(Context context,
                          String roomId,
                          RoomContentType type,
                          Uri uri,
                          String fileName,
                          UploadCallback onCallback) {
        // 프로그레스바 다이얼로그 표시
        List<Map<String, Object>> files = new ArrayList<>();
        // The dialog row uses the Uri's own file info, but the object is stored under the fileName
        // argument. No local file is deleted on failure or cancel here.
        Map<String, Object> fileInfo = AppUtils.INSTANCE.getFileInfoFromUri(context, uri);
        fileInfo.put("max", 1);
        fileInfo.put("progress", 0);
        files.add(fileInfo);
        final MultipleProgressDialog dialog = new MultipleProgressDialog(context, files);

        // 스토리지 레퍼런스 준비 후 업로드 진행
        StorageTask<UploadTask.TaskSnapshot> task = (type == RoomContentType.CHAT
                ? getChatFileStorageReference(roomId, fileName)
                : getBoardFileStorageReference(roomId, fileName)
        )
                .putFile(uri)
                .addOnSuccessListener(taskSnapshot -> {
                    dialog.dismiss();
                    onCallback.onSuccess();
                })
                .addOnFailureListener(e -> {
                    if (isCanceled(e)) return;
                    dialog.dismiss();
                    onCallback.onFail();
                })
                .addOnProgressListener(snapshot ->
                        dialog.setProgress(
                                0,
                                (int) snapshot.getBytesTransferred(),
                                (int) snapshot.getTotalByteCount()
                        ));

        // 업로드 작업 설정 후 다이얼로그 표시
        dialog.setNegativeButton("취소", view -> {
            task.cancel();
            dialog.dismiss();
            onCallback.onCancel();
        });
        dialog.show();
    }

    /**
     * Uri List 업로드
     *
     * @param context       컨텍스트
     * @param type          업로드 되어야하는 위치 (채팅/게시판)
     * @param uriList       업로드 할 Uri 리스트
     * @param uploadCallback 업로드 성공/실패 콜백함수
     */
    public void uploadMultipleUri(Context context,
                                  String roomId,
                                  RoomContentType type,
                                  List<? extends Uri> uriList,
                                  UploadCallback uploadCallback) {
        // 프로그레스바 다이얼로그 표시
        List<Map<String, Object>> files = new ArrayList<>();
        for (var uri : uriList) {
            Map<String, Object> fileInfo = AppUtils.INSTANCE.getFileInfoFromUri(context, uri);
            fileInfo.put("max", 1);
            fileInfo.put("progress", 0);
            files.add(fileInfo);
        }
        final MultipleProgressDialog dialog = new MultipleProgressDialog(context, files);

        List<StorageTask> taskList = new ArrayList<>();
        for (int i = 0, isize = uriList.size(); i < isize; i++) {
            Uri uri = uriList.get(i);
            // 진행률을 표시할 다이얼로그 아이템 위치
            int position = i;

            // The storage object name comes from the "name" entry of the Uri's file info. If that
            // entry is absent, String.valueOf makes the name "null".
            String fileName = String.valueOf(AppUtils.INSTANCE.getFileInfoFromUri(context, uri).get("name"));

            // 스토리지 레퍼런스 준비 후 업로드 진행
            StorageTask<UploadTask.TaskSnapshot> task = (type == RoomContentType.CHAT
                    ? getChatFileStorageReference(roomId, fileName)
                    : getBoardFileStorageReference(roomId, fileName)
            )
                    .putFile(uri)
                    .addOnSuccessListener(taskSnapshot -> {
                        // 업로드 건수 증가
                        dialog.upCompletedCount();

                        // 완료 건수 확인
                        if (dialog.getCompletedCount() == uriList.size()) {
                            dialog.dismiss();
                            uploadCallback.onSuccess();
                        }
                    })
                    .addOnFailureListener(e -> {
                        // 모든 task 취소
                        if (isCanceled(e)) return;
                        for (var t : taskList) t.cancel();
                        dialog.dismiss();
                        uploadCallback.onFail();
                    })
                    .addOnProgressListener(snapshot ->
                            dialog.setProgress(
                                    position,
                                    (int) snapshot.getBytesTransferred(),
                                    (int) snapshot.getTotalByteCount()
                            ));
            taskList.add(task);
        }

        // 모든 파일에 대해 업로드 작업 설정 후 다이얼로그 표시
        dialog.setNegativeButton("취소", view -> {
            for (var t : taskList) t.cancel();
            dialog.dismiss();
            uploadCallback.onCancel();
        });
        dialog.show();
    }

    public void downloadFile(Context context, StorageReference ref, File dstFile, DownloadCallback callback) {
        final ProgressDialog dialog = AppUtils.INSTANCE.getProgressDialogHorizontal(context, "미디어를 다운로드 중입니다...");

        // Missing parent directories are created so that getFile can write dstFile.
        if (!dstFile.getParentFile().exists())
            //noinspection ResultOfMethodCallIgnored
            dstFile.getParentFile().mkdirs();

        // The task starts here, before the dialog is shown. The cancel button only cancels the
        // task. Dismissal and onCancel come from the canceled listener.
        StorageTask<FileDownloadTask.TaskSnapshot> task = ref.getFile(dstFile)
                .addOnSuccessListener(taskSnapshot -> {
                    dialog.dismiss();
                    callback.onSuccess();
                })
                .addOnFailureListener(e -> {
                    if (isCanceled(e)) return;
                    dialog.dismiss();
                    callback.onFail();
                })
                .addOnProgressListener(snapshot -> {
                    // The maximum is reset on every progress event because the total size may be
                    // unknown until the download reports it.
                    dialog.setMax((int) snapshot.getTotalByteCount());
                    dialog.setProgress((int) snapshot.getBytesTransferred());
                })
                .addOnCanceledListener(() -> {
                    dialog.dismiss();
                    callback.onCancel();
                });

        dialog.setCancelable(true);
        dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "취소", (_di, _i) -> {
            task.cancel();
        });

        dialog.setProgress(0);
        dialog.show();
    }

    public void createPersonRoom(ArrayList<String> userIds, OnCompleteListener<DocumentReference> onComplete, OnFailureListener onFailure) {
        // The empty room name is replaced by the partner's name in getRoomData.
        Map<String, Object> field = getRoomFields(false, userIds, "");
        getTalkCollectionReference().add(field)
                .addOnCompleteListener(onComplete)
                .addOnFailureListener(onFailure);
    }

    /**
     * 게시판 글 리스트 페이징 로딩하기
     *
     * @param loadingCount       한번에 가져올 글 개수
     * @param lastBoard          가장 마지막에 가져온 글
     * @param onSuccessListener  성공 시 콜백작업
     * @param onFailureListener  실패 시 콜백작업
     */
    public void loadBoardList(String roomId,
                              int loadingCount,
                              DocumentSnapshot lastBoard,
                              OnSuccessListener<QuerySnapshot> onSuccessListener,
                              OnFailureListener onFailureListener) {
        var query = getBoardCollectionReference(roomId);

        // Posts are listed newest first by dateTime. A null lastBoard loads the first page, and
        // each later page starts after the last post already loaded.
        var task = (lastBoard == null) ? query
                .orderBy(KEY_FIELD_DATETIME, Query.Direction.DESCENDING)
                .limit(loadingCount)
                .get() : query
                .orderBy(KEY_FIELD_DATETIME, Query.Direction.DESCENDING)
                .limit(loadingCount)
                .startAfter(lastBoard)
                .get();

        task.addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    public void loadRecentNoticeBoardData(String roomId,
                                          OnSuccessListener<QuerySnapshot> onSuccessListener,
                                          OnFailureListener onFailureListener) {
        // Only the most recently marked notice is returned. Equality on notice combined with
        // orderBy on noticeTimestamp needs a composite index in Firestore.
        getBoardCollectionReference(roomId)
                .whereEqualTo(KEY_FIELD_NOTICE, true)
                .orderBy(KEY_FIELD_NOTICE_TIMESTAMP, Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * 게시글 상세 정보 가져오기
     *
     * @param roomId             대화방 identifier
     * @param boardId            게시글 identifier
     * @param onSuccessListener  성공 시 콜백작업
     * @param onFailureListener  실패 시 콜백작업
     */
    public void loadBoardData(String roomId,
                              String boardId,
                              OnSuccessListener<DocumentSnapshot> onSuccessListener,
                              OnFailureListener onFailureListener) {
        getBoardCollectionReference(roomId)
                .document(boardId)
                .get()
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * 게시글 문서 snapshot 으로부터 Post 객체로 변환하기
     *
     * @param snapshot 게시글 문서 snapshot
     * @return Post 객체
     */
    public Post getBoardData(DocumentSnapshot snapshot) {
        // toObject returns null when the document does not exist, and so does this method.
        var info = snapshot.toObject(Post.class);
        if (info == null) return null;
        info.documentId = snapshot.getId();
        return info;
    }

    /**
     * 댓글 문서 snapshot 으로부터 댓글 객체로 변환하기
     *
     * @param snapshot 댓글 문서 snapshot
     * @return 댓글 객체
     */
    public DeletedPost getReplyData(DocumentSnapshot snapshot) {
        // Replies map to DeletedPost. The document ID is filled in because it is not a stored
        // field.
        var reply = snapshot.toObject(DeletedPost.class);
        if (reply == null) return null;
        reply.documentId = snapshot.getId();
        return reply;
    }


    /**
     * 게시글 생성 완료 시 해당 문서 snapshot 가져오기
     *
     * @param roomId            대화방 identifier
     * @param content           게시글 내용
     * @param mediaFiles        미디어 파일 리스트
     * @param onSuccessListener 성공 시 콜백작업
     * @param onFailureListener 실패 시 콜백작업
     */
    public void registBoard(String roomId,
                            String content,
                            String register,
                            Post.PostType boardType,
                            List<? extends Map<String, ?>> mediaFiles,
                            boolean isNotice,
                            OnSuccessListener<DocumentSnapshot> onSuccessListener,
                            OnFailureListener onFailureListener) {
        Map<String, Object> fieldMap = getBoardFields(
                content,
                register,
                boardType,
                mediaFiles,
                isNotice
        );

        // The new document is read back so the caller receives a snapshot that can serve as a
        // paging cursor. A failure in either step reaches the same failure listener.
        getBoardCollectionReference(roomId)
                .add(fieldMap)
                .addOnSuccessListener(documentReference -> documentReference.get()
                        .addOnSuccessListener(onSuccessListener)
                        .addOnFailureListener(onFailureListener))
                .addOnFailureListener(onFailureListener);
    }

    public void deleteBoard(String roomId,
                            String boardId,
                            OnSuccessListener<Void> success,
                            OnFailureListener failure) {
        // This is a hard delete. Firestore does not remove the reply subcollection along with it.
        getBoardCollectionReference(roomId)
                .document(boardId)
                .delete()
                .addOnSuccessListener(success)
                .addOnFailureListener(failure);
    }

    public void loadReplyList(String roomId,
                              String boardId,
                              int loadingCount,
                              DocumentSnapshot lastDocument,
                              OnSuccessListener<QuerySnapshot> onSuccessListener,
                              OnFailureListener onFailureListener) {
        // Replies are listed newest first, loadingCount at a time, continuing after lastDocument.
        var query = getReplyCollectionReference(roomId, boardId)
                .orderBy(KEY_FIELD_DATETIME, Query.Direction.DESCENDING)
                .limit(loadingCount);

        (
                lastDocument == null
                        ? query.get()
                        : query
                        .startAfter(lastDocument)
                        .get()
        ).addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * 댓글 생성 완료 시 해당 문서 snapshot 가져오기
     *
     * @param roomId            대화방 identifier
     * @param boardId           게시글 identifier
     * @param content           댓글 내용
     * @param register          댓글 작성자
     * @param onSuccessListener 성공 시 콜백작업
     * @param onFailureListener 실패 시 콜백작업
     */
    public void registReply(String roomId,
                            String boardId,
                            String content,
                            String register,
                            OnSuccessListener<DocumentSnapshot> onSuccessListener,
                            OnFailureListener onFailureListener) {
        Map<String, Object> fieldMap = getReplyFields(content, register);

        getReplyCollectionReference(roomId, boardId)
                .add(fieldMap)
                .addOnSuccessListener(documentReference -> documentReference.get()
                        .addOnSuccessListener(onSuccessListener)
                        .addOnFailureListener(onFailureListener))
                .addOnFailureListener(onFailureListener);
    }

    /**
     * 해당 문서의 댓글 개수를 업데이트한다 ( 트랜잭션 )
     *
     * @param roomId   대화방 identifier
     * @param boardId  게시글 identifier
     * @param isAdd    증가시키려는 값인지 여부 ( x 면 -1 본다 )
     * @param callback 작업 성공 시 콜백작업
     */
    public void updateReplyCount(String roomId,
                                 String boardId,
                                 boolean isAdd,
                                 Function1<? super Long, Unit> callback) {
        // The read and write share one transaction, so two concurrent replies cannot both start
        // from the same old count. Firestore may run this function more than once before it
        // commits.
        var task = db.runTransaction(transaction -> {
            // 댓글 건수 확인
            DocumentReference boardDocumentRef = getBoardCollectionReference(roomId).document(boardId);
            long replyCount;
            DocumentSnapshot boardSnapshot = transaction.get(boardDocumentRef);
            try {
                // A missing replyCount field is null, and unboxing it into a long throws. The
                // catch turns that into a starting count of 0.
                replyCount = boardSnapshot.getLong(KEY_FIELD_REPLY_COUNT);
            } catch (Exception e) {
                // 데이터 없으면 0으로
                replyCount = 0;
            }

            // 증가/감소 시켜서 저장한다
            replyCount += (isAdd ? 1 : -1);
            transaction.update(boardDocumentRef, KEY_FIELD_REPLY_COUNT, replyCount);
            return replyCount;
        });

        // The callback receives the committed count and runs only on success. A failed transaction
        // gives the caller no signal.
        task.addOnSuccessListener(count -> callback.invoke(count));
    }

    /**
     * 해당 문서의 댓글 삭제한다
     * @param roomId   대화방 identifier
     * @param boardId  게시글 identifier
     * @param replyId  댓글 identifier
     * @param onSuccessListener 작업 성공 시 콜백작업
     * @param onFailureListener 작업 실패 시 콜백작업
     */
    public void deleteReply(String roomId,
                            String boardId,
                            String replyId,
                            OnSuccessListener<Void> onSuccessListener,
                            OnFailureListener onFailureListener) {
        // Replies are soft-deleted by setting the flag, so they still come back from
        // loadReplyList. replyCount changes only through updateReplyCount.
        getReplyCollectionReference(roomId, boardId)
                .document(replyId)
                .update(KEY_FIELD_DELETED, true)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * 해당 문서를 공지글로 표시한다
     *
     * @param roomId         대화방 identifier
     * @param boardId        게시글 identifier
     * @param isNotice       공지글 표시할 지 여부
     * @param onSuccessListener 작업 성공 시 콜백작업
     * @param onFailureListener 작업 실패 시 콜백작업
     */
    public void setBoardNotice(String roomId,
                               String boardId,
                               boolean isNotice,
                               OnSuccessListener<Void> onSuccessListener,
                               OnFailureListener onFailureListener) {
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put(KEY_FIELD_NOTICE, isNotice); // 게시글 공지 여부
        // Unmarking a notice keeps its old noticeTimestamp, but notice false keeps it out of the
        // notice query. Marking it again refreshes the timestamp, making it the latest notice.
        if (isNotice) fieldMap.put(KEY_FIELD_NOTICE_TIMESTAMP, new Timestamp(new Date())); // 공지 시작한 타임스탬프

        // 그리고 해당 doc 에 업데이트 한다
        getBoardCollectionReference(roomId)
                .document(boardId)
                .update(fieldMap)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * 게시글 업데이트하기
     *
     * @param roomId            대화방 identifier
     * @param boardId           게시글 identifier
     * @param content           게시글 내용
     * @param mediaFiles        미디어 파일 리스트
     * @param onSuccessListener 성공 시 콜백작업
     * @param onFailureListener 실패 시 콜백작업
     */
    public void updateBoard(String roomId,
                            String boardId,
                            String content,
                            Post.PostType boardType,
                            List<? extends Map<String, ?>> mediaFiles,
                            boolean isNotice,
                            OnSuccessListener<Void> onSuccessListener,
                            OnFailureListener onFailureListener) {
        Map<String, Object> fieldMap = getBoardFields(
                content,
                "",
                boardType,
                mediaFiles,
                isNotice
        );
        // register and dateTime are dropped so the update keeps the original author and posting
        // time.
        fieldMap.remove(KEY_FIELD_REGISTER);
        fieldMap.remove(KEY_FIELD_DATETIME);

        getBoardCollectionReference(roomId)
                .document(boardId)
                .update(fieldMap)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * 게시글 등록을 위한 필드정보 가져오기
     *
     * @param content    게시글 내용
     * @param register   등록자 아이디
     * @param boardType  게시글 등록 타입 ( PostType )
     * @param mediaFiles 게시글 첨부파일 리스트
     * @return 게시글 등록을 위한 필드 정보
     */
    private Map<String, Object> getBoardFields(String content,
                                               String register,
                                               Post.PostType boardType,
                                               List<? extends Map<String, ?>> mediaFiles,
                                               boolean isNotice) {
        var fieldMap = new HashMap<String, Object>();
        fieldMap.put(KEY_FIELD_CONTENT, content); // 게시글 내용
        fieldMap.put(KEY_FIELD_REGISTER, register); // 게시글 작성자
        fieldMap.put(KEY_FIELD_DATETIME, new Timestamp(new Date())); // 게시글 최초 등록 시간
        fieldMap.put(KEY_FIELD_TYPE, boardType); // 게시글 타입
        fieldMap.put(KEY_FIELD_MEDIA_FILES, mediaFiles); // 게시글 첨부파일 리스트

        // 공지글 등록
        fieldMap.put(KEY_FIELD_NOTICE, isNotice);
        // noticeTimestamp is set only for notices. A post that is not a notice gets no such field.
        if (isNotice) fieldMap.put(KEY_FIELD_NOTICE_TIMESTAMP, new Timestamp(new Date()));
        return fieldMap;
    }

    /**
     * 채팅 메세지에 게시글 공유하기
     *
     * @param context        컨텍스트
     * @param roomKey        대화방 key
     * @param targetUserList 최종 수신자 리스트
     * @param boardId        게시글 key
     * @param lastChat       마지막 채팅 내용
     * @param boardTitle     게시글 제목
     * @param boardContent   게시글 내용
     * @param boardFileType  게시글 파일 타입
     * @param mediaCount     게시글 파일 개수
     * @param isNotice       공지글 여부
     */
    public void sendBoard(Context context,
                          String roomKey,
                          List<String> targetUserList,
                          String boardId,
                          String lastChat,
                          String boardTitle,
                          String boardContent,
                          Post.PostType boardFileType,
                          int mediaCount,
                          boolean isNotice,
                          Function1<? super String, Unit> onCallback) {
        // A board share is a BOARD-type chat. Its content is lastChat and the post summary sits in
        // boardInfo.
        var readUsers = new ArrayList<String>();
        readUsers.add(MainApplication.Companion.getInstance().getLoginUser().userId);
        var chatFields = getChatFields(
                lastChat,
                MainApplication.Companion.getInstance().getLoginUser().userId,
                targetUserList,
                readUsers,
                ChatMessage.MessageType.BOARD,
                null,
                0
        );
        Map<String, Object> boardOptionMap = new HashMap<>();
        boardOptionMap.put(KEY_BOARD_OPTION_TITLE, boardTitle);
        boardOptionMap.put(KEY_BOARD_OPTION_CONTENT, boardContent);
        // The file type is stored as the enum name string.
        boardOptionMap.put(KEY_BOARD_OPTION_FILE_TYPE, boardFileType.name());
        boardOptionMap.put(KEY_BOARD_OPTION_FILE_COUNT, mediaCount);
        boardOptionMap.put(KEY_BOARD_OPTION_DOCUMENT_ID, boardId);
        boardOptionMap.put(KEY_BOARD_OPTION_NOTICE, isNotice);
        chatFields.put(KEY_FIELD_BOARD_INFO, boardOptionMap);

        var collection = getChatCollectionReference(roomKey);
        collection.add(chatFields);
        updateRoomFields(
                context,
                roomKey,
                lastChat,
                (Timestamp) chatFields.get(KEY_FIELD_DATETIME)
        );
        // The same lastChat text becomes the room's last chat and the push message.
        onCallback.invoke(lastChat);
    }

    /**
     * 푸쉬 보내기
     *
     * @param lastChat 마지막 채팅 내용
     * @param room     대화방 데이터
     */
    public void sendPush(String lastChat, ChatRoom room) {
        // Dropping the old reference does not stop a thread that is still running. Only the newest
        // thread is tracked, and isAlivePushThread reports on that one alone.
        if (pushThread != null) pushThread = null;
        pushThread = new PushThread(
                lastChat,
                room
        );
        pushThread.start();
    }

    /**
     * 푸쉬 스레드 동작 여부
     *
     * @return 동작 여부
     */
    public boolean isAlivePushThread() {
        return pushThread != null && pushThread.isAlive();
    }

    /**
     * 게시글 참조 가져오기
     *
     * @param roomId 대화방 문서 key
     * @return 게시글 컬렉션 참조
     */
    private CollectionReference getBoardCollectionReference(String roomId) {
        return getTalkCollectionReference().document(roomId).collection(KEY_COLLECTION_BOARD);
    }

    /**
     * 게시글 댓글 컬렉션 참조 가져오기
     *
     * @param roomId  대화방 identifier
     * @param boardId 게시글 identifier
     * @return 게시글 댓글 컬렉션 참조
     */
    private CollectionReference getReplyCollectionReference(String roomId, String boardId) {
        return getTalkCollectionReference()
                .document(roomId)
                .collection(KEY_COLLECTION_BOARD)
                .document(boardId)
                .collection(KEY_COLLECTION_REPLY);
    }

    /**
     * 댓글 등록을 위한 필드 정보 가져오기
     *
     * @param content  댓글 내용
     * @param register 등록자 아이디
     * @return 댓글 등록을 위한 필드 정보
     */
    private Map<String, Object> getReplyFields(String content, String register) {
        Map<String, Object> fieldMap = new HashMap<>();
        fieldMap.put(KEY_FIELD_CONTENT, content);
        fieldMap.put(KEY_FIELD_REGISTER, register);
        fieldMap.put(KEY_FIELD_DATETIME, new Timestamp(new Date()));
        fieldMap.put(KEY_FIELD_DELETED, false);
        return fieldMap;
    }

    /**
     * companion object 역할
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }


        // 초기 설정
        private final void initFirebase() {
            db = FirebaseFirestore.getInstance();
            storage = FirebaseStorage.getInstance(STORAGE_BUCKET_ROOT);
        }

        // singleton instance 가져오기
        public final ChatRoomRepository getInstance() {
            // db and storage are assigned right after the first instance is built and before it is
            // returned. Later calls reuse both.
            if (instance == null) {
                instance = new ChatRoomRepository();
                // firebase 초기 설정
                initFirebase();
            }

            return instance;
        }
    }

    /**
     * 콘텐츠 업로드 타입
     */
    public enum RoomContentType {
        CHAT, BOARD
    }

    /**
     * 업로드 콜백 인터페이스 ( 성공 / 취소 / 실패 )
     */
    public interface UploadCallback {
        void onSuccess();

        void onCancel();

        void onFail();
    }

    /**
     * 다운로드 콜백 인터페이스 ( 성공 / 취소 / 실패 )
     */
    public interface DownloadCallback {
        void onSuccess();

        void onCancel();

        void onFail();
    }

    private final class PushThread extends Thread {
        private String title;
        private String message;
        private String myId;
        private ChatRoom room;

        public PushThread(String message, ChatRoom room) {
            // The title is taken from the login user when the thread is built, not when it runs.
            StaffUserInfo loginUser = MainApplication.Companion.getInstance().getLoginUser();
            myId = loginUser.userId;
            title = loginUser.userName + " " + loginUser.jobGradeName;
            this.message = message;
            this.room = room;
        }

        public final String getMessage() {
            return message;
        }

        public final String getMyId() {
            return myId;
        }

        public final ChatRoom getRoom() {
            return room;
        }

        public final String getTitle() {
            return title;
        }

        @Override
        public void run() {
            // No Runnable was passed to this Thread, so super.run() does nothing.
            super.run();

            // The try wraps the whole loop. A JSONException while sending to one user ends the
            // loop, and later users get no push.
            try {
                // One push request goes to every room member except the sender.
                for (String other : room.users) {
                    if (!Objects.equals(other, myId)) {
                        MembershipApi membershipApi = new MembershipApi();
                        membershipApi.requestPushSendData(
                                other,
                                this.title,
                                message,
                                room.toJsonString(),
                                "talk");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setMyId(String myId) {
            this.myId = myId;
        }

        public final void setRoom(ChatRoom room) {
            this.room = room;
        }

        public final void setTitle(String title) {
            this.title = title;
        }


    }
}
