/*
 * Response for the syllabus endpoint read as a learning path; Gson maps "result" into a Path. The
 * address comes from getPathUrl, while getPath returns the parsed Path.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.Path;

import com.google.gson.annotations.SerializedName;

public class GetPathOverviewResponse extends AppResponse {
  public static String getPathUrl(){
    return buildPath("/api/v1/syllabus/get");
  }

  @SerializedName("result")
  public Path path;

  public Path getPath() {
    return path;
  }
}
