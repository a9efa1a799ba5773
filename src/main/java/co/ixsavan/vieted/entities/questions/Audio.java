/*
 * Holds five string fields taken from the question JSON and parceled in the order path, dir, root,
 * name, id. Inline and Introduction use only the path of the first element of their audio arrays
 * as the question's audio.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Question audio located by path, dir, root and name. It is separate from
 * co.ixsavan.vieted.entities.Audio, which the exercises use.
 */
public class Audio implements Parcelable {

    @SerializedName("path")
    public String path;

    @SerializedName("dir")
    public String dir;

    @SerializedName("root")
    public String root;

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public String id;

    public String getDir() {
        return dir;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getRoot() {
        return root;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the same five strings in this order, so the two must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.dir);
        dest.writeString(this.root);
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

    /**
     * The only constructor, so every instance comes either from a Parcel or from Gson.
     */
    public Audio(Parcel in) {
        this.path = in.readString();
        this.dir = in.readString();
        this.root = in.readString();
        this.name = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
