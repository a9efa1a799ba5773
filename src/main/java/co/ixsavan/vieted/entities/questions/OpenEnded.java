/*
 * Holds a minimal question record with only ntype, content, id, iid, type and p, parsed from JSON
 * by Gson and parceled field by field. Through IQuestion it reports QuestionType.INTRODUCTION and
 * returns null for text, image, audio, help text and both feedbacks. Generic code can reach the
 * content only through getContent. The user's answers are neither stored nor returned.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

import com.google.gson.annotations.SerializedName;

public class OpenEnded implements IQuestion {
    @SerializedName("ntype")
    public String ntype;

    @SerializedName("content")
    public String content;

    @SerializedName("id")
    public String id;

    @SerializedName("iid")
    public String iid;

    @SerializedName("type")
    public int type;

    @SerializedName("p")
    public int p;

    public String getId() {
        return id;
    }

    @Override
    public String getIid() {
        return iid;
    }

    public String getContent() {
        return content;
    }

    public String getNtype() {
        return ntype;
    }

    @Override
    public Object getAnswersOfUser() {
        return null;
    }

    @Override
    public void setAnswersOfUser(Object answers) {
        // Do nothing
    }

    @Override
    public String getHelpText() {
        return null;
    }

    @Override
    public void setP(int p) {
        this.p = p;
    }

    @Override
    public int getP() {
        return p;
    }

    @Override
    public QuestionType getType() {
        return QuestionType.INTRODUCTION;
    }

    @Override
    public String getQuestionImage() {
        return null;
    }

    @Override
    public String getQuestionText() {
        return null;
    }

    @Override
    public String getQuestionAudio() {
        return null;
    }

    @Override
    public String getFeedbackTrue() {
        return null;
    }

    @Override
    public String getFeedbackFalse() {
        return null;
    }

    /**
     * Leaves every field at its default, with null strings and zero ints, until it is assigned.
     */
    public OpenEnded() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ntype first, then id and iid, an order unlike the other question types here. The
     * Parcel constructor below reads in this same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ntype);
        dest.writeString(this.id);
        dest.writeString(this.iid);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.p);
    }

    public OpenEnded(Parcel in) {
        this.ntype = in.readString();
        this.id = in.readString();
        this.iid = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.p = in.readInt();
    }

    /**
     * Lets Android recreate instances from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<OpenEnded> CREATOR = new Parcelable.Creator<OpenEnded>() {

        public OpenEnded createFromParcel(Parcel source) {
            return new OpenEnded(source);
        }

        public OpenEnded[] newArray(int size) {
            return new OpenEnded[size];
        }
    };
}
