/*
 * Holds a named program with two lists of Path nodes, children and syllabuses, which Gson fills
 * from JSON. It is parcelled so it can be passed between Android components.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Program implements Parcelable {
    public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
    @SerializedName("name")
    public String name;
    @SerializedName("children")
    public ArrayList<Path> children;
    @SerializedName("syllabuses")
    public ArrayList<Path> syllabuses;

    public Program() {
    }

    /**
     * The two lists are written in this order, and the Parcel constructor must read them in the
     * same order. A null list is written as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(children);
        dest.writeTypedList(syllabuses);
    }

    public Program(Parcel in) {
        this.name = in.readString();
        // Uses Path.CREATOR, so each Path is rebuilt through its own Parcel constructor, nested
        // children included.
        this.children = in.createTypedArrayList(Path.CREATOR);
        this.syllabuses = in.createTypedArrayList(Path.CREATOR);
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
