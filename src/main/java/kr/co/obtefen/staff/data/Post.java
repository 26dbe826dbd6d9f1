/*
 * Models one post, with a notice flag and timestamp, a media type and a list of media entries. It
 * moves as an Android Parcel, and Firestore maps the annotated field by the stored name notice.
 * writeToParcel and the Parcel constructor must agree field by field: scalars first, then the
 * media list as a count of maps, each a count of entries, each a key, a type tag and the value.
 * The type travels as its enum name and is rebuilt with valueOf.
 */
package kr.co.obtefen.staff.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Post implements Parcelable {

    public static final PostFactory Companion = new PostFactory();

    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * Firestore stores this flag under the name notice.
     */
    @PropertyName("notice")
    public boolean isNotice;

    public String documentId = "";

    public String register = "";

    public Timestamp dateTime = Timestamp.now();

    public String content = "";

    public Timestamp noticeTimestamp = Timestamp.now();

    public PostType type = PostType.NONE;

    /**
     * Each map describes one media file; values may be String, Long or any type Parcel.writeValue
     * accepts, and the Parcel format keeps those three cases apart.
     */
    public ArrayList<Map<String, Object>> mediaFiles = new ArrayList<>();

    public long replyCount;  // Reply Count


    public Post() {
    }


    /**
     * Defaults are assigned, then every field is overwritten from the parcel in the order
     * writeToParcel used.
     */
    protected Post(Parcel parcel) {
        this.documentId = "";
        this.register = "";
        this.dateTime = Timestamp.now();
        this.content = "";
        this.noticeTimestamp = Timestamp.now();
        this.type = PostType.NONE;
        this.mediaFiles = new ArrayList<>();

        String readDocumentId = parcel.readString();

        this.documentId = readDocumentId;

        String readRegister = parcel.readString();

        this.register = readRegister;

        Parcelable readDateTime = parcel.readParcelable(Timestamp.class.getClassLoader());

        this.dateTime = (Timestamp) readDateTime;

        String readContent = parcel.readString();

        this.content = readContent;

        this.isNotice = parcel.readByte() != 0 ? true : false;

        Parcelable readNoticeTimestamp = parcel.readParcelable(Timestamp.class.getClassLoader());

        this.noticeTimestamp = (Timestamp) readNoticeTimestamp;

        String readType = parcel.readString();

        // valueOf throws IllegalArgumentException for a name that is not a PostType constant, so
        // the writer must send type.name().
        this.type = PostType.valueOf(readType);
        this.replyCount = parcel.readLong();

        ArrayList<Map<String, Object>> mediaList = new ArrayList<>();

        // Outer loop reads mediaCount maps; with a count of zero or less the list stays empty.
        int mediaCount = parcel.readInt();
        if (mediaCount > 0) {
            int index = 0;
            do {
                int nextIndex = index + 1;

                Map<String, Object> mediaMap = new HashMap<>();
                // Each map has its own entry count, so maps of different sizes can follow one
                // another; a map with no entries is added empty.
                int entryCount = parcel.readInt();
                if (entryCount > 0) {
                    int entryIndex = 0;
                    do {
                        int nextEntryIndex = entryIndex + 1;

                        String keyStr = parcel.readString();

                        // 1 marks a Long value, 2 any other value, anything else a String
                        int tag = parcel.readInt();
                        Object objValue = (Object) (tag == 1 ? Long.valueOf(parcel.readLong())
                                : tag == 2 ? parcel.readValue(Post.class.getClassLoader()) : parcel.readString());

                        mediaMap.put(keyStr, objValue);

                        if (nextEntryIndex >= entryCount) break;

                        entryIndex = nextEntryIndex;
                    } while (true);
                }

                // Entries land in a new HashMap, so the key order of the written map is not kept.
                mediaList.add(mediaMap);

                if (nextIndex >= mediaCount) break;

                index = nextIndex;
            } while (true);
        }

        this.mediaFiles = mediaList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(documentId);
        parcel.writeString(register);
        parcel.writeParcelable(dateTime, i);
        parcel.writeString(content);
        parcel.writeByte(isNotice ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(noticeTimestamp, i);
        parcel.writeString(type.name());
        parcel.writeLong(replyCount);

        // Example: one map {url="a", size=5L} writes 1, then 2, then url, 0, "a" and size, 1, 5,
        // in the map's iteration order.
        parcel.writeInt(mediaFiles.size());
        for (Map<String, Object> map : mediaFiles) {
            parcel.writeInt(map.size());

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                parcel.writeString(key);

                // The tag tells the reader whether to call readString, readLong or readValue for this value.
                if (value instanceof String) {
                    parcel.writeInt(0);
                    parcel.writeString(value.toString());
                } else if (value instanceof Long) {
                    parcel.writeInt(1);
                    parcel.writeLong(((Number) value).longValue());
                } else {
                    parcel.writeInt(2);
                    parcel.writeValue(value);
                }
            }
        }
    }


    public enum PostType {
        NONE,
        IMAGE,
        VIDEO,
        FILE
    }


    /**
     * Holds no members; Companion is its only instance.
     */
    public static final class PostFactory {
        private PostFactory() {
        }
    }
}
