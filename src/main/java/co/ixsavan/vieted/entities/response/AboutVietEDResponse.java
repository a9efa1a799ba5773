/*
 * Response for the information endpoint: getPath gives its address, and Gson fills result with the
 * text under the "result" key.
 */
package co.ixsavan.vieted.entities.response;

import com.google.gson.annotations.SerializedName;

public class AboutVietEDResponse extends AppResponse {

	public static String getPath() {
		return buildPath("/vieted/xpeak-information");
	}

	@SerializedName("result")
	public String result;

	public String getResult() {
		return this.result;
	}

}
