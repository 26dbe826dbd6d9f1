/*
 * Describes one photo by a path string and the kind of path it is, and carries it through Parcel.
 * The path type travels as its enum name and is turned back with valueOf. Renaming a constant
 * therefore breaks reading parcels written with the old name, and both fields must be non-null
 * when written.
 */
package kr.co.obtefen.staff.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class PhotoItem implements Parcelable {
    public enum PhotoPathType {
        FILE, URL, FSTORAGE
    }

    public @NonNull String photoPath;
    public @NonNull PhotoPathType pathType;

    public static final PhotoItemCompanion Companion = new PhotoItemCompanion();

    public PhotoItem() {
        photoPath = "";
        pathType = PhotoPathType.FILE;
    }

    public PhotoItem(@NonNull String photoPath, @NonNull PhotoPathType pathType) {
        this.photoPath = photoPath;
        this.pathType = pathType;
    }

    protected PhotoItem(Parcel in) {
        photoPath = Objects.requireNonNull(in.readString());
        // valueOf throws IllegalArgumentException for a name that is not one of FILE, URL or
        // FSTORAGE.
        pathType = PhotoPathType.valueOf(Objects.requireNonNull(in.readString()));
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(photoPath);
        dest.writeString(pathType.name());
    }

    public static final class PhotoItemCompanion {

        private PhotoItemCompanion() {
        }

    }
}
