/*
 * Represents a listening question that plays an Audio clip and asks the learner to pick a name
 * from a ListenAndSelectNameAnswer. This type offers neither a phonetic string nor a Vietnamese
 * name, and both getters return null. getAudioPath gives the clip's mp3 path, or null when no
 * Audio is set. The parcel holds learnState first, then the audio, then the answer. The Parcel
 * constructor reads them back in the same order through super(in) and two readParcelable calls.
 */
package co.ixsavan.vieted.entities.vocabsets.question.listening;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectNameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

/**
 * @Package co.ixsavan.vieted.entities.vocabsets.question.listening
 */
public class ListenAndSelectNameQuestion extends IVocabsetQuestion
{
    public Audio audio;
    public ListenAndSelectNameAnswer answer;

    public ListenAndSelectNameQuestion()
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
        // Returns null rather than throwing when no audio has been attached.
        return audio == null ? null : audio.getMp3();
    }

    @Override
    public String getPhonetic()
    {
        // Unlike the picture and Vietnamese-name listening questions, this one returns no phonetic
        // even when audio is present.
        return null;
    }

    @Override
    public VocabsetType getType()
    {
        return VocabsetType.LISTEN_SELECT_NAME;
    }

    @Override
    public String getVname()
    {
        return null;
    }

    public void setAnswer(ListenAndSelectNameAnswer answer)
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
        // The base learnState int has to be written first, because the Parcel constructor reads it
        // first through super(in).
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.audio, flags);
        // The answer is written after the audio. Reordering these lines without also changing the
        // constructor would give each field the other's data.
        dest.writeParcelable(this.answer, flags);
    }

    public ListenAndSelectNameQuestion(Parcel in)
    {
        super(in);
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        // Each nested Parcelable is read with its own class's loader so the unmarshaller can
        // locate its creator.
        this.answer = in.readParcelable(ListenAndSelectNameAnswer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenAndSelectNameQuestion> CREATOR = new Parcelable.Creator<ListenAndSelectNameQuestion>()
    {
        @Override
        public ListenAndSelectNameQuestion createFromParcel(Parcel source)
        {
            return new ListenAndSelectNameQuestion(source);
        }

        @Override
        public ListenAndSelectNameQuestion[] newArray(int size)
        {
            return new ListenAndSelectNameQuestion[size];
        }
    };
}
