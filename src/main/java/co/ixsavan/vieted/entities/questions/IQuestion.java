/*
 * Gives one contract to different question kinds, such as Inline, Introduction and EndSticky, for
 * identity, type, progress value p, feedback, help text and question media, plus a slot for the
 * user's answers. The interface extends Parcelable, so every question can be parceled.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;

public interface IQuestion extends Parcelable {

    Object getAnswersOfUser();

    String getIid();

    String getFeedbackFalse();

    String getFeedbackTrue();

    String getHelpText();

    QuestionType getType();

    int getP();

    String getQuestionAudio();

    String getQuestionImage();

    String getQuestionText();

    void setAnswersOfUser(Object value);

    void setP(int p);
}
