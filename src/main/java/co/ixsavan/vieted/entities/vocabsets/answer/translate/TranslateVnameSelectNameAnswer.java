/*
 * Holds the options for a translate question whose choices are names. It keeps a list of
 * ItemAnswer entries, each pairing a name with a flag that marks the correct one. The outer object
 * and each item are Parcelables. writeToParcel sends the list through writeTypedList, which
 * delegates to each item's writeToParcel. The Parcel constructor reads the list back with
 * ItemAnswer.CREATOR in the same order. This ItemAnswer is a separate nested type from the one in
 * the picture-based answer class, even though the two have the same layout.
 */
package co.ixsavan.vieted.entities.vocabsets.answer.translate;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;

import java.util.List;

/**
 * @Package co.ixsavan.vieted.entities.vocabsets.answer.translate
 */
public class TranslateVnameSelectNameAnswer implements IVocabsetAnswer
{

    /**
     * A single option. It is parceled as the name string and then one flag byte, and the Parcel
     * constructor must read in that same order.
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
            // The boolean travels as 1 or 0. On reading, any nonzero byte counts as true.
            dest.writeByte(isCorrect ? (byte) 1 : (byte) 0);
        }

        public ItemAnswer(Parcel in)
        {
            this.name = in.readString();
            this.isCorrect = in.readByte() != 0;
        }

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
     * Null until set. setListAnswers keeps the given list object itself rather than a copy, so
     * later edits by the caller show through.
     */
    public List<ItemAnswer> listAnswers;

    public TranslateVnameSelectNameAnswer()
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
        // If the list is null, a negative count is written, and createTypedArrayList in the Parcel
        // constructor then returns null.
        dest.writeTypedList(this.listAnswers);
    }

    public TranslateVnameSelectNameAnswer(Parcel in)
    {
        // The result is an ArrayList, or null, regardless of the List type that was written.
        this.listAnswers = in.createTypedArrayList(ItemAnswer.CREATOR);
    }

    public static final Creator<TranslateVnameSelectNameAnswer> CREATOR = new Creator<TranslateVnameSelectNameAnswer>()
    {
        @Override
        public TranslateVnameSelectNameAnswer createFromParcel(Parcel source)
        {
            return new TranslateVnameSelectNameAnswer(source);
        }

        @Override
        public TranslateVnameSelectNameAnswer[] newArray(int size)
        {
            return new TranslateVnameSelectNameAnswer[size];
        }
    };
}
