/*
 * Holds the on/off state of three sub-menu options, question, speak and vocab, plus the index of
 * the selected radio choice. It can travel between Android components as a Parcelable. The fields
 * are written to a Parcel and read back in the same fixed order.
 */
package co.ixsavan.vieted.screens.syllabus;

import android.os.Parcel;
import android.os.Parcelable;

public class SubMenuChecked implements Parcelable {

    /**
     * All three options start enabled, and the radio choice starts at SEQUENTIALLY.
     */
    public boolean question = true;
    public boolean speak = true;
    public boolean vocab = true;
    public int indexRadioSelected = SEQUENTIALLY;

    /**
     * These are the values expected in indexRadioSelected. The setter accepts any int without
     * checking it.
     */
    public final static int VIEW = 1;
    public final static int PRACTICE = 2;
    public final static int SEQUENTIALLY = 3;

    public SubMenuChecked() {

    }

    public boolean isQuestion() {
        return question;
    }

    public boolean isSpeak() {
        return speak;
    }

    public boolean isVocab() {
        return vocab;
    }

    public int getIndexRadioSelected() {
        return indexRadioSelected;
    }

    public void setQuestion(boolean question) {
        this.question = question;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }

    public void setVocab(boolean vocab) {
        this.vocab = vocab;
    }

    public void setIndexRadioSelected(int indexRadioSelected) {
        this.indexRadioSelected = indexRadioSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, then the int follows. With the defaults,
        // the bytes are 1, 1, 1 followed by the int 3. The order must match the Parcel constructor
        // exactly.
        dest.writeByte(this.question ? (byte) 1 : (byte) 0);
        dest.writeByte(this.speak ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vocab ? (byte) 1 : (byte) 0);
        dest.writeInt(this.indexRadioSelected);
    }

    public SubMenuChecked(Parcel in) {
        // Any non-zero byte reads back as true.
        this.question = in.readByte() != 0;
        this.speak = in.readByte() != 0;
        this.vocab = in.readByte() != 0;
        this.indexRadioSelected = in.readInt();
    }

    public static final Parcelable.Creator<SubMenuChecked> CREATOR
            = new Parcelable.Creator<SubMenuChecked>() {
        @Override
        public SubMenuChecked createFromParcel(Parcel source) {
            return new SubMenuChecked(source);
        }

        @Override
        public SubMenuChecked[] newArray(int size) {
            return new SubMenuChecked[size];
        }
    };
}
