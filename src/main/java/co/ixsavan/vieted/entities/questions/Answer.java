package co.ixsavan.vieted.entities.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The accepted values of one answer slot, read from a JSON array such as ["7"] or [7]; numbers
 * are kept as their text. It is deliberately not a Collection, so Kotlin reads both size() and
 * the size property, a[i] and for-in from the methods below.
 */
@JsonAdapter(Answer.Adapter.class)
public class Answer implements Parcelable, Iterable<String> {

    private final List<String> values;

    public Answer(List<String> values) {
        this.values = values;
    }

    public int size() {
        return values.size();
    }

    public int getSize() {
        return values.size();
    }

    public String get(int index) {
        return values.get(index);
    }

    @Override
    public Iterator<String> iterator() {
        return values.iterator();
    }

    public Answer(Parcel in) {
        values = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(values);
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    /**
     * Reads and writes an Answer as a JSON array of strings. A JSON null element stays null.
     */
    public static class Adapter extends TypeAdapter<Answer> {

        @Override
        public void write(JsonWriter out, Answer answer) throws IOException {
            if (answer == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (String value : answer.values) {
                out.value(value);
            }
            out.endArray();
        }

        @Override
        public Answer read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            List<String> values = new ArrayList<>();
            in.beginArray();
            while (in.hasNext()) {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    values.add(null);
                } else {
                    values.add(in.nextString());
                }
            }
            in.endArray();
            return new Answer(values);
        }
    }
}
