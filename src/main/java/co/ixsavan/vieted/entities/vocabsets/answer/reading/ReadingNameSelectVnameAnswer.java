/*
 * Holds the choices for one reading answer set as vname strings, each with a flag for whether it
 * is correct, and passes them between Android components through a Parcel. writeTypedList sends
 * the list size and then each ItemAnswer via its writeToParcel. createTypedArrayList reads the
 * size and calls ItemAnswer.CREATOR once per item. Each item keeps vname before flag on both
 * sides.
 */
package co.ixsavan.vieted.entities.vocabsets.answer.reading;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

import java.util.List;

public class ReadingNameSelectVnameAnswer implements IVocabsetAnswer {
    public List<ItemAnswer> listAnswers;

    public List<ItemAnswer> getListAnswers() {
        return listAnswers;
    }

    public void setListAnswers(List<ItemAnswer> listAnswers) {
        this.listAnswers = listAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as size -1, and the reading side then returns null rather than an
        // empty list.
        dest.writeTypedList(listAnswers);
    }

    public ReadingNameSelectVnameAnswer() {
    }

    public ReadingNameSelectVnameAnswer(Parcel in) {
        // Two items written here come back as a new ArrayList of two ItemAnswer objects built in
        // the same order.
        this.listAnswers = in.createTypedArrayList(ItemAnswer.CREATOR);
    }

    /**
     * Parcel code looks up this public static field by the name CREATOR.
     */
    public static final Parcelable.Creator<ReadingNameSelectVnameAnswer> CREATOR = new Parcelable.Creator<ReadingNameSelectVnameAnswer>() {
        @Override
        public ReadingNameSelectVnameAnswer createFromParcel(Parcel source) {
            return new ReadingNameSelectVnameAnswer(source);
        }

        @Override
        public ReadingNameSelectVnameAnswer[] newArray(int size) {
            return new ReadingNameSelectVnameAnswer[size];
        }
    };

    public static class ItemAnswer implements Parcelable {
        public String vname;
        public boolean isCorrect;

        public String getVname() {
            return vname;
        }

        public boolean isCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(boolean correct) {
            isCorrect = correct;
        }

        public void setVname(String name) {
            this.vname = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.vname);
            // The boolean is stored as byte 1 for true and 0 for false.
            dest.writeByte(this.isCorrect ? (byte) 1 : (byte) 0);
        }

        public ItemAnswer() {
        }

        /**
         * Reads vname and then the flag, matching writeToParcel; swapping either side alone
         * misreads both fields. Any non-zero byte counts as true.
         */
        public ItemAnswer(Parcel in) {
            this.vname = in.readString();
            this.isCorrect = in.readByte() != 0;
        }

        /**
         * Used by createTypedArrayList in the outer class to build each item from the Parcel.
         */
        public static final Parcelable.Creator<ItemAnswer> CREATOR = new Parcelable.Creator<ItemAnswer>() {
            @Override
            public ItemAnswer createFromParcel(Parcel source) {
                return new ItemAnswer(source);
            }

            @Override
            public ItemAnswer[] newArray(int size) {
                return new ItemAnswer[size];
            }
        };
    }
}
