/*
 * Pronunciation data parsed by Gson: a phonetics string plus optional US and GB Spelling objects,
 * each with its own mp3 and phonetics. getMp3 picks one audio link from the two spellings. Both
 * classes are Parcelable, and each writes its fields in the same order that its Parcel constructor
 * reads them.
 */
package co.ixsavan.vieted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Audio implements Parcelable {
    @SerializedName("phonetics")
    public String phonetics;
    @SerializedName("us")
    public Spelling us_spelling;
    @SerializedName("gb")
    public Spelling gb_spelling;

    public Audio() {

    }

    public Spelling getGb_spelling() {
        return gb_spelling;
    }

    public String getPhonetics() {
        return phonetics;
    }

    public Spelling getUs_spelling() {
        return us_spelling;
    }

    /**
     * Prefers the US spelling and falls back to GB: with us null and gb set, the GB mp3 is
     * returned. With both null, null is returned. A present US spelling whose mp3 is null still
     * wins and yields null.
     */
    public String getMp3() {
        if (us_spelling == null && gb_spelling == null) {
            return null;
        }
        if (us_spelling != null) {
            return us_spelling.getMp3();
        }
        return gb_spelling.getMp3();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is phonetics, US, then GB. Swapping the two spellings here without also
        // swapping them in the constructor would exchange US and GB after a round trip.
        dest.writeString(this.phonetics);
        dest.writeParcelable(this.us_spelling, flags);
        dest.writeParcelable(this.gb_spelling, flags);
    }

    public Audio(Parcel in) {
        this.phonetics = in.readString();
        // Spelling's class loader is passed so the nested Parcelable can be found when it is read
        // back.
        this.us_spelling = in.readParcelable(Spelling.class.getClassLoader());
        this.gb_spelling = in.readParcelable(Spelling.class.getClassLoader());
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    /**
     * One regional pronunciation, with its mp3 link and phonetic text taken from the JSON keys of
     * the same names.
     */
    public static class Spelling implements Parcelable {
        @SerializedName("mp3")
        public String mp3;
        @SerializedName("phonetics")
        public String phonetics;

        public Spelling() {
        }

        public String getMp3() {
            return mp3;
        }

        public String getPhonetics() {
            return phonetics;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mp3);
            dest.writeString(this.phonetics);
        }

        public Spelling(Parcel in) {
            this.mp3 = in.readString();
            this.phonetics = in.readString();
        }

        public static final Creator<Spelling> CREATOR = new Creator<Spelling>() {
            @Override
            public Spelling createFromParcel(Parcel source) {
                return new Spelling(source);
            }

            @Override
            public Spelling[] newArray(int size) {
                return new Spelling[size];
            }
        };
    }
}
