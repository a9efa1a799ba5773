/*
 * Holds one word of a sentence and derives display values from its raw JSON fields. getMp3 prefers
 * the GB spelling audio and falls back to the US one. getPhonetic formats the phonetic string with
 * the application's phonetic colour. getVideoId tries vid_gb, then vid_us, then svid. The eleven
 * fields are parceled and read back in one fixed order, and Sentence rebuilds its word list
 * through this CREATOR.
 */
package co.ixsavan.vieted.entities.exercises;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.utils.strings.Text;

import com.evn.elearning.R;
import com.google.gson.annotations.SerializedName;

public class Word implements Parcelable {

    @SerializedName("iid")
    public int iid;

    @SerializedName("name")
    public String name;

    @SerializedName("vname")
    public String vname;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("audio")
    public Audio audio;

    @SerializedName("vid_gb")
    public String vid_gb;

    @SerializedName("vid_us")
    public String vid_us;

    @SerializedName("lvid")
    public String[] lvid;

    @SerializedName("svid")
    public String svid;

    @SerializedName("p6")
    public int p6;

    @SerializedName("p7")
    public int p7;

    public Word() {

    }

    public Audio getAudio() {
        return audio;
    }

    public int getIid() {
        return iid;
    }

    public String[] getLvid() {
        return lvid;
    }

    /**
     * Returns an empty string instead of null when there is no audio or when neither spelling is
     * present. When a GB spelling object exists, its mp3 is returned even if that value is empty;
     * the US spelling is used only when the GB object is null.
     */
    public String getMp3() {
        if (audio == null) {
            return "";
        }

        Audio.Spelling gbSpelling = audio.getGb_spelling();

        if (gbSpelling == null) {
            gbSpelling = audio.getUs_spelling();
        }

        return gbSpelling == null ? "" : gbSpelling.getMp3();
    }

    public String getName() {
        return name;
    }

    public String getNtype() {
        return ntype;
    }

    public int getP6() {
        return p6;
    }

    public int getP7() {
        return p7;
    }

    /**
     * Needs the application instance from VietEDApp.get() to resolve the colour, so it cannot run
     * before the app is set up. A null or empty phonetic string short-circuits to "" without
     * formatting.
     */
    public String getPhonetic() {
        if (audio == null) {
            return "";
        }

        String phonetic = audio.getPhonetics();
        if (TextUtils.isEmpty(phonetic)) {
            return "";
        }

        return Text.formatPhonetics(phonetic, ContextCompat.getColor(VietEDApp.get(), R.color.color_phonetic_text));
    }

    public String getSvid() {
        return svid;
    }

    public String getVid_gb() {
        return vid_gb;
    }

    public String getVid_us() {
        return vid_us;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. For example, with vid_gb "", vid_us null and
     * svid "abc", the result is "abc". If all three are empty, svid's own value is returned, which
     * may be null.
     */
    public String getVideoId() {
        String videoId = getVid_gb();

        if (TextUtils.isEmpty(videoId)) {
            videoId = getVid_us();
        }

        if (TextUtils.isEmpty(videoId)) {
            videoId = getSvid();
        }

        return videoId;
    }

    public String getVname() {
        return vname;
    }

    public void setP6(int p6) {
        this.p6 = p6;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iid);
        dest.writeString(this.name);
        dest.writeString(this.vname);
        dest.writeString(this.ntype);
        dest.writeParcelable(this.audio, flags);
        dest.writeString(this.vid_gb);
        dest.writeString(this.vid_us);
        // A null lvid array is written as a null marker, and createStringArray restores it as
        // null.
        dest.writeStringArray(this.lvid);
        dest.writeString(this.svid);
        dest.writeInt(this.p6);
        dest.writeInt(this.p7);
    }

    public Word(Parcel in) {
        this.iid = in.readInt();
        this.name = in.readString();
        this.vname = in.readString();
        this.ntype = in.readString();
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        this.vid_gb = in.readString();
        this.vid_us = in.readString();
        this.lvid = in.createStringArray();
        this.svid = in.readString();
        this.p6 = in.readInt();
        this.p7 = in.readInt();
    }

    public static final Parcelable.Creator<Word> CREATOR = new Parcelable.Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel source) {
            return new Word(source);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}
