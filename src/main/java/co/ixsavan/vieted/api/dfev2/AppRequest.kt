package co.ixsavan.vieted.api.dfev2

import com.squareup.okhttp.Callback
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.HttpUrl
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request

/**
 * Sends every API request as a form-encoded POST on OkHttp's own threads; the reply goes to the
 * given callback. A null parameter map sends an empty form. When the system property
 * vieted.api.base (for example http://127.0.0.1:8080) is set, it replaces the scheme, host and
 * port of each URL; unset, the URL goes out as given.
 */
class AppRequest {
    private val mClient = OkHttpClient()

    fun makeRequest(url: String, params: MutableMap<String, String>?, callback: Callback) {
        val form = FormEncodingBuilder()
        // A value can still be null at runtime (a Java getter behind it); it goes as "".
        params?.forEach { (key, value) -> form.add(key, java.util.Objects.toString(value, "")) }
        val request = Request.Builder().url(rebase(url)).post(form.build()).build()
        mClient.newCall(request).enqueue(callback)
    }

    private fun rebase(url: String): String {
        val base = System.getProperty(BASE_URL_PROPERTY)
        if (base.isNullOrEmpty()) return url
        val target = HttpUrl.parse(base)
        return HttpUrl.parse(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString()
    }

    companion object {
        const val BASE_URL_PROPERTY = "vieted.api.base"
    }
}
