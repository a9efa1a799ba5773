/*
 * Response for the phonetic diff-match endpoint; Gson maps the "result" array into a list of
 * DiffMathPhonetic items, which getResult returns as is, or null when the key is absent.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.DiffMathPhonetic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiffMathResponse extends AppResponse {

	public static String getPath() {
		return buildPath("/vocabset/api/diff-match-phonetic");
	}

	@SerializedName("result")
	public ArrayList<DiffMathPhonetic> result;

	public ArrayList<DiffMathPhonetic> getResult() {
		return this.result;
	}

}
