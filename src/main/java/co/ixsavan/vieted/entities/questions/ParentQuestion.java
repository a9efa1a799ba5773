/*
 * Groups child questions under an introduction. It copies the introduction's iid, audio, content
 * and help text, reports itself as QuestionType.PARENT_QUESTION and collects children in
 * mQuestionList through addChildQuestion. Its parcel form holds no data, because writeToParcel
 * writes nothing and the Parcel constructor reads nothing.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

import java.util.ArrayList;

public class ParentQuestion extends Introduction {
    public ArrayList<IQuestion> mQuestionList;

    /**
     * Only this constructor creates the list. After the no-arg or Parcel constructor it stays
     * null, so getChildSize returns 0 and addChildQuestion would throw a NullPointerException. The
     * copied fields are assigned by reference from the given introduction.
     */
    public ParentQuestion(Introduction introduction) {
        mQuestionList = new ArrayList<>();
        this.iid = introduction.iid;
        this.audio = introduction.audio;
        this.content = introduction.content;
        this.helpText = introduction.helpText;
    }

    @Override
    public QuestionType getType() {
        return QuestionType.PARENT_QUESTION;
    }

    public void addChildQuestion(IQuestion question) {
        mQuestionList.add(question);
    }

    public int getChildSize() {
        return mQuestionList == null ? 0 : mQuestionList.size();
    }

    public ArrayList<IQuestion> getQuestionList() {
        return mQuestionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public ParentQuestion() {
    }

    public ParentQuestion(Parcel in) {
    }

    public static final Parcelable.Creator<ParentQuestion> CREATOR = new Parcelable.Creator<ParentQuestion>() {
        @Override
        public ParentQuestion createFromParcel(Parcel source) {
            return new ParentQuestion(source);
        }

        @Override
        public ParentQuestion[] newArray(int size) {
            return new ParentQuestion[size];
        }
    };
}
