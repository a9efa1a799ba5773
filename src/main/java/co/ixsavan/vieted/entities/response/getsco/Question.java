/*
 * Holds one question's iid, ntype, type and content, which Gson reads from the JSON keys of the
 * same names, and passes it between components as a Parcelable: writeToParcel writes the four
 * fields and CREATOR rebuilds the question through Question(Parcel).
 */
package co.ixsavan.vieted.entities.response.getsco;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A question listed under an exercise's JSON "questions", filled by Gson.
 */
public class Question implements Parcelable {

    @SerializedName("iid")
    public int iid;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    public Question() {
    }

    /**
     * Reads in writeToParcel's order: iid, ntype, type, content.
     */
    public Question(Parcel in) {
        iid = in.readInt();
        ntype = in.readString();
        type = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order, or to whether a field is written as an int or a string, must
        // also be made in Question(Parcel), or the fields are read back shifted.
        dest.writeInt(iid);
        dest.writeString(ntype);
        dest.writeInt(type);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
