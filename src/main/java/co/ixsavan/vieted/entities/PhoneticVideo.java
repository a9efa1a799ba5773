/*
 * Carries a video entry's iid, vid and name. Gson fills it from those JSON keys, and it moves
 * between Android components as a Parcelable.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhoneticVideo implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor. Framework code that reads this type from
     * a parcel needs this creator.
     */
    public static final Parcelable.Creator<PhoneticVideo> CREATOR = new Parcelable.Creator<PhoneticVideo>() {
        @Override
        public PhoneticVideo createFromParcel(Parcel in) {
            return new PhoneticVideo(in);
        }

        @Override
        public PhoneticVideo[] newArray(int size) {
            return new PhoneticVideo[size];
        }
    };
    @SerializedName("iid")
    public int iid;
    @SerializedName("vid")
    public String vid;
    @SerializedName("name")
    public String name;

    public PhoneticVideo() {
    }

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    public String getVid() {
        return vid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes iid, vid and name in this order. The Parcel constructor must read them in the same
     * order, since a Parcel keeps no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iid);
        dest.writeString(this.vid);
        dest.writeString(this.name);
    }

    /**
     * Reads back in the order writeToParcel used: the int first, then the two strings.
     */
    public PhoneticVideo(Parcel in) {
        this.iid = in.readInt();
        this.vid = in.readString();
        this.name = in.readString();
    }
}
