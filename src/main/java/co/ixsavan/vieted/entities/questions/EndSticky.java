/*
 * Marks the end of a question sequence as an IQuestion whose getType is always END_STICKY. The
 * JSON type field is stored and parceled but never consulted. Every content getter returns null,
 * getP always returns 0, and both setters ignore their arguments, so answers and progress are
 * never kept on this object. Only iid, id, ntype and type are parceled.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

import com.google.gson.annotations.SerializedName;

public class EndSticky implements IQuestion {

    @SerializedName("iid")
    public String iid;

    @SerializedName("id")
    public String id;

    @SerializedName("ntype")
    public String ntype;

    @SerializedName("type")
    public int type;

    public EndSticky() {

    }

    @Override
    public String getIid() {
        return iid;
    }

    @Override
    public Object getAnswersOfUser() {
        return null;
    }

    @Override
    public String getFeedbackFalse() {
        return null;
    }

    @Override
    public String getFeedbackTrue() {
        return null;
    }

    @Override
    public String getHelpText() {
        return null;
    }

    @Override
    public QuestionType getType() {
        return QuestionType.END_STICKY;
    }

    /**
     * Always 0, because setP below does not store anything.
     */
    @Override
    public int getP() {
        return 0;
    }

    @Override
    public String getQuestionAudio() {
        return null;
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
    public void setAnswersOfUser(Object val) {

    }

    @Override
    public void setP(int p) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four parsed fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iid);
        dest.writeString(this.id);
        dest.writeString(this.ntype);
        dest.writeInt(this.type);
    }

    public EndSticky(Parcel in) {
        this.iid = in.readString();
        this.id = in.readString();
        this.ntype = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<EndSticky> CREATOR = new Parcelable.Creator<EndSticky>() {
        @Override
        public EndSticky createFromParcel(Parcel source) {
            return new EndSticky(source);
        }

        @Override
        public EndSticky[] newArray(int size) {
            return new EndSticky[size];
        }
    };
}
