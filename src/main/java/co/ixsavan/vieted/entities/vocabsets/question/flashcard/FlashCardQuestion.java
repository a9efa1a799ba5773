/*
 * Describes a flash card: an English name, a Vietnamese name, an optional Audio, image and video
 * references, and a list of usage examples. getTextExample turns the examples into an HTML-tagged
 * block, with a localized label, a bold sentence and an italic translation for each example. A
 * flash card has no answer object, so getAnswer returns null. Parceling writes the inherited
 * learnState first and then this class's fields in a fixed order. The Parcel constructor must read
 * them back in exactly that order, using the Audio class loader and Example.CREATOR.
 */
package co.ixsavan.vieted.entities.vocabsets.question.flashcard;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.constants.VocabsetType;
import co.ixsavan.vieted.entities.vocabsets.Example;
import co.ixsavan.vieted.entities.vocabsets.answer.IVocabsetAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package co.ixsavan.vieted.entities.vocabsets.question.flashcard
 */
public class FlashCardQuestion extends IVocabsetQuestion
{
    public String name;
    public String vname;
    public Audio audio;
    public String avatar;
    public String video;
    public List<String> listAvatars;
    public List<String> listVideos;
    public ArrayList<Example> examples;

    public FlashCardQuestion()
    {
    }

    public Audio getAudio()
    {
        return audio;
    }

    @Override
    public String getAudioPath()
    {
        // Returns null when no Audio is attached, so callers must handle a missing path.
        return audio == null ? null : audio.getMp3();
    }

    public String getAvatar()
    {
        return avatar;
    }

    public ArrayList<Example> getExamples()
    {
        return examples;
    }

    public List<String> getListAvatars()
    {
        return listAvatars;
    }

    public List<String> getListVideos()
    {
        return listVideos;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String getPhonetic()
    {
        return audio == null ? null : audio.getPhonetics();
    }

    public String getTextExample()
    {
        // A null or empty list gives "". If every entry is null, the builder stays empty and the
        // result is also "".
        if (examples != null && examples.size() != 0)
        {
            StringBuilder textExamples = new StringBuilder();
            for (Example example : examples)
            {
                // Null entries are skipped, so they add no label or line breaks.
                if (example == null)
                {
                    continue;
                }

                textExamples.append("<b>");
                // This resolves through the application instance returned by VietEDApp.get(), so
                // it needs that instance to be available when called.
                textExamples.append(VietEDApp.get().getResources().getString(R.string.example));
                textExamples.append("<br/>");
                // If getName returns null, StringBuilder appends the text "null". The same happens
                // with getVname below.
                textExamples.append(example.getName());
                textExamples.append("</b>");
                textExamples.append("<br/>");

                textExamples.append("<i>");
                textExamples.append(example.getVname());
                textExamples.append("</i>");
                textExamples.append("<br/>");
            }

            return textExamples.toString();
        }

        return "";
    }

    @Override
    public VocabsetType getType()
    {
        return VocabsetType.FLASH_CARD;
    }

    public String getVideo()
    {
        return video;
    }

    public String getVname()
    {
        return vname;
    }

    public void setAudio(Audio audio)
    {
        this.audio = audio;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setExamples(ArrayList<Example> examples)
    {
        this.examples = examples;
    }

    public void setListAvatars(List<String> listAvatars)
    {
        this.listAvatars = listAvatars;
    }

    public void setListVideos(List<String> listVideos)
    {
        this.listVideos = listVideos;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setVideo(String video)
    {
        this.video = video;
    }

    public void setVname(String vname)
    {
        this.vname = vname;
    }

    @Override
    public IVocabsetAnswer getAnswer()
    {
        // Flash cards carry no answer object, so callers of getAnswer must expect null for this
        // type.
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // learnState must come first, matching the super(in) call that starts the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.vname);
        dest.writeParcelable(this.audio, flags);
        // The write order is avatar, then listAvatars, then video, which differs from the field
        // declaration order. The reader copies this order, so any change here must be made in both
        // places.
        dest.writeString(this.avatar);
        dest.writeStringList(this.listAvatars);
        dest.writeString(this.video);
        dest.writeStringList(this.listVideos);
        // A null examples list is written as a negative count, and the reader then restores null.
        dest.writeTypedList(this.examples);
    }

    public FlashCardQuestion(Parcel in)
    {
        super(in);
        this.name = in.readString();
        this.vname = in.readString();
        // Audio's class loader is passed so the nested Parcelable can be found when the parcel is
        // unmarshalled.
        this.audio = in.readParcelable(Audio.class.getClassLoader());
        this.avatar = in.readString();
        this.listAvatars = in.createStringArrayList();
        this.video = in.readString();
        this.listVideos = in.createStringArrayList();
        // The Example.CREATOR used here must match the typed list written in writeToParcel.
        this.examples = in.createTypedArrayList(Example.CREATOR);
    }

    public static final Parcelable.Creator<FlashCardQuestion> CREATOR = new Parcelable.Creator<FlashCardQuestion>()
    {
        @Override
        public FlashCardQuestion createFromParcel(Parcel source)
        {
            return new FlashCardQuestion(source);
        }

        @Override
        public FlashCardQuestion[] newArray(int size)
        {
            return new FlashCardQuestion[size];
        }
    };
}
