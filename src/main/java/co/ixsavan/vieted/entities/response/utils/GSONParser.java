package co.ixsavan.vieted.entities.response.utils;

import android.os.Parcelable;

import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.constants.NType;
import co.ixsavan.vieted.entities.course.ScoVocab;
import co.ixsavan.vieted.entities.course.SyllabusVocab;
import co.ixsavan.vieted.entities.response.AppResponse;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.entities.response.getsco.ScoExercise;
import co.ixsavan.vieted.entities.response.getsco.ScoSco;
import co.ixsavan.vieted.entities.response.getsco.ScoVideo;
import co.ixsavan.vieted.entities.response.getsco.ScoVocabSet;
import co.ixsavan.vieted.entities.vocabsets.Vocabset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Helper class to provide custom parser, use to convert json string to View Model
 */

public class GSONParser {
    /**
     * Both instances are built once in the static block and shared. Gson instances are
     * thread-safe.
     */
    public static final Gson GSON_PARSER;
    public static final Gson GSON_VOCAB;

    static {
        // use GSON_PARSER to parse all object
        GsonBuilder builder = new GsonBuilder();
        // The adapter fires only where the declared type is Node. A field typed as a concrete
        // class such as ScoVideo skips the "ntype" dispatch.
        builder.registerTypeAdapter(Node.class, new DeserializeSco());
        GSON_PARSER = builder.create();

        // use GSON_VOCAB to parse vocabset to its different types
        GsonBuilder builderVocab = new GsonBuilder();
        // The adapter is registered for Parcelable exactly, so only fields declared as Parcelable
        // are routed here. Fields of concrete types parse normally.
        builderVocab.registerTypeAdapter(Parcelable.class, new DeserializeVocabset());
        GSON_VOCAB = builderVocab.create();
    }

    public static Gson getGsonParser() {
        return GSON_PARSER;
    }

    public static Gson getGsonVocab() {
        return GSON_VOCAB;
    }

    /**
     * Parses the specified json string into the given response class.
     *
     * @param json the json string to parse
     * @param <T>  class extends AppResponse
     * @return an object contains data parsed from json string, or null on a syntax error
     */
    public static <T extends AppResponse> T parse(String json, Class<T> fClass) {
        // Only syntax errors are caught. Gson also returns null for null or empty input, so
        // callers must handle null either way.
        try {
            return GSON_PARSER.fromJson(json, fClass);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Parses the specified json string into vocabset
     *
     * @param json the json string to parse
     * @param <T>  class extends AppResponse
     * @return an object contains data parsed from json string
     */
    public static <T extends AppResponse> T parseVocabset(String json, Class<T> fClass) {
        // Unlike parse, a JsonSyntaxException reaches the caller here.
        return GSON_VOCAB.fromJson(json, fClass);
    }

    // Custom Gson parser to parse a Node by its "ntype"
    public static class DeserializeSco implements JsonDeserializer<Node> {
        @Override
        public Node deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null) {
                return null;
            }
            // Get the "ntype" element from the parsed JSON
            JsonElement element = json.getAsJsonObject().get("ntype");
            String jsonString = json.toString();
            // A missing or unrecognised "ntype" turns the node into null rather than failing the
            // whole parse.
            if (element == null) {
                return null;
            }
            NType nType = NType.getNType(element.getAsString());
            if (nType == null) {
                return null;
            }
            switch (nType) {
                case SCO:
                    // Parsing into a concrete class keeps this adapter from re-entering for the
                    // same object. Nested fields declared as Node are still dispatched again.
                    return getGsonParser().fromJson(jsonString, ScoSco.class);
                case SYLLABUS:
                    return getGsonParser().fromJson(jsonString, CourseSyllabus.class);
                case VIDEO:
                    return getGsonParser().fromJson(jsonString, ScoVideo.class);
                case VOCABSET:
                    return getGsonParser().fromJson(jsonString, ScoVocabSet.class);
                case EXERCISE:
                    return getGsonParser().fromJson(jsonString, ScoExercise.class);
                // SURVEY nodes are parsed with the same ScoExercise shape as exercises.
                case SURVEY:
                    return getGsonParser().fromJson(jsonString, ScoExercise.class);
            }
            return null;
        }
    }

    // Custom Gson parser to parse a vocabset by its "ntype"
    public static class DeserializeVocabset implements JsonDeserializer<Parcelable> {
        @Override
        public Parcelable deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null) return null;
            // Get the "ntype" element from the parsed JSON
            JsonElement element = json.getAsJsonObject().get("ntype");
            String jsonString = json.toString();
            if (element == null) return null;
            NType nType = NType.getNType(element.getAsString());
            // Only VOCABSET, SCO and SYLLABUS are mapped, and any other ntype gives null.
            // Comparing with == keeps a null NType from throwing.
            if (nType == NType.VOCABSET) {
                return getGsonVocab().fromJson(jsonString, Vocabset.class);
            } else if (nType == NType.SCO) {
                return getGsonVocab().fromJson(jsonString, ScoVocab.class);
            } else if (nType == NType.SYLLABUS) {
                return getGsonVocab().fromJson(jsonString, SyllabusVocab.class);
            }
            return null;
        }
    }
}
