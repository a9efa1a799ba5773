/*
 * Holds one example as two strings, name and vname, read from JSON by Gson and carried as a
 * Parcelable inside ChildVocabset's example lists.
 */
package co.ixsavan.vieted.entities.vocabsets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Example implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("vname")
    public String vname;

    public String getName() {
        return name;
    }

    public String getVname() {
        return vname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * name is written before vname, and Example(Parcel) must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.vname);
    }

    public Example() {
    }

    public Example(Parcel in) {
        this.name = in.readString();
        this.vname = in.readString();
    }

    /**
     * ChildVocabset passes this creator to createTypedArrayList to rebuild its examples and
     * lexamples lists.
     */
    public static final Parcelable.Creator<Example> CREATOR = new Parcelable.Creator<Example>() {
        @Override
        public Example createFromParcel(Parcel source) {
            return new Example(source);
        }

        @Override
        public Example[] newArray(int size) {
            return new Example[size];
        }
    };
}
