/*
 * Holds the choices for one answer set as vname strings, each with a flag marking the correct one,
 * and passes them between Android components as a Parcelable. The outer list is written with
 * writeList, which tags each ItemAnswer with its class name, and read back with readList. The read
 * fills a new ArrayList, with ItemAnswer's class loader resolving those tags. Each ItemAnswer
 * writes and reads its vname and flag in a fixed order.
 */
package co.ixsavan.vieted.entities.vocabsets.answer.listening;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

import java.util.ArrayList;
import java.util.List;

public class ListenAndSelectVnameAnswer implements IVocabsetAnswer {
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
        // The size goes first and then each element as a tagged value; a null list is stored as
        // size -1.
        dest.writeList(this.listAnswers);
    }

    public ListenAndSelectVnameAnswer() {
    }

    public ListenAndSelectVnameAnswer(Parcel in) {
        // readList needs an existing list to fill; when the stored size is -1 it adds nothing, so
        // a null list is rebuilt as an empty one.
        this.listAnswers = new ArrayList<ItemAnswer>();
        // Without ItemAnswer's class loader the Parcel could not turn the stored class names back
        // into ItemAnswer objects.
        in.readList(this.listAnswers, ItemAnswer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenAndSelectVnameAnswer> CREATOR = new Parcelable.Creator<ListenAndSelectVnameAnswer>() {
        @Override
        public ListenAndSelectVnameAnswer createFromParcel(Parcel source) {
            return new ListenAndSelectVnameAnswer(source);
        }

        @Override
        public ListenAndSelectVnameAnswer[] newArray(int size) {
            return new ListenAndSelectVnameAnswer[size];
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

        public void setIsCorrect(boolean isCorrect) {
            this.isCorrect = isCorrect;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.vname);
            // The flag takes one byte: 1 for true, 0 for false.
            dest.writeByte(this.isCorrect ? (byte) 1 : (byte) 0);
        }

        public ItemAnswer() {
        }

        /**
         * Must read vname before the flag, the order writeToParcel used. Any non-zero byte gives
         * true.
         */
        public ItemAnswer(Parcel in) {
            this.vname = in.readString();
            this.isCorrect = in.readByte() != 0;
        }

        /**
         * Parcel code looks up this public static CREATOR field by name to rebuild items.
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
