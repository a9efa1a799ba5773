/*
 * Holds a star rating as a question-shaped object reporting QuestionType.SURVEY. star is its only
 * state and is parceled as a single int. Every other IQuestion method returns null or 0, and setP
 * does nothing, so getP stays 0 whatever value was set.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

public class Survey implements IQuestion {

    public Survey() {

    }

    /**
     * Returns the stored int widened to float, so a rating of 4 reads back as 4.0. setStar accepts
     * only whole numbers.
     */
    public float getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int star;

    @Override
    public QuestionType getType() {
        return QuestionType.SURVEY;
    }

    @Override
    public String getIid() {
        return null;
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
    public String getQuestionImage() {
        return null;
    }

    @Override
    public String getHelpText() {
        return null;
    }

    @Override
    public void setP(int p) {

    }

    @Override
    public int getP() {
        return 0;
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
     * Reads the one int that writeToParcel writes, which is the star value.
     */
    public Survey(Parcel in) {
        this.star = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.star);
    }

    public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };

}
