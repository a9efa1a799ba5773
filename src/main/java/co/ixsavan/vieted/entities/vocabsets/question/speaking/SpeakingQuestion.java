/*
 * Holds a speaking question: an Audio clip and a name, with no answer object, so getAnswer returns
 * null and getType reports SPEAKING. It is Parcelable: writeToParcel appends audio and name after
 * the superclass fields, and the Parcel constructor reads them back in that order.
 */
package co.ixsavan.vieted.entities.vocabsets.question.speaking;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

public class SpeakingQuestion extends IVocabsetQuestion {
    public Audio audio;
    public String name;

    public SpeakingQuestion() {
    }

    public Audio getAudio() {
        return audio;
    }

    public String getName() {
        return name;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAudioPath() {
        // Returns null when no Audio is set, rather than throwing.
        return audio != null ? audio.getMp3() : null;
    }

    @Override
    public String getVname() {
        return null;
    }

    @Override
    public String getPhonetic() {
        return null;
    }

    @Override
    public VocabsetType getType() {
        return VocabsetType.SPEAKING;
    }

    @Override
    public IVocabsetAnswer getAnswer() {
        // Speaking questions store no answer, so anything reading the answer must handle null.
        return null;
    }

    public static final Parcelable.Creator<SpeakingQuestion> CREATOR = new Creator<SpeakingQuestion>() {
        @Override
        public SpeakingQuestion createFromParcel(Parcel source) {
            return new SpeakingQuestion(source);
        }

        @Override
        public SpeakingQuestion[] newArray(int size) {
            return new SpeakingQuestion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Keep this order in step with the Parcel constructor below, which reads audio and then
        // name.
        dest.writeParcelable(audio, flags);
        dest.writeString(name);
    }

    public SpeakingQuestion(Parcel in) {
        super(in);
        audio = in.readParcelable(Audio.class.getClassLoader());
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
