/*
 * Parses JSON into a given class with one shared Gson. parse returns null on any runtime failure
 * and logs every such failure except UnsupportedOperationException, while parseQuestion lets
 * exceptions propagate to the caller.
 */
package co.ixsavan.vieted.utils;

import android.util.Log;

import co.ixsavan.vieted.entities.questions.IQuestion;

import com.google.gson.Gson;

public class GsonUtils {
    public static final Gson GSON_PARSER = new Gson();
    public static <T> T parse(String json, Class<T> klass) {
        try {
            return GSON_PARSER.fromJson(json, klass);
        } catch (UnsupportedOperationException e) {
        } catch (RuntimeException e) {
            Log.e("Smile", e.toString());
        }
        return null;
    }

    public static <T extends IQuestion> T parseQuestion(String json, Class<T> klass) {
        return GSON_PARSER.fromJson(json, klass);
    }
}
