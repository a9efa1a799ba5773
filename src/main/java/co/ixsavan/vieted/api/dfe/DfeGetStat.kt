/*
 * Fetches the user's stats and merges them into the user data that SessionManager shares. A reply
 * that doesn't parse to GetStatResponse returns null and changes nothing. A parsed reply is kept
 * in response and returned even when no merge runs.
 */
package co.ixsavan.vieted.api.dfe

import android.text.TextUtils

import co.ixsavan.vieted.entities.response.GetStatResponse
import co.ixsavan.vieted.utils.SessionManager

import com.quarivio.base.api.dfe.DfeModel

class DfeGetStat : DfeModel<GetStatResponse>(GetStatResponse::class.java) {
    var response: GetStatResponse? = null

    fun startRequest() {
        api.getUserStat(this)
    }

    override fun onResponse(jsonString: String): GetStatResponse? {
        val result = GetStatResponse().parse(jsonString)
        if (result != null && result is GetStatResponse) {
            response = result
            val instance = SessionManager.getInstance()
            val userData = instance.userData

            if (userData != null) {
                val stat = result.stat
                if (stat != null) {

                    val myCounter = userData.counter
                    val newCounter = stat.counter
                    // With no existing counter, the reply's counter object is adopted as it is,
                    // possibly null. Otherwise six fields are copied onto the existing object, and
                    // a null new counter leaves it unchanged.
                    if(myCounter == null){
                        userData.counter = newCounter
                    }else if(newCounter != null){
                        // update the user's counter
                        myCounter.money = newCounter.money
                        myCounter.tm = newCounter.tm
                        myCounter.vmoney = newCounter.vmoney
                        myCounter.my_course = newCounter.my_course
                        myCounter.private_course = newCounter.private_course
                        myCounter.favorite_course = newCounter.favorite_course
                    }
                    // The provider and endDate are overwritten even with null. Name and avatar
                    // change only when the reply's value is non-empty.
                    userData.defaultPartnerVideoProvider = result.defaultPartnerVideoProvider

                    if (!TextUtils.isEmpty(stat.name)) {
                        userData.name = stat.name
                    }
                    if (!TextUtils.isEmpty(stat.avatar)) {
                        userData.avatar = stat.avatar
                    }

                    userData.endDate = stat.endDate
                }
            }

            return result
        }
        return null
    }
}
