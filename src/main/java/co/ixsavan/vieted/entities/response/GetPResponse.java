/*
 * Response for the tracker endpoint that keeps only a map from each key of "result" to a P decoded
 * by Gson. Each call to parse replaces the whole map, and the AppResponse status fields are never
 * filled.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.P;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPResponse extends AppResponse {

  public static String getPath() {
    return buildPath("/tracker");
  }

  public HashMap<String, P> data;

  public HashMap<String, P> getData() {
    return this.data;
  }

  @Override public AppResponse parse(String data) {
    this.data = parseData(data);
    return this;
  }

  /**
   * Malformed JSON, a bad entry or a missing "result" is caught without any output, and the method
   * returns the entries decoded so far, possibly none.
   */
  private HashMap<String, P> parseData(String data) {
    HashMap<String, P> map = new HashMap<>();
    Gson gson = new Gson();
    try {
      JSONObject jsonObject = new JSONObject(data);
      JSONObject result = jsonObject.getJSONObject("result");
      Iterator<String> sets = result.keys();
      while (sets.hasNext()) {
        String tco_iid = sets.next();
        P progress = gson.fromJson(result.getString(tco_iid), P.class);
        map.put(tco_iid, progress);
      }
    } catch (JsonSyntaxException | JSONException | NumberFormatException e) {
    }
    return map;
  }

}
