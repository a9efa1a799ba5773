/*
 * Represents a listening question that plays an Audio clip and asks the learner to select a
 * Vietnamese name from a ListenAndSelectVnameAnswer. The audio path and the phonetic both come
 * from the attached Audio, and each is null when no Audio is set. getVname returns null, because
 * the Vietnamese names are the answer options rather than a property of the question. The parcel
 * layout is learnState, then audio, then answer, and the Parcel constructor mirrors it through
 * super(in) and two readParcelable calls.
 */
package co.ixsavan.vieted.entities.vocabsets.question.listening;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectVnameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

/**
 * @Package co.ixsavan.vieted.entities.vocabsets.question.listening
 */
public class ListenAndSelectVnameQuestion extends IVocabsetQuestion
{
    public Audio audio;
    public ListenAndSelectVnameAnswer answer;

    public ListenAndSelectVnameQuestion()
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
        // Null-safe: a question without Audio yields a null path.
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
        return VocabsetType.LISTEN_SELECT_VNAME;
    }

    @Override
    public String getVname()
    {
        // Always null here, so display code must not rely on it for this type.
        return null;
    }

    public void setAnswer(ListenAndSelectVnameAnswer answer)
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
        // Writes the inherited learnState first, since super(in) consumes it first when the parcel
        // is read back.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.audio, flags);
        // The answer comes after the audio. Changing this order without matching the constructor
        // would mismatch the fields on restore.
        dest.writeParcelable(this.answer, flags);
    }

    public ListenAndSelectVnameQuestion(Parcel in)
    {
        super(in);
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        // ListenAndSelectVnameAnswer's class loader lets readParcelable find its creator during
        // unmarshalling.
        this.answer = in.readParcelable(ListenAndSelectVnameAnswer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenAndSelectVnameQuestion> CREATOR = new Parcelable.Creator<ListenAndSelectVnameQuestion>()
    {
        @Override
        public ListenAndSelectVnameQuestion createFromParcel(Parcel source)
        {
            return new ListenAndSelectVnameQuestion(source);
        }

        @Override
        public ListenAndSelectVnameQuestion[] newArray(int size)
        {
            return new ListenAndSelectVnameQuestion[size];
        }
    };
}
