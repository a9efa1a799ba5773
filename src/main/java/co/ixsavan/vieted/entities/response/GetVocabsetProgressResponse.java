/*
 * Response for the tracker endpoint with word progress. parse first lets GsonUtils build a fresh
 * instance that carries the status fields. It then replaces that instance's data with a map built
 * by hand from the "result" object, where each key is parsed as a long and stored on its
 * WordProgress. Callers must use the returned object, not the one parse was called on.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.vocabsets.WordProgress;
import co.ixsavan.vieted.utils.GsonUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVocabsetProgressResponse extends AppResponse {

  public static String getPath() {
    return buildPath("/tracker");
  }

  public Map<String, WordProgress> data;

  public Map<String, WordProgress> getData() {
    return this.data;
  }

  public void setData(Map<String, WordProgress> data) {
    this.data = data;
  }

  @Override
  public AppResponse parse(String response) {
    GetVocabsetProgressResponse appResponse = GsonUtils.parse(response, GetVocabsetProgressResponse.class);
    Map<String, WordProgress> map = parseData(response);
    appResponse.setData(map);
    return appResponse;
  }

  private Map<String, WordProgress> parseData(String response) {
    Map<String, WordProgress> map = new HashMap<>();
    try {
      JSONObject jsonObject = new JSONObject(response);
      JSONObject result = jsonObject.getJSONObject("result");
      Iterator<String> it = result.keys();
      while (it.hasNext()) {
        String key = it.next();
        String value = result.getString(key);

        Gson gson = new Gson();
        WordProgress progress = gson.fromJson(value, WordProgress.class);
        // Example: key "42" sets tco_iid to 42. A non-numeric key throws NumberFormatException,
        // and parseData then returns null, discarding all entries.
        progress.setTco_iid(Long.parseLong(key));

        map.put(key, progress);
      }
    } catch (JSONException | NumberFormatException e) {
      return null;
    }
    return map;
  }
}
