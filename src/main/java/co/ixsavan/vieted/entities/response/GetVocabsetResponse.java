/*
 * Response for the syllabus endpoint read as a vocabulary set; Gson maps "result" into the
 * Vocabset returned by getVocabset.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.vocabsets.Vocabset;

import com.google.gson.annotations.SerializedName;

public class GetVocabsetResponse extends AppResponse {
	public static String getPath() {
		return buildPath("/api/v1/syllabus/get");
	}
	@SerializedName("result")
	public Vocabset vocabset;

	public Vocabset getVocabset() {
		return this.vocabset;
	}

}
