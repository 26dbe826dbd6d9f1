/*
 * Represents one trade listing with its status, type, amounts, author and counters. toData builds
 * one from a JSON object, and Parcel carries it between components. The static toData forwards to
 * the companion, which reads snake_case keys, joins some values and parses two date strings.
 * writeToParcel and the Parcel constructor must use the same field order and types: enums travel
 * by name, dates as milliseconds and the interest flag as one byte.
 */
package kr.co.obtefen.staff.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class TradePost implements Parcelable {
    public enum TradeType {
        PREPAY,
        COLLECTIBLE,
        RECEIVE
    }
    public enum TradeStatus {
        IDLE,
        RESERVE,
        ING,
        CANCEL,
        COMPLETE
    }
    public long idx;
    public String title;
    public String content;
    public String tradeSellBuy;
    public TradeStatus tradeStatus;
    public TradeType tradeType;
    public long categoryIdx;
    public String categoryName;
    public long firstAmt;
    public long finalAmt;
    public String startbranCode;
    public String startbranName;
    public String regUserId;
    public String regUserName;
    public String regUserProfileImageUrl;
    public Date regDate;
    public String modUserId;
    public String modUserName;
    public Date modDate;
    public String photoUrl;
    public int replyCnt;
    public int interestCnt;
    public boolean isInterest;

    /**
     * Defaults are status IDLE, type PREPAY and both dates set to now; categoryIdx, the amounts
     * and the counters stay 0.
     */
    public TradePost() {
        idx = 0;
        title = "";
        content = "";
        tradeSellBuy = "";
        tradeStatus = TradeStatus.IDLE;
        tradeType = TradeType.PREPAY;
        categoryName = "";
        startbranCode = "";
        startbranName = "";
        regUserId = "";
        regUserName = "";
        regUserProfileImageUrl = "";
        regDate = new Date();
        modUserId = "";
        modUserName = "";
        modDate = new Date();
        photoUrl = "";
    }

    public TradePost(Parcel parcel) {
        idx = parcel.readLong();
        // String.valueOf turns a null read from the parcel into the text "null" instead of
        // failing. The two enum fields below throw on null instead.
        title = String.valueOf(parcel.readString());
        content = String.valueOf(parcel.readString());
        tradeSellBuy = String.valueOf(parcel.readString());
        // These enums do not override toString, so it returns the constant name and valueOf
        // reverses what writeToParcel wrote; an unknown name throws IllegalArgumentException.
        tradeStatus = TradeStatus.valueOf(Objects.requireNonNull(parcel.readString()));
        tradeType = TradeType.valueOf(Objects.requireNonNull(parcel.readString()));
        categoryIdx = parcel.readLong();
        categoryName = String.valueOf(parcel.readString());
        firstAmt = parcel.readLong();
        finalAmt = parcel.readLong();
        startbranCode = String.valueOf(parcel.readString());
        startbranName = String.valueOf(parcel.readString());
        // regDate is read before regUserId, which differs from the declaration order but matches
        // writeToParcel, which is the order that must hold.
        regDate = new Date(parcel.readLong());
        regUserId = String.valueOf(parcel.readString());
        regUserName = String.valueOf(parcel.readString());
        regUserProfileImageUrl = String.valueOf(parcel.readString());
        modDate = new Date(parcel.readLong());
        modUserId = String.valueOf(parcel.readString());
        modUserName = String.valueOf(parcel.readString());
        photoUrl = String.valueOf(parcel.readString());
        replyCnt = parcel.readInt();
        interestCnt = parcel.readInt();
        isInterest = parcel.readByte() != 0;
    }

    public static Creator<TradePost> CREATOR = new Creator<TradePost>() {
        @Override
        public TradePost createFromParcel(Parcel parcel) {
            return new TradePost(parcel);
        }

        @Override
        public TradePost[] newArray(int size) {
            return new TradePost[size];
        }
    };

    public static final TradePost toData(@NonNull JSONObject json) throws ParseException, JSONException {
        return Companion.toData(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeLong(idx);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(tradeSellBuy);
        parcel.writeString(tradeStatus.toString());
        parcel.writeString(tradeType.toString());
        parcel.writeLong(categoryIdx);
        parcel.writeString(categoryName);
        parcel.writeLong(firstAmt);
        parcel.writeLong(finalAmt);
        parcel.writeString(startbranCode);
        parcel.writeString(startbranName);
        // Throws NullPointerException if regDate or modDate has been set to null.
        parcel.writeLong(regDate.getTime());
        parcel.writeString(regUserId);
        parcel.writeString(regUserName);
        parcel.writeString(regUserProfileImageUrl);
        parcel.writeLong(modDate.getTime());
        parcel.writeString(modUserId);
        parcel.writeString(modUserName);
        parcel.writeString(photoUrl);
        parcel.writeInt(replyCnt);
        parcel.writeInt(interestCnt);
        parcel.writeByte((byte) (isInterest ? 1 : 0));
    }

    public static final TradePostCompanion Companion = new TradePostCompanion();

    public static final class TradePostCompanion  {

        private TradePostCompanion() {
        }

        public final  TradePost toData(@NonNull JSONObject json) throws ParseException, JSONException {
            // A formatter created per call shares no state between concurrent calls. Date strings
            // must start with year-month-day hour:minute:second on a 24-hour clock; parse ignores
            // trailing text, and a string whose start does not match throws ParseException.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            TradePost result = new TradePost();
            // Each get call throws JSONException when its key is missing or cannot be converted,
            // so one bad field fails the whole conversion.
            result.idx = json.getLong("idx");
            result.title = json.getString("title");
            result.content = json.getString("content");
            result.tradeSellBuy = json.getString("trade_sellbuy");
            // Both strings must match the enum constant names exactly, including upper case, or
            // valueOf throws IllegalArgumentException.
            result.tradeStatus = TradeStatus.valueOf(json.getString("trade_status"));
            result.tradeType = TradeType.valueOf(json.getString("trade_type"));
            result.categoryIdx = json.getLong("category_idx");
            result.categoryName = json.getString("category_name");
            result.firstAmt = json.getLong("first_amt");
            result.finalAmt = json.getLong("final_amt");
            result.startbranCode = json.getString("startbran_code");
            result.startbranName = json.getString("startbran_name");
            result.regUserId = json.getString("reg_user");
            // Joins the name and job grade with one space; for example, name "X" and grade "Y"
            // give "X Y".
            result.regUserName = json.getString("reg_user_name") + " " + json.getString("reg_user_job_grade_name");
            // The profile and photo addresses are a fixed base path plus the file name from the
            // JSON, appended without encoding.
            result.regUserProfileImageUrl = "http://files.example/membership/chat/profile/" + json.getString("image_filename");
            // requireNonNull covers parse's nullable result; a malformed date string fails earlier
            // with ParseException.
            result.regDate = Objects.requireNonNull(formatter.parse(json.getString("reg_date")));
            result.modUserId = json.getString("mod_user");
            // modUserName is not read from the JSON and stays empty.
            result.modUserName = "";
            result.modDate = Objects.requireNonNull(formatter.parse(json.getString("mod_date")));
            result.photoUrl = "http://files.example/membership/orange_market/images/" + json.getString("photo_file_name");
            result.replyCnt = json.getInt("reply_count");
            result.interestCnt = json.getInt("interest_count");
            // Only the integer 1 means interested; 0 or any other number gives false.
            result.isInterest = json.getInt("is_interest") == 1;
            return result;
        }
    }

}
