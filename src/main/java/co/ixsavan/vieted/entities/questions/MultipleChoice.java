/*
 * Holds one multiple-choice question parsed from JSON by Gson and passed between Android
 * components as a parcel. The options live in mc_answers, and each option can report whether it is
 * correct. The answers field holds the int array from the answers key. The IQuestion methods give
 * generic code the text, the avatar as image, the first audio clip, help text and feedback. The
 * matching-pair, open-ended, reorder and survey types discard the user's answer, but this type
 * keeps it in answersOfUser, so a screen can set it and read it back later.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.MultipleChoiceType;
import co.ixsavan.vieted.entities.constants.QuestionType;

import com.google.gson.annotations.SerializedName;

public class MultipleChoice implements IQuestion {

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("content")
    public String content;

    @SerializedName("help_text")
    public String help_text;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("id")
    public String id;

    @SerializedName("iid")
    public String iid;

    @SerializedName("answer_as_hint")
    public String answer_as_hint;

    @SerializedName("mc_answers")
    public MultipleChoiceAnswer[] mc_answers;

    @SerializedName("audio")
    public Audio[] audio;

    @SerializedName("p")
    public int p;

    @SerializedName("vid")
    public String vid;

    @SerializedName("pid")
    public int pid;

    @SerializedName("type")
    public int type;

    @SerializedName("tpl_type")
    public String tpl_type;

    @SerializedName("answers")
    public int[] answers;

    /**
     * Holds the user's answer as an untyped object passed to setAnswersOfUser. It has no JSON key
     * annotation and writeToParcel does not write it, so a copy recreated from a parcel starts
     * with it null.
     */
    public Object answersOfUser;

    @SerializedName("feedback_true")
    public String feedbackTrue;

    @SerializedName("feedback_false")
    public String feedbackFalse;

    public String getAvatar() {
        return avatar;
    }

    public String getAnswerAsHint() {
        return answer_as_hint;
    }

    public int[] getAnswers() {
        return answers;
    }

    @Override
    public Object getAnswersOfUser() {
        return answersOfUser;
    }

    @Override
    public void setAnswersOfUser(Object answers) {
        answersOfUser = answers;
    }

    public Audio[] getAudios() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public String getHelpText() {
        return help_text;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getIid() {
        return iid;
    }

    public MultipleChoiceAnswer[] getMultipleChoiceAnswers() {
        return mc_answers;
    }

    public String getNtype() {
        return ntype;
    }

    @Override
    public int getP() {
        return p;
    }

    @Override
    public void setP(int p) {
        this.p = p;
    }

    public int getPid() {
        return pid;
    }

    /**
     * The avatar doubles as the question image, so getAvatar and getQuestionImage return the same
     * string.
     */
    @Override
    public String getQuestionImage() {
        return avatar;
    }

    @Override
    public String getQuestionText() {
        return content;
    }

    /**
     * Returns the path of the first clip only. A null or empty array, or a null first entry, gives
     * null.
     */
    @Override
    public String getQuestionAudio() {
        if (audio == null || audio.length == 0) return null;
        Audio firstAudio = audio[0];
        if (firstAudio == null) return null;
        return firstAudio.getPath();
    }

    /**
     * Converts the raw tpl_type string through MultipleChoiceType.getType on every call; only the
     * string itself is parceled.
     */
    public MultipleChoiceType getTplType() {
        return MultipleChoiceType.getType(tpl_type);
    }

    @Override
    public QuestionType getType() {
        return QuestionType.MULTIPLE_CHOICE;
    }

    public String getVid() {
        return vid;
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
     * Reads fields in the exact order writeToParcel writes them. answers is read as a raw int
     * array and mc_answers through MultipleChoiceAnswer.CREATOR. A new field must go at the same
     * position in both methods, or every later field is misread.
     */
    public MultipleChoice(Parcel in) {
        this.iid = in.readString();
        this.id = in.readString();
        this.ntype = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.avatar = in.readString();
        this.audio = in.createTypedArray(Audio.CREATOR);
        this.vid = in.readString();
        this.tpl_type = in.readString();
        this.answer_as_hint = in.readString();
        this.answers = in.createIntArray();
        this.help_text = in.readString();
        this.mc_answers = in.createTypedArray(MultipleChoiceAnswer.CREATOR);
        this.pid = in.readInt();
        this.p = in.readInt();
        this.feedbackTrue = in.readString();
        this.feedbackFalse = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iid);
        dest.writeString(this.id);
        dest.writeString(this.ntype);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.avatar);
        dest.writeTypedArray(this.audio, flags);
        dest.writeString(this.vid);
        dest.writeString(this.tpl_type);
        dest.writeString(this.answer_as_hint);
        dest.writeIntArray(this.answers);
        dest.writeString(this.help_text);
        dest.writeTypedArray(this.mc_answers, flags);
        dest.writeInt(this.pid);
        dest.writeInt(this.p);
        dest.writeString(this.feedbackTrue);
        dest.writeString(this.feedbackFalse);
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MultipleChoice> CREATOR = new Parcelable.Creator<MultipleChoice>() {
        @Override
        public MultipleChoice createFromParcel(Parcel in) {
            return new MultipleChoice(in);
        }

        @Override
        public MultipleChoice[] newArray(int size) {
            return new MultipleChoice[size];
        }
    };
}
