/*
 * Models an introduction screen shown as a question: content, an intro_sticky flag value, progress
 * p, feedback, help text and audio files, all filled by Gson. It reports INTRODUCTION as its type.
 * Its question audio is the first audio path, and its question image and question text are always
 * null. setP stores p, but answers from the user are dropped. The Parcel layout starts with ntype,
 * then id and iid, unlike Inline, which starts with iid, so the two layouts cannot be read as one
 * another.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

import com.google.gson.annotations.SerializedName;

public class Introduction implements IQuestion {

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("id")
    public String id;

    @SerializedName("iid")
    public String iid;

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    /**
     * Stored as a raw int from intro_sticky. This class reads nothing from it beyond the getter.
     */
    @SerializedName("intro_sticky")
    public int introSticky;

    @SerializedName("p")
    public int p;

    @SerializedName("feedback_true")
    public String feedbackTrue;

    @SerializedName("feedback_false")
    public String feedbackFalse;

    @SerializedName("audio")
    public Audio[] audio;

    @SerializedName("help_text")
    public String helpText;

    public Introduction() {

    }

    public String getContent() {
        return content;
    }

    @Override
    public String getFeedbackFalse() {
        return feedbackFalse;
    }

    @Override
    public String getFeedbackTrue() {
        return feedbackTrue;
    }

    @Override
    public String getHelpText() {
        return helpText;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getIid() {
        return iid;
    }

    public int getIntroSticky() {
        return introSticky;
    }

    public String getNtype() {
        return ntype;
    }

    @Override
    public int getP() {
        return p;
    }

    /**
     * Same rule as Inline: null unless the array exists and its first element is non-null. Only
     * that first path is used.
     */
    @Override
    public String getQuestionAudio() {
        if (audio == null || audio.length == 0 || audio[0] == null) {
            return null;
        }

        return audio[0].getPath();
    }

    /**
     * Always null, even though the JSON may carry an image elsewhere. The text lives in content
     * and is reached through getContent.
     */
    @Override
    public String getQuestionImage() {
        return null;
    }

    @Override
    public String getQuestionText() {
        return null;
    }

    @Override
    public QuestionType getType() {
        return QuestionType.INTRODUCTION;
    }

    @Override
    public Object getAnswersOfUser() {
        return null;
    }

    /**
     * Ignores the value, so getAnswersOfUser stays null.
     */
    @Override
    public void setAnswersOfUser(Object val) {

    }

    public void setP(int p) {
        this.p = p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is ntype, id, iid, type, content, introSticky, p, the two feedbacks, audio,
     * helpText. The constructor below must read it in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ntype);
        dest.writeString(this.id);
        dest.writeString(this.iid);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.introSticky);
        dest.writeInt(this.p);
        dest.writeString(this.feedbackTrue);
        dest.writeString(this.feedbackFalse);
        // A null audio array is written as a null marker and restored as null, which
        // getQuestionAudio handles.
        dest.writeTypedArray(this.audio, flags);
        dest.writeString(this.helpText);
    }

    public Introduction(Parcel in) {
        this.ntype = in.readString();
        this.id = in.readString();
        this.iid = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.introSticky = in.readInt();
        this.p = in.readInt();
        this.feedbackTrue = in.readString();
        this.feedbackFalse = in.readString();
        this.audio = in.createTypedArray(Audio.CREATOR);
        this.helpText = in.readString();
    }

    public static final Parcelable.Creator<Introduction> CREATOR = new Parcelable.Creator<Introduction>() {
        @Override
        public Introduction createFromParcel(Parcel source) {
            return new Introduction(source);
        }

        @Override
        public Introduction[] newArray(int size) {
            return new Introduction[size];
        }
    };
}
