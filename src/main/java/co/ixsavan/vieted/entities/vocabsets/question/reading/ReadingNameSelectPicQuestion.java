/*
 * Holds a reading question of type READING_NAME_SELECT_PICTURE: an Audio clip, a name string and a
 * ReadingNameSelectPicAnswer, exposed through the IVocabsetQuestion contract. The object passes
 * between Android components as a Parcelable. writeToParcel lets the superclass write its part
 * first, then writes audio, name and answer. The Parcel constructor reads those same fields back
 * in that exact order.
 */
package co.ixsavan.vieted.entities.vocabsets.question.reading;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectPicAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

public class ReadingNameSelectPicQuestion extends IVocabsetQuestion {
    public Audio audio;
    public String name;
    public ReadingNameSelectPicAnswer answer;

    /**
     * The no-argument constructor leaves every field null until the setters fill it.
     */
    public ReadingNameSelectPicQuestion() {}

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

    public void setAnswer(ReadingNameSelectPicAnswer answer) {
        this.answer = answer;
    }

    @Override
    public String getAudioPath() {
        // Returns null when no Audio is set, instead of throwing a NullPointerException.
        return audio != null ? audio.getMp3() : null;
    }

    @Override
    public String getPhonetic() {
        // This question type carries no phonetic text, so callers get null here and from getVname.
        return null;
    }

    @Override
    public VocabsetType getType() {
        return VocabsetType.READING_NAME_SELECT_PICTURE;
    }

    @Override
    public String getVname() {
        return null;
    }

    public static final Parcelable.Creator<ReadingNameSelectPicQuestion> CREATOR = new Creator<ReadingNameSelectPicQuestion>() {
        @Override
        public ReadingNameSelectPicQuestion createFromParcel(Parcel source) {
            return new ReadingNameSelectPicQuestion(source);
        }

        @Override
        public ReadingNameSelectPicQuestion[] newArray(int size) {
            return new ReadingNameSelectPicQuestion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This order must mirror the Parcel constructor. A new field has to go in the same
        // position on both sides, or every later read picks up the wrong data.
        dest.writeParcelable(audio, flags);
        dest.writeString(name);
        dest.writeParcelable(answer, flags);
    }

    public ReadingNameSelectPicQuestion(Parcel  parcel){
        super(parcel);

        // Each nested Parcelable is read with its own class's loader, so the Parcel can rebuild
        // the concrete Audio and answer types.
        audio = parcel.readParcelable(Audio.class.getClassLoader());
        name = parcel.readString();
        answer = parcel.readParcelable(ReadingNameSelectPicAnswer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
