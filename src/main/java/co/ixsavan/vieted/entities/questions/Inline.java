/*
 * Models an inline question: template type, content, avatar image, audio files, answers, help
 * text, depth, progress value p and true or false feedback, all filled by Gson from JSON. As an
 * IQuestion it reports INLINE as its type, uses the avatar as its question image and the first
 * audio file's path as its question audio, and returns null for the question text. It does not
 * store the user's answers. Parceling writes the fifteen fields in one fixed order that the Parcel
 * constructor reads back, with audio and answers rebuilt through their CREATORs.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;
import co.ixsavan.vieted.entities.constants.TplType;

import com.google.gson.annotations.SerializedName;

public class Inline implements IQuestion, Parcelable {

    @SerializedName("iid")
    public String iid;

    @SerializedName("id")
    public String id;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("type")
    public int type;

    @SerializedName("tpl_type")
    public String tpl_type;

    @SerializedName("content")
    public String content;

    @SerializedName("avatar")
    public String avatar;

    /**
     * Kept as a raw string here, not as the AnswerAsHint object.
     */
    @SerializedName("answer_as_hint")
    public String answerAsHint;

    /**
     * Only the first element is used by getQuestionAudio, and only its path.
     */
    @SerializedName("audio")
    public Audio[] audio;

    @SerializedName("answers")
    public Answer[] answers;

    @SerializedName("help_text")
    public String helpText;

    @SerializedName("depth")
    public int depth;

    @SerializedName("p")
    public int p;

    @SerializedName("feedback_true")
    public String feedbackTrue;

    @SerializedName("feedback_false")
    public String feedbackFalse;

    public Inline() {

    }

    public String getAnswerAsHint() {
        return answerAsHint;
    }

    public Answer[] getAnswers() {
        return answers;
    }

    public Audio[] getAudio() {
        return audio;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getDepth() {
        return depth;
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
        return this.id;
    }

    @Override
    public String getIid() {
        return this.iid;
    }

    public String getNtype() {
        return ntype;
    }

    public int getP() {
        return p;
    }

    @Override
    public String getQuestionAudio() {
        // Returns null for a missing or empty array or a null first element. Later elements are
        // ignored.
        if (audio == null || audio.length == 0 || audio[0] == null) {
            return null;
        }

        return audio[0].getPath();
    }

    /**
     * The avatar field doubles as the question image.
     */
    @Override
    public String getQuestionImage() {
        return this.avatar;
    }

    /**
     * The question text is always null; the question's text lives in content and is reached
     * through getContent.
     */
    @Override
    public String getQuestionText() {
        return null;
    }

    /**
     * Looks up the enum from the raw tpl_type string on every call; nothing is cached.
     */
    public TplType getTplType() {
        return TplType.getType(tpl_type);
    }

    @Override
    public QuestionType getType() {
        return QuestionType.INLINE;
    }

    /**
     * Always null, and the setter below discards its value, so an Inline never holds the user's
     * answers.
     */
    @Override
    public Object getAnswersOfUser() {
        return null;
    }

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
     * Order matters: the Parcel constructor reads these fifteen values positionally.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iid);
        dest.writeString(this.id);
        dest.writeString(this.ntype);
        dest.writeInt(this.type);
        dest.writeString(this.tpl_type);
        dest.writeString(this.content);
        dest.writeString(this.avatar);
        dest.writeString(this.answerAsHint);
        // writeTypedArray writes a null marker for a null array, and createTypedArray then gives
        // back null. Nulls inside the array survive the same way.
        dest.writeTypedArray(this.audio, flags);
        dest.writeTypedArray(this.answers, flags);
        dest.writeString(this.helpText);
        dest.writeInt(this.depth);
        dest.writeInt(this.p);
        dest.writeString(this.feedbackTrue);
        dest.writeString(this.feedbackFalse);
    }

    public Inline(Parcel in) {
        this.iid = in.readString();
        this.id = in.readString();
        this.ntype = in.readString();
        this.type = in.readInt();
        this.tpl_type = in.readString();
        this.content = in.readString();
        this.avatar = in.readString();
        this.answerAsHint = in.readString();
        this.audio = in.createTypedArray(Audio.CREATOR);
        this.answers = in.createTypedArray(Answer.CREATOR);
        this.helpText = in.readString();
        this.depth = in.readInt();
        this.p = in.readInt();
        this.feedbackTrue = in.readString();
        this.feedbackFalse = in.readString();
    }

    public static final Parcelable.Creator<Inline> CREATOR = new Parcelable.Creator<Inline>() {
        @Override
        public Inline createFromParcel(Parcel source) {
            return new Inline(source);
        }

        @Override
        public Inline[] newArray(int size) {
            return new Inline[size];
        }
    };
}
