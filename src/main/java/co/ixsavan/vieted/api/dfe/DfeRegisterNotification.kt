/*
 * Sends a notification registerToken through api.registerNotification. The reply goes through
 * DfeModel's onResponse unchanged.
 */
package co.ixsavan.vieted.api.dfe

import co.ixsavan.vieted.entities.response.RegisterNotificationResponse

import com.quarivio.base.api.dfe.DfeModel

class DfeRegisterNotification : DfeModel<RegisterNotificationResponse>(RegisterNotificationResponse::class.java) {

    fun startRequest(registerToken : String) {
        api.registerNotification(registerToken, this)
    }
}
