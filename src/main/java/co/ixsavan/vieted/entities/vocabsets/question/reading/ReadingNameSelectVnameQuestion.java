/*
 * Holds a reading question of type READING_NAME_SELECT_VNAME: an Audio clip, a name string and a
 * ReadingNameSelectVnameAnswer. getAnswer hands the stored answer back under the IVocabsetAnswer
 * type, and getAudioPath reads the mp3 from the Audio object. As a Parcelable, the superclass
 * state is written first, then audio, name and answer. The Parcel constructor restores them in the
 * same order after calling super.
 */
package co.ixsavan.vieted.entities.vocabsets.question.reading;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectVnameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

public class ReadingNameSelectVnameQuestion extends IVocabsetQuestion {
    public Audio audio;
    public String name;
    public ReadingNameSelectVnameAnswer answer;

    /**
     * Creates an empty question whose fields stay null until set.
     */
    public ReadingNameSelectVnameQuestion() {}

    public Audio getAudio() {
        return audio;
    }

    public String getName() {
        return name;
    }

    @Override
    public IVocabsetAnswer getAnswer() {
        return answer;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAnswer(ReadingNameSelectVnameAnswer answer) {
        this.answer = answer;
    }

    @Override
    public String getAudioPath() {
        // Returns null rather than failing when audio has not been set.
        return audio != null ? audio.getMp3() : null;
    }

    @Override
    public String getPhonetic() {
        // Neither phonetic text nor a vname is stored for this type, so both getters return null.
        return null;
    }

    @Override
    public VocabsetType getType() {
        return VocabsetType.READING_NAME_SELECT_VNAME;
    }

    @Override
    public String getVname() {
        return null;
    }

    public static final Parcelable.Creator<ReadingNameSelectVnameQuestion> CREATOR = new Creator<ReadingNameSelectVnameQuestion>() {
        @Override
        public ReadingNameSelectVnameQuestion createFromParcel(Parcel source) {
            return new ReadingNameSelectVnameQuestion(source);
        }

        @Override
        public ReadingNameSelectVnameQuestion[] newArray(int size) {
            return new ReadingNameSelectVnameQuestion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the same order the Parcel constructor reads. Reordering one side without the
        // other would put the name bytes into audio or answer.
        dest.writeParcelable(audio, flags);
        dest.writeString(name);
        dest.writeParcelable(answer, flags);
    }

    public ReadingNameSelectVnameQuestion(Parcel parcel){
        super(parcel);
        // Nested objects use their own class loaders so the Parcel can create the right concrete
        // classes.
        audio = parcel.readParcelable(Audio.class.getClassLoader());
        name = parcel.readString();
        answer = parcel.readParcelable(ReadingNameSelectVnameAnswer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
