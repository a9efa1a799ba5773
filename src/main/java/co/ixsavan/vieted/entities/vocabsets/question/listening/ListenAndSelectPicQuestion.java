/*
 * Represents a listening question that plays an Audio clip and asks the learner to choose a
 * picture from a ListenAndSelectPicAnswer. getAudioPath and getPhonetic both read from the
 * attached Audio and return null when it is absent. getVname always returns null for this type.
 * Parceling stores the inherited learnState, then the audio, then the answer, and the Parcel
 * constructor restores them in that same sequence.
 */
package co.ixsavan.vieted.entities.vocabsets.question.listening;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectPicAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

/**
 * @Package co.ixsavan.vieted.entities.vocabsets.question.listening
 */
public class ListenAndSelectPicQuestion extends IVocabsetQuestion
{
    public Audio audio;
    public ListenAndSelectPicAnswer answer;

    public ListenAndSelectPicQuestion()
    {
    }

    @Override
    public IVocabsetAnswer getAnswer()
    {
        return answer;
    }

    public Audio getAudio()
    {
        return audio;
    }

    @Override
    public String getAudioPath()
    {
        // If audio is null, both this and getPhonetic return null instead of throwing.
        return audio == null ? null : audio.getMp3();
    }

    @Override
    public String getPhonetic()
    {
        return audio == null ? null : audio.getPhonetics();
    }

    @Override
    public VocabsetType getType()
    {
        return VocabsetType.LISTEN_SELECT_PICTURE;
    }

    @Override
    public String getVname()
    {
        // This question type carries no Vietnamese name, so callers must handle null.
        return null;
    }

    public void setAnswer(ListenAndSelectPicAnswer answer)
    {
        this.answer = answer;
    }

    public void setAudio(Audio audio)
    {
        this.audio = audio;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // learnState goes first to match the super(in) call at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.audio, flags);
        // The answer follows the audio. The reader depends on this order, so the write order and
        // the read order must change together.
        dest.writeParcelable(this.answer, flags);
    }

    public ListenAndSelectPicQuestion(Parcel in)
    {
        super(in);
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        // The answer is read with ListenAndSelectPicAnswer's class loader, so the unmarshaller can
        // resolve its creator.
        this.answer = in.readParcelable(ListenAndSelectPicAnswer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenAndSelectPicQuestion> CREATOR = new Parcelable.Creator<ListenAndSelectPicQuestion>()
    {
        @Override
        public ListenAndSelectPicQuestion createFromParcel(Parcel source)
        {
            return new ListenAndSelectPicQuestion(source);
        }

        @Override
        public ListenAndSelectPicQuestion[] newArray(int size)
        {
            return new ListenAndSelectPicQuestion[size];
        }
    };
}
