/*
 * Asks to reset itemId within courseId and keeps the base class's parsed reply in response for
 * isSuccess to inspect.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.ResetItemResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeResetItem : DfeModel<ResetItemResponse>(ResetItemResponse::class.java) {

    var response : ResetItemResponse? = null

    /**
     * False before any reply or when parsing gave null. Otherwise it returns the reply's isSuccess
     * flag.
     */
    fun isSuccess(): Boolean {
        if (response != null)
            if (response!!.isSuccess!!)
                return true
        return false
    }

    fun startRequest(courseId: Int, itemId: Int) {
        api.resetItem(courseId, itemId, this)
    }

    override fun onResponse(jsonString: String): ResetItemResponse? {
        response = super.onResponse(jsonString)
        return response
    }
}
