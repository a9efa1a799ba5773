/*
 * Releases several models or handlers in one call, skipping any null arguments.
 */
package co.ixsavan.vieted.utils

import android.os.Handler

import com.quarivio.base.api.dfe.DfeModel

object DestroyUtils {

    fun destroyDfe(vararg dfes: DfeModel<*>?) {
        (dfes as? Array<DfeModel<*>?>)?.forEach {
            if (it != null) {
                // Each non-null model is destroyed in argument order.
                it.destroy()
            }
        }
    }

    fun destroyHandler(vararg handlers: Handler?) {
        (handlers as? Array<Handler?>)?.forEach {
            if (it != null) {
                // Passing null clears every pending callback and message on that handler.
                it.removeCallbacksAndMessages(null)
            }
        }
    }
}
