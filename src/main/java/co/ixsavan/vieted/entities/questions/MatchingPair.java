/*
 * Holds one matching-pair question parsed from JSON, with Gson filling each field from the key in
 * its SerializedName annotation, and lets it travel between Android components as a Parcelable.
 * The left and right pair arrays carry the two columns to be matched, and answers carries the
 * answer records. The IQuestion methods give generic question code the shared parts: text, first
 * audio clip, help text, feedback and p. The user's answer is never kept here, because the setter
 * discards its argument and the getter returns null.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

import com.google.gson.annotations.SerializedName;

public class MatchingPair implements IQuestion, Parcelable {
    @SerializedName("content")
    public String content;

    @SerializedName("depth")
    public int depth;

    @SerializedName("feedback_true")
    public String feedbackTrue;

    @SerializedName("feedback_false")
    public String feedbackFalse;

    @SerializedName("help_text")
    public String helpText;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("id")
    public String id;

    @SerializedName("iid")
    public String iid;

    @SerializedName("l_pair")
    public AnswerAsHint.Pair[] lPair;

    @SerializedName("r_pair")
    public AnswerAsHint.Pair[] rPair;

    @SerializedName("answers")
    public Answer[] answers;

    @SerializedName("audio")
    public Audio[] audio;

    @SerializedName("p")
    public int p;

    @SerializedName("type")
    public int type;

    public Answer[] getAnswers() {
        return answers;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getIid() {
        return iid;
    }

    public Audio[] getAudio() {
        return audio;
    }

    public AnswerAsHint.Pair[] getLPair() {
        return lPair;
    }

    public AnswerAsHint.Pair[] getRPair() {
        return rPair;
    }

    /**
     * Rebuilds the question from a parcel made by writeToParcel, reading in exactly the written
     * order: iid, id, ntype, type and content, then the four typed arrays, then helpText, depth, p
     * and both feedback strings. Both methods must change together, or every field after a
     * mismatch lands in the wrong member. An array written as null comes back null.
     */
    public MatchingPair(Parcel in) {
        this.iid = in.readString();
        this.id = in.readString();
        this.ntype = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.audio = in.createTypedArray(Audio.CREATOR);
        this.lPair = in.createTypedArray(AnswerAsHint.Pair.CREATOR);
        this.rPair = in.createTypedArray(AnswerAsHint.Pair.CREATOR);
        this.answers = in.createTypedArray(Answer.CREATOR);
        this.helpText = in.readString();
        this.depth = in.readInt();
        this.p = in.readInt();
        this.feedbackTrue = in.readString();
        this.feedbackFalse = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iid);
        dest.writeString(this.id);
        dest.writeString(this.ntype);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeTypedArray(this.audio, flags);
        dest.writeTypedArray(this.lPair, flags);
        dest.writeTypedArray(this.rPair, flags);
        dest.writeTypedArray(this.answers, flags);
        dest.writeString(this.helpText);
        dest.writeInt(this.depth);
        dest.writeInt(this.p);
        dest.writeString(this.feedbackTrue);
        dest.writeString(this.feedbackFalse);
    }

    @Override
    public QuestionType getType() {
        return QuestionType.MATCHING_PAIR;
    }

    @Override
    public Object getAnswersOfUser() {
        return null;
    }

    /**
     * Ignores the given answers, so generic code that records answers has no effect on this type.
     */
    @Override
    public void setAnswersOfUser(Object answers) {
        // Do nothing
    }

    @Override
    public String getHelpText() {
        return helpText;
    }

    @Override
    public void setP(int p) {
        this.p = p;
    }

    @Override
    public int getP() {
        return p;
    }

    /**
     * Matching-pair questions carry no image, so this is always null.
     */
    @Override
    public String getQuestionImage() {
        return null;
    }

    @Override
    public String getQuestionText() {
        return content;
    }

    /**
     * Uses only the first audio entry, so with two clips the second is ignored. A null or empty
     * array, or a null first entry, gives null instead of an exception.
     */
    @Override
    public String getQuestionAudio() {
        if (audio == null || audio.length == 0) return null;
        Audio firstAudio = audio[0];
        if (firstAudio == null) return null;
        return firstAudio.getPath();
    }

    public int getDepth() {
        return depth;
    }

    public String getNtype() {
        return ntype;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getFeedbackTrue() {
        return feedbackTrue;
    }

    @Override
    public String getFeedbackFalse() {
        return feedbackFalse;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<MatchingPair> CREATOR = new Creator<MatchingPair>() {
        @Override
        public MatchingPair createFromParcel(Parcel in) {
            return new MatchingPair(in);
        }

        @Override
        public MatchingPair[] newArray(int size) {
            return new MatchingPair[size];
        }
    };
}
