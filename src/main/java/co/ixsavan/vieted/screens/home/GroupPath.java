/*
 * Pairs two Path entries, phonetic and xpeak, and gives each its own selection flag that starts
 * false. Instances move through a Parcel: writeToParcel writes phonetic, xpeak and then the two
 * flags as single bytes. The Parcel constructor reads them back in that same order, so both
 * methods must change together.
 */
package co.ixsavan.vieted.screens.home;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Path;

public class GroupPath implements Parcelable {

    public Path phonetic;

    public Path xpeak;

    public boolean phoneticSelect;

    public boolean xpeakSelect;

    public GroupPath(Path phonetic, Path xpeak) {
        this.phonetic = phonetic;
        this.xpeak = xpeak;
    }

    public Path getPhonetic() {
        return phonetic;
    }

    public Path getXpeak() {
        return xpeak;
    }

    public boolean isPhoneticSelect() {
        return phoneticSelect;
    }

    public boolean isXpeakSelect() {
        return xpeakSelect;
    }

    public void setPhoneticSelect(boolean phoneticSelect) {
        this.phoneticSelect = phoneticSelect;
    }

    public void setXpeakSelect(boolean xpeakSelect) {
        this.xpeakSelect = xpeakSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.phonetic, flags);
        dest.writeParcelable(this.xpeak, flags);
        // A flag is written as byte 1 for true and byte 0 for false, and read back as true for any
        // nonzero byte.
        dest.writeByte(this.phoneticSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.xpeakSelect ? (byte) 1 : (byte) 0);
    }

    public GroupPath(Parcel in) {
        // The Path class loader is passed so that the nested Parcelable can be rebuilt.
        this.phonetic = in.readParcelable(Path.class.getClassLoader());
        this.xpeak = in.readParcelable(Path.class.getClassLoader());
        this.phoneticSelect = in.readByte() != 0;
        this.xpeakSelect = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<GroupPath> CREATOR = new Creator<GroupPath>() {
        @Override
        public GroupPath createFromParcel(Parcel in) {
            return new GroupPath(in);
        }

        @Override
        public GroupPath[] newArray(int size) {
            return new GroupPath[size];
        }
    };
}
