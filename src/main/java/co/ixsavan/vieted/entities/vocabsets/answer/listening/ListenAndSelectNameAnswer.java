/*
 * Holds the choices for one answer set, each a name string with a flag for whether it is correct,
 * and moves them between Android components inside a Parcel. The outer class writes its list with
 * writeTypedList, which calls each ItemAnswer's writeToParcel in turn. The Parcel constructor
 * rebuilds the list through ItemAnswer.CREATOR. Writer and reader must keep the same field order.
 */
package co.ixsavan.vieted.entities.vocabsets.answer.listening;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

import java.util.List;

public class ListenAndSelectNameAnswer implements IVocabsetAnswer {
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
        // Writes the size and then each item; a null list is written as size -1, which
        // createTypedArrayList reads back as null, so null survives the round trip.
        dest.writeTypedList(listAnswers);
    }

    public ListenAndSelectNameAnswer() {
    }

    public ListenAndSelectNameAnswer(Parcel in) {
        // Two items written as size 2 come back as a new ArrayList of two ItemAnswer objects built
        // by ItemAnswer.CREATOR.
        this.listAnswers = in.createTypedArrayList(ItemAnswer.CREATOR);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel.
     */
    public static final Parcelable.Creator<ListenAndSelectNameAnswer> CREATOR = new Parcelable.Creator<ListenAndSelectNameAnswer>() {
        @Override
        public ListenAndSelectNameAnswer createFromParcel(Parcel source) {
            return new ListenAndSelectNameAnswer(source);
        }

        @Override
        public ListenAndSelectNameAnswer[] newArray(int size) {
            return new ListenAndSelectNameAnswer[size];
        }
    };

    public static class ItemAnswer implements Parcelable {
        public String name;
        public boolean isCorrect;

        public String getName() {
            return name;
        }

        public boolean isCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(boolean isCorrect) {
            this.isCorrect = isCorrect;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // The boolean goes as one byte, 1 for true and 0 for false.
            dest.writeByte(this.isCorrect ? (byte) 1 : (byte) 0);
        }

        public ItemAnswer() {
        }

        /**
         * Reads name and then the flag, the order writeToParcel wrote them; changing only one side
         * shifts every later read. Any non-zero byte reads as true.
         */
        public ItemAnswer(Parcel in) {
            this.name = in.readString();
            this.isCorrect = in.readByte() != 0;
        }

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
