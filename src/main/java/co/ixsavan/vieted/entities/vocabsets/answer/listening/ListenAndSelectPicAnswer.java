/*
 * Holds the picture choices for one answer set, each with a name, an avatar string and a
 * correctness flag, and carries them between Android components as a Parcelable. Unlike the
 * typed-list classes, the outer list goes out through writeList, which tags each element with its
 * class name. It comes back through readList into a fresh ArrayList, using ItemAnswer's class
 * loader to resolve that name.
 */
package co.ixsavan.vieted.entities.vocabsets.answer.listening;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

import java.util.ArrayList;
import java.util.List;

public class ListenAndSelectPicAnswer implements IVocabsetAnswer {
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
        // writeList stores the size and then each element as a tagged value; a null list is stored
        // as size -1.
        dest.writeList(this.listAnswers);
    }

    public ListenAndSelectPicAnswer() {
    }

    public ListenAndSelectPicAnswer(Parcel in) {
        // The list is made here because readList only fills a list it is given; a stored size of
        // -1 adds nothing, so a null list comes back empty, not null.
        this.listAnswers = new ArrayList<ItemAnswer>();
        // The class loader lets the Parcel find ItemAnswer from the class name tagged on each
        // element.
        in.readList(this.listAnswers, ItemAnswer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenAndSelectPicAnswer> CREATOR = new Parcelable.Creator<ListenAndSelectPicAnswer>() {
        @Override
        public ListenAndSelectPicAnswer createFromParcel(Parcel source) {
            return new ListenAndSelectPicAnswer(source);
        }

        @Override
        public ListenAndSelectPicAnswer[] newArray(int size) {
            return new ListenAndSelectPicAnswer[size];
        }
    };

    public static class ItemAnswer implements Parcelable {
        public String name;
        public String avatar;
        public boolean isCorrect;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public boolean isCorrect() {
            return isCorrect;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIsCorrect(boolean isCorrect) {
            this.isCorrect = isCorrect;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields go out as name, avatar, flag; the Parcel constructor reads the same three in
            // the same order. An item named "cat" with a null avatar and correct set writes two
            // strings, the second null, then byte 1.
            dest.writeString(this.name);
            dest.writeString(this.avatar);
            dest.writeByte(this.isCorrect ? (byte) 1 : (byte) 0);
        }

        public ItemAnswer() {
        }

        public ItemAnswer(Parcel in) {
            this.name = in.readString();
            this.avatar = in.readString();
            // Any non-zero byte reads as true.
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
