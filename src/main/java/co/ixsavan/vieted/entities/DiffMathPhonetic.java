/*
 * Named group with its own iid and a course iid, holding a list of PhoneticVideo children parsed
 * by Gson from "children". It is Parcelable: the list travels as a typed list rebuilt through
 * PhoneticVideo.CREATOR, and courseIid is written last, after the list.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiffMathPhonetic implements Parcelable {
    @SerializedName("iid")
    public int iid;

    @SerializedName("name")
    public String name;

    @SerializedName("course_iid")
    public int courseIid;

    @SerializedName("children")
    public ArrayList<PhoneticVideo> children;

    public DiffMathPhonetic() {
    }

    public ArrayList<PhoneticVideo> getChildren() {
        return children;
    }

    public int getCourseIid() {
        return courseIid;
    }

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iid);
        dest.writeString(this.name);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so a missing children list survives the round trip as null.
        dest.writeTypedList(this.children);
        dest.writeInt(this.courseIid);
    }

    public DiffMathPhonetic(Parcel in) {
        this.iid = in.readInt();
        this.name = in.readString();
        // Reads the list at the same position it was written, between name and courseIid, and
        // rebuilds each element with PhoneticVideo.CREATOR.
        this.children = in.createTypedArrayList(PhoneticVideo.CREATOR);
        this.courseIid = in.readInt();
    }

    public static final Parcelable.Creator<DiffMathPhonetic> CREATOR = new Parcelable.Creator<DiffMathPhonetic>() {
        @Override
        public DiffMathPhonetic createFromParcel(Parcel source) {
            return new DiffMathPhonetic(source);
        }

        @Override
        public DiffMathPhonetic[] newArray(int size) {
            return new DiffMathPhonetic[size];
        }
    };
}
