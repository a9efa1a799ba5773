/*
 * Holds the options offered for one picture-based translate question, as a list of ItemAnswer
 * entries that each pair a name with a flag marking whether it is the correct choice. Both the
 * outer object and each item are Android Parcelables. The outer writeToParcel hands the list to
 * writeTypedList, which calls each item's writeToParcel. The Parcel constructor rebuilds the list
 * through ItemAnswer.CREATOR, reading values in the same order they were written.
 */
package co.ixsavan.vieted.entities.vocabsets.answer.translate;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

import java.util.List;

/**
 * @Package co.ixsavan.vieted.entities.vocabsets.answer.translate
 */
public class TranslatePicSelectNameAnswer implements IVocabsetAnswer
{
    /**
     * One selectable option. Its parcel layout is the name string followed by a single byte for
     * the flag, and the Parcel constructor below must read them in that order.
     */
    public static class ItemAnswer implements Parcelable
    {
        public String name;
        public boolean isCorrect;

        public ItemAnswer()
        {
        }

        public String getName()
        {
            return name;
        }

        public boolean isCorrect()
        {
            return isCorrect;
        }

        public void setIsCorrect(boolean isCorrect)
        {
            this.isCorrect = isCorrect;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.name);
            // The flag is sent as the byte 1 or 0. The reader treats any nonzero byte as true.
            dest.writeByte(isCorrect ? (byte) 1 : (byte) 0);
        }

        public ItemAnswer(Parcel in)
        {
            this.name = in.readString();
            this.isCorrect = in.readByte() != 0;
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to build each item.
         */
        public static final Creator<ItemAnswer> CREATOR = new Creator<ItemAnswer>()
        {
            @Override
            public ItemAnswer createFromParcel(Parcel source)
            {
                return new ItemAnswer(source);
            }

            @Override
            public ItemAnswer[] newArray(int size)
            {
                return new ItemAnswer[size];
            }
        };
    }

    /**
     * Stays null after the no-arg constructor until setListAnswers stores the caller's list
     * reference.
     */
    public List<ItemAnswer> listAnswers;

    public TranslatePicSelectNameAnswer()
    {
    }

    public List<ItemAnswer> getListAnswers()
    {
        return listAnswers;
    }

    public void setListAnswers(List<ItemAnswer> listAnswers)
    {
        this.listAnswers = listAnswers;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null list is written as a negative count, so the Parcel constructor gets null back
        // rather than an empty list.
        dest.writeTypedList(this.listAnswers);
    }

    public TranslatePicSelectNameAnswer(Parcel in)
    {
        // Always produces an ArrayList, or null, whatever List implementation was written.
        this.listAnswers = in.createTypedArrayList(ItemAnswer.CREATOR);
    }

    public static final Creator<TranslatePicSelectNameAnswer> CREATOR = new Creator<TranslatePicSelectNameAnswer>()
    {
        @Override
        public TranslatePicSelectNameAnswer createFromParcel(Parcel source)
        {
            return new TranslatePicSelectNameAnswer(source);
        }

        @Override
        public TranslatePicSelectNameAnswer[] newArray(int size)
        {
            return new TranslatePicSelectNameAnswer[size];
        }
    };
}
