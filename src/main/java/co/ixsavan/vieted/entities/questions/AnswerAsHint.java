/*
 * Maps the answer_as_hint JSON object into two lists of Pair entries, one for r_pair and one for
 * l_pair. Each Pair carries an id and its content text. Both classes are Parcelable. The outer
 * class writes rPair before lPair and reads them back in that order through each Pair's CREATOR.
 * The outer class declares only the Parcel constructor.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnswerAsHint implements Parcelable {

    @SerializedName("r_pair")
    public ArrayList<Pair> rPair;

    @SerializedName("l_pair")
    public ArrayList<Pair> lPair;

    public ArrayList<Pair> getlPair() {
        return lPair;
    }

    public ArrayList<Pair> getrPair() {
        return rPair;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * rPair must be written first because the constructor reads rPair first. A null list writes a
     * null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rPair);
        dest.writeTypedList(lPair);
    }

    public AnswerAsHint(Parcel in) {
        this.rPair = in.createTypedArrayList(Pair.CREATOR);
        this.lPair = in.createTypedArrayList(Pair.CREATOR);
    }

    public static final Parcelable.Creator<AnswerAsHint> CREATOR = new Parcelable.Creator<AnswerAsHint>() {
        @Override
        public AnswerAsHint createFromParcel(Parcel source) {
            return new AnswerAsHint(source);
        }

        @Override
        public AnswerAsHint[] newArray(int size) {
            return new AnswerAsHint[size];
        }
    };

    /**
     * One id and content entry. The no-argument constructor leaves both fields null until Gson
     * fills them.
     */
    public static class Pair implements Parcelable {

        @SerializedName("id")
        public String id;

        @SerializedName("content")
        public String content;

        public Pair() {

        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id before content, the same order the Parcel constructor reads them in.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.content);
        }

        public Pair(Parcel in) {
            this.id = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<Pair> CREATOR = new Parcelable.Creator<Pair>() {
            @Override
            public Pair createFromParcel(Parcel source) {
                return new Pair(source);
            }

            @Override
            public Pair[] newArray(int size) {
                return new Pair[size];
            }
        };
    }
}
