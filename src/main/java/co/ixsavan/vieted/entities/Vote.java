/*
 * Carries a vote count and a star rating that Gson reads from JSON, and flattens them into a
 * Parcel so they can pass between Android components.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Vote implements Parcelable {

    public final static Creator<Vote> CREATOR = new Creator<Vote>() {
        @Override
        public Vote createFromParcel(Parcel in) {
            return new Vote(in);
        }

        @Override
        public Vote[] newArray(int size) {
            return new Vote[size];
        }
    };

    @SerializedName("count")
    public int count;

    @SerializedName("star")
    public float star;

    public Vote() {
    }

    public int getCount() {
        return count;
    }

    public float getStar() {
        return star;
    }

    /**
     * Reads count and then star, the same order in which writeToParcel writes them; changing only
     * one side would misread the data.
     */
    public Vote(Parcel in) {
        count = in.readInt();
        star = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeFloat(star);
    }
}
