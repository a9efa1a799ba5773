/*
 * Holds one question of an exercise as read from JSON: text fields, hint and answer arrays,
 * integer settings and audio clips. It can also travel through an Android Parcel. The Parcel
 * constructor and writeToParcel form one format, in which each field is written and read at the
 * same position. Adding a field therefore means adding it to both methods at the same place.
 */
package co.ixsavan.vieted.entities.response.getsco;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class QuestionChild implements Parcelable {

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("acs")
    public boolean acs;

    @SerializedName("school")
    public String school;

    @SerializedName("subject")
    public String subject;

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    @SerializedName("content_pair")
    public String contentpair;

    @SerializedName("instruction")
    public String instruction;

    @SerializedName("skill")
    public String skill;

    @SerializedName("correct_answer")
    public String correct_answer;

    @SerializedName("content_display")
    public String content_display;

    @SerializedName("hints_str")
    public String hints_str;

    @SerializedName("hints")
    public String[] hints;

    @SerializedName("answer_as_hint")
    public String answer_as_hint;

    @SerializedName("mc_answers")
    public String[] mc_answers;

    @SerializedName("level")
    public String[] levels;

    @SerializedName("curated")
    public int curated;

    @SerializedName("mcdm")
    public int mcdm;

    @SerializedName("mc_gap")
    public int mc_gap;

    @SerializedName("mc_sort")
    public int mc_sort;

    @SerializedName("sw")
    public int sw;

    @SerializedName("audio")
    public Audio[] audioArray;

    @SerializedName("has_audio")
    public boolean hasAudio;

    @SerializedName("hints_count")
    public int hints_count;

    @SerializedName("help_text")
    public String help_text;

    /**
     * Empty instance for JSON parsing to fill, with numbers at 0, booleans false and references
     * null.
     */
    public QuestionChild() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them, which is not the declaration order: acs
     * comes after levels, and sw comes last.
     */
    public QuestionChild(Parcel in) {
        ntype = in.readString();
        school = in.readString();
        subject = in.readString();
        type = in.readInt();
        content = in.readString();
        contentpair = in.readString();
        instruction = in.readString();
        skill = in.readString();
        correct_answer = in.readString();
        content_display = in.readString();
        hints_str = in.readString();
        // createStringArray returns null when a null array was written, so absent hints stay null
        // after the round trip.
        hints = in.createStringArray();
        answer_as_hint = in.readString();
        mc_answers = in.createStringArray();
        levels = in.createStringArray();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        acs = in.readByte() != 0;
        curated = in.readInt();
        mcdm = in.readInt();
        mc_gap = in.readInt();
        mc_sort = in.readInt();
        // The array comes back typed as Parcelable[], so it is copied into a new Audio[] rather
        // than cast; a null array that was written stays null.
        Parcelable[] audioParcelables = in.readParcelableArray(Audio.class.getClassLoader());
        audioArray = audioParcelables == null ? null
                : Arrays.copyOf(audioParcelables, audioParcelables.length, Audio[].class);
        hasAudio = in.readByte() != 0;
        hints_count = in.readInt();
        help_text = in.readString();
        sw = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ntype);
        dest.writeString(school);
        dest.writeString(subject);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(contentpair);
        dest.writeString(instruction);
        dest.writeString(skill);
        dest.writeString(correct_answer);
        dest.writeString(content_display);
        dest.writeString(hints_str);
        dest.writeStringArray(hints);
        dest.writeString(answer_as_hint);
        dest.writeStringArray(mc_answers);
        dest.writeStringArray(levels);
        // This must stay right after levels and before curated to match the read side.
        dest.writeByte((byte) (acs ? 1 : 0));
        dest.writeInt(curated);
        dest.writeInt(mcdm);
        dest.writeInt(mc_gap);
        dest.writeInt(mc_sort);
        // Each Audio is written with its class name, which is why the read side passes Audio's
        // class loader.
        dest.writeParcelableArray(audioArray, 0);
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        dest.writeInt(hints_count);
        dest.writeString(help_text);
        // This is the last value in the format, and the Parcel constructor reads it last as well.
        dest.writeInt(sw);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionChild> CREATOR = new Creator<QuestionChild>() {
        @Override
        public QuestionChild createFromParcel(Parcel in) {
            return new QuestionChild(in);
        }

        @Override
        public QuestionChild[] newArray(int size) {
            return new QuestionChild[size];
        }
    };
}
