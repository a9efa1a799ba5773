/*
 * Holds a spelling question whose type is not fixed: getType returns whatever VocabsetType is
 * stored in spellType, which may be null. Besides audio and name it carries a vname string.
 * getPhonetic and getAudioPath both read from the Audio object and return null when none is set.
 * Parcelling writes audio, vname, name and then the type as an int, and the Parcel constructor
 * reads them back in the same order.
 */
package co.ixsavan.vieted.entities.vocabsets.question.spell;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

public class SpellQuestion extends IVocabsetQuestion {
    public Audio audio;
    public String vname;
    public String name;
    public VocabsetType spellType;

    public SpellQuestion() {}

    public Audio getAudio() {
        return audio;
    }

    public String getName() {
        return name;
    }

    public VocabsetType getSpellType() {
        return spellType;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpellType(VocabsetType spellType) {
        this.spellType = spellType;
    }

    @Override
    public String getPhonetic() {
        return audio != null ? audio.getPhonetics() : null;
    }

    @Override
    public String getAudioPath() {
        return audio != null ? audio.getMp3() : null;
    }

    @Override
    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    @Override
    public VocabsetType getType() {
        // Unlike the fixed-type questions, this returns null until setSpellType has been called.
        return spellType;
    }

    @Override
    public IVocabsetAnswer getAnswer() {
        // No answer object is kept for spelling questions.
        return null;
    }

    public static final Parcelable.Creator<SpellQuestion> CREATOR = new Creator<SpellQuestion>() {
        @Override
        public SpellQuestion createFromParcel(Parcel source) {
            return new SpellQuestion(source);
        }

        @Override
        public SpellQuestion[] newArray(int size) {
            return new SpellQuestion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(audio, flags);
        // vname is written before name, and the constructor reads them in that order. Swapping
        // either side alone would swap the two strings.
        dest.writeString(vname);
        dest.writeString(name);
        // -1 marks a missing type
        dest.writeInt(spellType == null ? -1 : spellType.ordinal());
    }

    public SpellQuestion(Parcel parcel){
        super(parcel);
        audio = parcel.readParcelable(Audio.class.getClassLoader());
        vname = parcel.readString();
        name = parcel.readString();
        // The int is an enum ordinal. For a spellType at ordinal 3, the writer stores 3 and
        // values()[3] restores the same constant, while -1 comes back as null. Ordinals follow
        // VocabsetType's declaration order, so the writer and the reader must see the same enum.
        int type = parcel.readInt();
        spellType = type == -1 ? null : VocabsetType.values()[type];
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
