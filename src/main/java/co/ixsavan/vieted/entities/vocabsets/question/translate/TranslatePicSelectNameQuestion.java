/*
 * Holds a translate question of type TRANSLATE_PICTURE_SELECT_NAME: an Audio clip, an avatar
 * string and a TranslatePicSelectNameAnswer. getAudioPath and getPhonetic both read from the Audio
 * object and return null when it is absent, while getVname returns null. As a Parcelable it writes
 * the superclass state, then audio, avatar and answer. The Parcel constructor reads them back in
 * the same sequence.
 */
package co.ixsavan.vieted.entities.vocabsets.question.translate;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslatePicSelectNameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

public class TranslatePicSelectNameQuestion extends IVocabsetQuestion {
    public Audio audio;
    public String avatar;
    public TranslatePicSelectNameAnswer answer;

    /**
     * All fields start null and are filled through the setters.
     */
    public TranslatePicSelectNameQuestion() {}

    public Audio getAudio() {
        return audio;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public IVocabsetAnswer getAnswer() {
        return answer;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAnswer(TranslatePicSelectNameAnswer answer) {
        this.answer = answer;
    }

    @Override
    public String getAudioPath() {
        return audio != null ? audio.getMp3() : null;
    }

    @Override
    public VocabsetType getType() {
        return VocabsetType.TRANSLATE_PICTURE_SELECT_NAME;
    }

    @Override
    public String getPhonetic() {
        // Takes the phonetic text from the Audio object, so a question without audio has no
        // phonetic.
        return audio != null ? audio.getPhonetics() : null;
    }

    @Override
    public String getVname() {
        // This type stores no vname.
        return null;
    }

    public static final Parcelable.Creator<TranslatePicSelectNameQuestion> CREATOR = new Creator<TranslatePicSelectNameQuestion>() {
        @Override
        public TranslatePicSelectNameQuestion createFromParcel(Parcel source) {
            return new TranslatePicSelectNameQuestion(source);
        }

        @Override
        public TranslatePicSelectNameQuestion[] newArray(int size) {
            return new TranslatePicSelectNameQuestion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(audio, flags);
        // The avatar string goes between the two Parcelables, matching the read order in the
        // Parcel constructor.
        dest.writeString(avatar);
        dest.writeParcelable(answer, flags);
    }

    public TranslatePicSelectNameQuestion(Parcel parcel){
        super(parcel);

        // Reads must follow the write order exactly. Each nested object is created with its own
        // class's loader.
        audio = parcel.readParcelable(Audio.class.getClassLoader());
        avatar = parcel.readString();
        answer = parcel.readParcelable(TranslatePicSelectNameAnswer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
