/*
 * Turns a JSON response into a map from string keys to P objects, taken from the object under the
 * "result" key. parse runs parseData, keeps the map on the instance and returns the instance, and
 * getMapP reads that stored map. Gson turns each value, fetched with getString, into a P.
 */
package co.ixsavan.vieted.entities;

import co.ixsavan.vieted.entities.response.AppResponse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PResponse extends AppResponse {

    public HashMap<String, P> map;

    /**
     * Always returns a new map and never throws for the caught exception types. A failure part way
     * through stops the loop and keeps the entries added so far. A missing "result" key or input
     * that is not JSON gives an empty map.
     */
    private HashMap<String, P> parseData(String response) {
        //init data
        HashMap<String, P> map = new HashMap<>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("result");
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                P p = gson.fromJson(jsonObject.getString(key), P.class);
                // Gson can yield null, for example for a JSON null literal, and such keys are left
                // out instead of being stored with a null value.
                if (p != null) {
                    map.put(key, p);
                }
            }

        } catch (JsonSyntaxException | JSONException | NumberFormatException e) {
        }

        return map;
    }

    public HashMap<String, P> getMapP() {
        return map;
    }

    @Override
    public PResponse parse(String response) {

        // Replaces any earlier map completely, so a second parse does not merge with the first.
        map = parseData(response);

        return this;
    }

}
