/*
 * Turns the "result" object of a tracker reply into a list of item-id and progress pairs inside
 * parse, then answers lookups by id from that list; parse must run before getProgressById has
 * anything to find.
 */
package co.ixsavan.vieted.entities.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProgressResponse extends AppResponse {

    /**
     * iid comes from the JSON key and p from the nested "p" value.
     */
    public static class ResultProgress {
        public int iid;
        public int p;

        public int getIid() {
            return iid;
        }

        public int getP() {
            return p;
        }

        public void setIid(int iid) {
            this.iid = iid;
        }

        public void setP(int p) {
            this.p = p;
        }
    }

    // "result" maps each item id to an object holding its progress under "p"
    public List<ResultProgress> resultProgressList;

    public static String getPath(){
        return buildPath("/tracker");
    }

    /**
     * Linear scan that returns 0 for a null or empty list or an unknown iid, so an item never seen
     * reads as no progress.
     */
    public int getProgressById(int iid) {
        if (this.resultProgressList == null || this.resultProgressList.size() == 0) {
            return 0;
        }

        for (ResultProgress progressInfo : this.resultProgressList) {
            if (progressInfo != null && progressInfo.getIid() == iid) {
                return progressInfo.getP();
            }
        }

        return 0;
    }

    public List<ResultProgress> getResultProgressList() {
        return resultProgressList;
    }

    @Override
    public AppResponse parse(String responseStr) {

        try{
            JSONObject progressJson = new JSONObject(responseStr);

            setSuccess(progressJson.getBoolean("success"));

            this.resultProgressList = new ArrayList<>();

            JSONObject resultJSon = progressJson.getJSONObject("result");
            if(resultJSon == null) {
                return null;
            }

            Iterator<String> result = resultJSon.keys();
            while (result.hasNext()) {
                String key = result.next();

                // Each value is read as a string and then parsed again as its own object.
                String record = resultJSon.getString(key);
                JSONObject recordJSon = new JSONObject(record);

                ResultProgress resultProgress = new ResultProgress();
                // Entries lacking "p" are skipped, so result {"12":{"p":40},"15":{}} yields only
                // iid 12 with progress 40.
                if (recordJSon.has("p")) {
                    resultProgress.setP(recordJSon.getInt("p"));
                    resultProgress.setIid(Integer.parseInt(key));

                    this.resultProgressList.add(resultProgress);
                }
            }

        }catch (JSONException e) {
            return  this;
        }

        return this;
    }
}
