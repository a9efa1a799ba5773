/*
 * Base class for vocabulary-set questions. It records whether and how the learner answered a
 * question, and leaves the answer, type, phonetic, audio and Vietnamese-text accessors to
 * subclasses. Its learnState is the first int in each subclass parcel, because the subclasses here
 * call super.writeToParcel and super(in) before handling their own fields.
 */
package co.ixsavan.vieted.entities.vocabsets.question;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

/**
 * @Package co.ixsavan.vieted.entities.vocabsets.question
 */
public abstract class IVocabsetQuestion implements Parcelable
{
    public static final int STATE_NOT_LEARNT = 0;
    public static final int STATE_LEARNT_INCORRECT = 1;
    /**
     * The three states are 0, 1 and 3, so compare against these constants instead of assuming a
     * contiguous range.
     */
    public static final int STATE_LEARNT_CORRECT = 3;

    public int learnState;

    public IVocabsetQuestion()
    {
        this.learnState = STATE_NOT_LEARNT;
    }

    public void correct()
    {
        // Overwrites any earlier state. For example, incorrect() followed by correct() leaves 3.
        this.learnState = STATE_LEARNT_CORRECT;
    }

    public int getLearnState()
    {
        return learnState;
    }

    public void incorrect()
    {
        this.learnState = STATE_LEARNT_INCORRECT;
    }

    public abstract IVocabsetAnswer getAnswer();

    public abstract VocabsetType getType();

    public abstract String getPhonetic();

    public abstract String getAudioPath();

    public abstract String getVname();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.learnState);
    }

    public IVocabsetQuestion(Parcel in)
    {
        // The int is stored as read, with no check that it matches one of the three constants.
        this.learnState = in.readInt();
    }
}
