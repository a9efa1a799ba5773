/*
 * Holds a translate question of type TRANSLATE_VNAME_SELECT_NAME: an Audio clip, a vname string
 * and a TranslateVnameSelectNameAnswer. The vname is set through setVname and read only through
 * the overridden getVname. Audio-derived values come from the Audio object and are null without
 * one. Parcelling writes the superclass state, then audio, vname and answer, and the Parcel
 * constructor reads them back in that order.
 */
package co.ixsavan.vieted.entities.vocabsets.question.translate;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslateVnameSelectNameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

public class TranslateVnameSelectNameQuestion extends IVocabsetQuestion {
    public Audio audio;
    public String vname;
    public TranslateVnameSelectNameAnswer answer;

    /**
     * Starts with every field null until the setters run.
     */
    public TranslateVnameSelectNameQuestion() {}

    public Audio getAudio() {
        return audio;
    }

    @Override
    public IVocabsetAnswer getAnswer() {
        return answer;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setAnswer(TranslateVnameSelectNameAnswer answer) {
        this.answer = answer;
    }

    @Override
    public String getAudioPath() {
        return audio != null ? audio.getMp3() : null;
    }

    @Override
    public VocabsetType getType() {
        return VocabsetType.TRANSLATE_VNAME_SELECT_NAME;
    }

    @Override
    public String getPhonetic() {
        // Returns null when no Audio is set, as getAudioPath does.
        return audio != null ? audio.getPhonetics() : null;
    }

    @Override
    public String getVname() {
        // Unlike most question types, this one returns the stored vname, which is null if never
        // set.
        return vname;
    }

    public static final Parcelable.Creator<TranslateVnameSelectNameQuestion> CREATOR = new Creator<TranslateVnameSelectNameQuestion>() {
        @Override
        public TranslateVnameSelectNameQuestion createFromParcel(Parcel source) {
            return new TranslateVnameSelectNameQuestion(source);
        }

        @Override
        public TranslateVnameSelectNameQuestion[] newArray(int size) {
            return new TranslateVnameSelectNameQuestion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(audio, flags);
        // Must stay in the same order as the reads in the Parcel constructor, or the fields would
        // be restored from the wrong data.
        dest.writeString(vname);
        dest.writeParcelable(answer, flags);
    }

    public TranslateVnameSelectNameQuestion(Parcel parcel){
        super(parcel);

        // Class loaders are passed so the Parcel can rebuild the concrete Audio and answer
        // objects.
        audio = parcel.readParcelable(Audio.class.getClassLoader());
        vname = parcel.readString();
        answer = parcel.readParcelable(TranslateVnameSelectNameAnswer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
