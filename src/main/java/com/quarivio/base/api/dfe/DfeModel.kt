/*
 * Base class for OkHttp callbacks that turn a JSON response body into an instance of clazz and
 * pass it to registered listeners. onResponse(Response) reads and logs the body, then parses it
 * through the overridable onResponse(String), which uses GsonUtils. Every outcome, including a
 * failed call or a non-2xx status, reaches listeners through notifyDataSetChanged, which posts
 * delivery to a main-thread Handler. destroy drops all listeners and releases the handler.
 */
package com.quarivio.base.api.dfe

import android.os.Handler
import android.os.Looper
import android.util.Log
import co.ixsavan.vieted.api.ApiImpl
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.GsonUtils
import com.squareup.okhttp.Callback
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import java.io.IOException

abstract class DfeModel<T>(val clazz: Class<T>) : Callback {

    companion object {
        val API = ApiImpl()
        val api get() = API
    }

    /**
     * As a set, a listener added twice is notified once.
     */
    private val mListeners = HashSet<OnResponseListener<T>>()
    private val mHandler = Handler(Looper.getMainLooper())

    fun addOnResponseListener(listener: OnResponseListener<T>) {
        mListeners?.add(listener)
    }

    fun destroy() {
        mListeners?.clear()
        DestroyUtils.destroyHandler(mHandler)
    }


    internal fun notifyDataSetChanged(b: T?) {
        if (null == mListeners) {
            return
        }

        // Delivery runs on the main looper whatever thread OkHttp calls back on. The listeners are
        // read when the post runs, so a destroy before then means no one is notified.
        mHandler.post {
            for (listener in mListeners) {
                listener.onResponseSuccess(b)
            }
        }
    }

    /**
     * A failed call (no network, host unreachable, timeout) is logged and reaches listeners as a
     * null result, as a null response does.
     */
    override fun onFailure(request: Request?, e: IOException?) {
        Log.e("EVN", e.toString())
        notifyDataSetChanged(null)
    }

    @Throws(IOException::class)
    override fun onResponse(response: Response?) {
        if (null == response) {
            notifyDataSetChanged(null)
            return
        }

        // A null response reaches listeners as null. A non-2xx response does too, then throws.
        if (!response.isSuccessful) {
            // The body is closed before the throw so the connection is released.
            response.body().close()
            notifyDataSetChanged(null)
            throw IOException(response.toString())
        }

        val s = response.body().string()
        Log.e("EVN", s)
        notifyDataSetChanged(onResponse(s ?: ""))
    }

    /**
     * Subclasses can override this to parse the body another way; a null result reaches listeners
     * as null.
     */
    open fun onResponse(jsonString: String): T? {
        return GsonUtils.parse(jsonString, clazz)
    }
}
