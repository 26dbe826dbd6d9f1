/*
 * Parcelable carrier of 15 text fields, 5 flags, then imageUrl and statusMessage. writeToParcel
 * writes them in a fixed order, and the Parcel constructor reads them back in that order by
 * feeding its reads positionally into the full constructor. The full constructor's parameter order
 * is therefore the parcel order. Adding a field means adding it at the same position in all three
 * places.
 */
package kr.co.obtefen.staff.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A staff member: the logged-in user or a partner. The no-arg constructor leaves every text empty
 * and every flag off.
 */
public final class StaffUserInfo implements Parcelable {
    /**
     * Texts start as "" so code such as UserInfoActivity can call isEmpty or equals on an instance
     * built with the no-arg constructor.
     */
    public String userId = "";
    public String userName = "";
    public String userEmpNo = "";
    public String userGroup = "";
    public String startbranCode = "";
    public String startbranName = "";
    public String partName = "";
    public String jobGradeName = "";
    public String startDate = "";
    public String barcodeString = "";
    public String birth = "";
    public String sex = "";
    public String age = "";
    public String handphone = "";
    public String email = "";
    /**
     * Flags default to false and cross a parcel as ints.
     */
    public boolean isAudio;
    public boolean isAudioBest;
    public boolean isResort;
    public boolean isPolice;
    public boolean isPoliceS;
    public String imageUrl = "";
    public String statusMessage = "";

    public StaffUserInfo() {
    }

    /**
     * Parameter order is the parcel order; the Parcel constructor relies on it.
     */
    public StaffUserInfo(String userId, String userName, String userEmpNo, String userGroup, String startbranCode,
                         String startbranName, String partName, String jobGradeName, String startDate,
                         String barcodeString, String birth, String sex, String age, String handphone, String email,
                         boolean isAudio, boolean isAudioBest, boolean isResort, boolean isPolice, boolean isPoliceS,
                         String imageUrl, String statusMessage) {
        this.userId = userId;
        this.userName = userName;
        this.userEmpNo = userEmpNo;
        this.userGroup = userGroup;
        this.startbranCode = startbranCode;
        this.startbranName = startbranName;
        this.partName = partName;
        this.jobGradeName = jobGradeName;
        this.startDate = startDate;
        this.barcodeString = barcodeString;
        this.birth = birth;
        this.sex = sex;
        this.age = age;
        this.handphone = handphone;
        this.email = email;
        this.isAudio = isAudio;
        this.isAudioBest = isAudioBest;
        this.isResort = isResort;
        this.isPolice = isPolice;
        this.isPoliceS = isPoliceS;
        this.imageUrl = imageUrl;
        this.statusMessage = statusMessage;
    }

    private StaffUserInfo(Parcel in) {
        // Java evaluates arguments left to right, so the reads run as written: 15 strings, 5 ints,
        // 2 strings, matching writeToParcel.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt() != 0,
                in.readString(), in.readString());
    }

    /**
     * Used by the Android framework to rebuild the object, e.g. for getParcelableExtra("user") in
     * UserInfoActivity.
     */
    public static final Creator<StaffUserInfo> CREATOR = new Creator<StaffUserInfo>() {
        @Override
        public StaffUserInfo createFromParcel(Parcel in) {
            return new StaffUserInfo(in);
        }

        @Override
        public StaffUserInfo[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new StaffUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Strings go first, in the order of the full constructor's first 15 parameters.
        for (String text : new String[]{userId, userName, userEmpNo, userGroup, startbranCode, startbranName,
                partName, jobGradeName, startDate, barcodeString, birth, sex, age, handphone, email}) {
            dest.writeString(text);
        }
        for (boolean flag : new boolean[]{isAudio, isAudioBest, isResort, isPolice, isPoliceS}) {
            // true is written as 1 and false as 0; the Parcel constructor maps any nonzero int
            // back to true.
            dest.writeInt(flag ? 1 : 0);
        }
        // These two go after the flags, matching the last two constructor parameters.
        dest.writeString(imageUrl);
        dest.writeString(statusMessage);
    }
}
