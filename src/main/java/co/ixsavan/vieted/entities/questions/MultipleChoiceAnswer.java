/*
 * Holds one option of a multiple-choice question: its text, avatar, two audio strings and a
 * correctness flag. Gson parses it from its JSON keys, and it is parceled as five fields in a
 * fixed order that the Parcel constructor and writeToParcel share.
 */
package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MultipleChoiceAnswer implements Parcelable {
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("dictaudio")
    public String dictAudio;

    @SerializedName("audio")
    public String audio;

    @SerializedName("text")
    public String text;

    @SerializedName("is_answer")
    public int is_answer;

    public String getAvatar() {
        return avatar;
    }

    public String getDictaudio() {
        return dictAudio;
    }

    public String getAudio() {
        return audio;
    }

    public String getText() {
        return text;
    }

    public int getIsAnswer() {
        return is_answer;
    }

    /**
     * Correct only when is_answer is exactly 1. Any other value counts as wrong, so an option sent
     * with is_answer 0 or 2 reports false.
     */
    public boolean isCorrect() {
        return getIsAnswer() == 1;
    }

    /**
     * Must read avatar, dictAudio, audio, text and is_answer in the same order that writeToParcel
     * writes them.
     */
    public MultipleChoiceAnswer(Parcel in) {
        this.avatar = in.readString();
        this.dictAudio = in.readString();
        this.audio = in.readString();
        this.text = in.readString();
        this.is_answer = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.dictAudio);
        dest.writeString(this.audio);
        dest.writeString(this.text);
        dest.writeInt(this.is_answer);
    }

    public static final Creator<MultipleChoiceAnswer> CREATOR = new Creator<MultipleChoiceAnswer>() {
        @Override
        public MultipleChoiceAnswer createFromParcel(Parcel in) {
            return new MultipleChoiceAnswer(in);
        }

        @Override
        public MultipleChoiceAnswer[] newArray(int size) {
            return new MultipleChoiceAnswer[size];
        }
    };
}
