/*
 * Attachment entity that Gson fills from the JSON key "link" and that can be passed through a
 * Parcel.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Attachments implements Parcelable{
    @SerializedName("link")
    public String link;

    public Attachments() {
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here is the only value the Parcel constructor reads back, so
        // the two must change together.
        dest.writeString(this.link);
    }

    public Attachments(Parcel in) {
        this.link = in.readString();
    }

    public static final Creator<Attachments> CREATOR = new Creator<Attachments>() {
        @Override
        public Attachments createFromParcel(Parcel source) {
            return new Attachments(source);
        }

        @Override
        public Attachments[] newArray(int size) {
            return new Attachments[size];
        }
    };
}
