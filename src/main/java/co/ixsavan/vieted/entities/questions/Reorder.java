/*
 * Holds one reorder question parsed from JSON by Gson. reorders holds the Content items to be
 * arranged, answer_as_hint holds a Content list, and answers holds Answer records. Most fields
 * have plain getters and setters. The IQuestion methods return its content, help text and
 * feedback, and report no image, no audio and no stored user answer. Lists are parceled as typed
 * lists, so each comes back as an ArrayList, and the Parcel constructor and writeToParcel share
 * one field order that both must keep.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reorder implements Parcelable, IQuestion {
    @SerializedName("content")
    public String content;

    @SerializedName("depth")
    public int depth;

    @SerializedName("help_text")
    public String help_text;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("id")
    public String id;

    @SerializedName("iid")
    public String iid;

    @SerializedName("p")
    public int p;

    @SerializedName("type")
    public int type;

    @SerializedName("sw")
    public int sw;

    @SerializedName("answer_as_hint")
    public List<Content> answer_as_hint;

    @SerializedName("reorders")
    public List<Content> reorders;

    @SerializedName("answers")
    public List<Answer> answers;

    @SerializedName("feedback_true")
    public String feedbackTrue;

    @SerializedName("feedback_false")
    public String feedbackFalse;

    public String getContent() {
        return content;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Reads the same help_text field as getHelpText.
     */
    public String getHelp_text() {
        return help_text;
    }

    public String getNtype() {
        return ntype;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getIid() {
        return iid;
    }

    @Override
    public int getP() {
        return p;
    }

    public int getSw() {
        return sw;
    }

    public List<Content> getAnswer_as_hint() {
        return answer_as_hint;
    }

    public List<Content> getReorders() {
        return reorders;
    }

    @Override
    public String getQuestionText() {
        return content;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setHelp_text(String help_text) {
        this.help_text = help_text;
    }

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    @Override
    public void setP(int p) {
        this.p = p;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAnswer_as_hint(List<Content> answer_as_hint) {
        this.answer_as_hint = answer_as_hint;
    }

    public void setReorders(List<Content> reorders) {
        this.reorders = reorders;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    /**
     * No user answer is stored: this always returns null, and setAnswersOfUser ignores its
     * argument.
     */
    @Override
    public Object getAnswersOfUser() {
        return null;
    }

    @Override
    public void setAnswersOfUser(Object answers) {
        // Do nothing
    }

    @Override
    public QuestionType getType() {
        return QuestionType.REORDER;
    }

    @Override
    public String getQuestionImage() {
        return null;
    }

    @Override
    public String getQuestionAudio() {
        return null;
    }

    @Override
    public String getHelpText() {
        return help_text;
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
     * Reads in the order writeToParcel writes: iid, id, ntype, type and content, then
     * answer_as_hint, reorders and answers, then help_text, sw, depth, p and both feedback
     * strings. Each list is rebuilt with its element type's CREATOR, and a list written as null
     * comes back null.
     */
    public Reorder(Parcel in) {
        this.iid = in.readString();
        this.id = in.readString();
        this.ntype = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.answer_as_hint = in.createTypedArrayList(Content.CREATOR);
        this.reorders = in.createTypedArrayList(Content.CREATOR);
        this.answers = in.createTypedArrayList(Answer.CREATOR);
        this.help_text = in.readString();
        this.sw = in.readInt();
        this.depth = in.readInt();
        this.p = in.readInt();
        this.feedbackTrue = in.readString();
        this.feedbackFalse = in.readString();
    }
    public int describeContents() {
        return 0;
    }

    /**
     * Lists go out through writeTypedList, which needs Parcelable elements. The reading side must
     * use createTypedArrayList with the matching CREATOR at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iid);
        dest.writeString(this.id);
        dest.writeString(this.ntype);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeTypedList(this.answer_as_hint);
        dest.writeTypedList(this.reorders);
        dest.writeTypedList(this.answers);
        dest.writeString(this.help_text);
        dest.writeInt(this.sw);
        dest.writeInt(this.depth);
        dest.writeInt(this.p);
        dest.writeString(this.feedbackTrue);
        dest.writeString(this.feedbackFalse);
    }

    /**
     * Lets Android rebuild a Reorder, or an array of them, from a parcel through the Parcel
     * constructor.
     */
    public static final Creator<Reorder> CREATOR = new Creator<Reorder>() {
        @Override
        public Reorder createFromParcel(Parcel in) {
            return new Reorder(in);
        }

        @Override
        public Reorder[] newArray(int size) {
            return new Reorder[size];
        }
    };
}
