/*
 * Holds the picture choices for one reading answer set, each with a vname, an avatar string and a
 * correctness flag, and sends them between Android components through a Parcel. The outer list
 * uses writeTypedList and createTypedArrayList, which store no per-element class name and rely on
 * ItemAnswer.CREATOR to rebuild each item. Each ItemAnswer writes vname, avatar and flag, and its
 * Parcel constructor must read them back in that order.
 */
package co.ixsavan.vieted.entities.vocabsets.answer.reading;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

import java.util.List;

public class ReadingNameSelectPicAnswer implements IVocabsetAnswer {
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
        // The size is written first, then each item through its own writeToParcel; a null list is
        // written as size -1.
        dest.writeTypedList(listAnswers);
    }

    public ReadingNameSelectPicAnswer() {
    }

    public ReadingNameSelectPicAnswer(Parcel in) {
        // createTypedArrayList returns null for a stored size of -1, so null comes back as null.
        // Three stored items come back as a new ArrayList of three ItemAnswer objects.
        this.listAnswers = in.createTypedArrayList(ItemAnswer.CREATOR);
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object.
     */
    public static final Parcelable.Creator<ReadingNameSelectPicAnswer> CREATOR = new Parcelable.Creator<ReadingNameSelectPicAnswer>() {
        @Override
        public ReadingNameSelectPicAnswer createFromParcel(Parcel source) {
            return new ReadingNameSelectPicAnswer(source);
        }

        @Override
        public ReadingNameSelectPicAnswer[] newArray(int size) {
            return new ReadingNameSelectPicAnswer[size];
        }
    };

    public static class ItemAnswer implements Parcelable {
        public String vname;
        public String avatar;
        public boolean isCorrect;

        public String getAvatar() {
            return avatar;
        }

        public String getVname() {
            return vname;
        }

        public boolean isCorrect() {
            return isCorrect;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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
            // Written as vname, avatar, flag; a null avatar is still written as a null string, so
            // later reads stay aligned.
            dest.writeString(this.vname);
            dest.writeString(this.avatar);
            dest.writeByte(this.isCorrect ? (byte) 1 : (byte) 0);
        }

        public ItemAnswer() {
        }

        /**
         * Reads in writeToParcel's order; any non-zero byte makes isCorrect true.
         */
        public ItemAnswer(Parcel in) {
            this.vname = in.readString();
            this.avatar = in.readString();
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
