/*
 * Builds the stats response in two passes over the same JSON. The base parse fills the user stats,
 * and a second pass with org.json reads the three default partner video providers into a
 * fixed-size array.
 */
package co.ixsavan.vieted.entities.response

import co.ixsavan.vieted.entities.User

import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

class GetStatResponse : AppResponse() {

    companion object {

        val path: String
            get() = AppResponse.buildPath("/vieted/stats")
    }

    @SerializedName("result")
    var stat: User? = null
        private set

    /**
     * Either null or a 3-element array, where index i holds the provider for key i+1.
     */
    var defaultPartnerVideoProvider: Array<String?>? = null

    private fun parseDefaultPartnerVideoProvider(jsonString: String?): Array<String?>? {
        if (jsonString == null || jsonString.isEmpty()) {
            return null
        }

        var partnerVideoProvider: Array<String?>?

        try {

            val jsonObject = JSONObject(jsonString)
            val result = jsonObject.getJSONObject("result") ?: return null

            val partner = result.getJSONObject("default_partner_video_provider")
            if (partner != null) {

                // The array always has exactly three slots, one for each of the expected keys.
                partnerVideoProvider = arrayOfNulls(3)

                // providers are keyed "1", "2", "3" in the response
                for (i in partnerVideoProvider.indices) {

                    // getString throws when a key is missing, so a single absent provider makes
                    // the catch set the whole result to null instead of leaving a partial array.
                    val partnerItem = partner.getString((i + 1).toString())
                    partnerVideoProvider[i] = partnerItem
                }

            } else {
                partnerVideoProvider = null
            }

        } catch (e: JSONException) {
            partnerVideoProvider = null
        }

        return partnerVideoProvider
    }

    override fun parse(jsonString: String): AppResponse {
        // The base parse is expected to return a GetStatResponse, and the cast throws if it
        // returns anything else.
        val response = super.parse(jsonString) as GetStatResponse

        response.defaultPartnerVideoProvider = parseDefaultPartnerVideoProvider(jsonString)

        return response
    }
}
