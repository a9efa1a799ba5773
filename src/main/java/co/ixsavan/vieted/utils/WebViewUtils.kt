/*
 * Configures Android WebViews and loads HTML into them. settingWebView blocks long-press, hides
 * scrollbars, hands http links to an activity built by IntentUtils.openLink, and sets font size,
 * encoding and layout by device type and OS level. settingWebview is a separate, lighter profile
 * that turns off caching and network images. The HTML loaders skip a null view or an empty body,
 * then load the markup either as data or with a base URL. destroyWebView clears the view and swaps
 * in a blank page.
 */
package co.ixsavan.vieted.utils

import android.content.Context
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import co.ixsavan.vieted.Config

import com.ntq.utils.IntentUtils
import com.ntq.utils.OSUtils

object WebViewUtils {

    fun destroy(view: WebView?) {
        if (view == null) return
        view.webViewClient = null
    }

    fun destroyWebView(webView: WebView?) {
        webView?.apply {
            clearHistory()
            clearCache(true)
            // The blank page replaces the current content before memory is freed. pauseTimers
            // pauses timers for every WebView in the process, not just this one.
            loadUrl("about:blank")
            freeMemory()
            pauseTimers()
        }
    }

    fun settingWebView(webView: WebView?, context: Context?) {
        if (webView == null) return
        webView.isLongClickable = false
        // Returning true consumes the long press, so no selection or context menu starts.
        webView.setOnLongClickListener { true }
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.webChromeClient = object : WebChromeClient() {
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                if (OSUtils.hasKITKAT()) {
                    // Text zoom is set to the inverse of the pinch scale. For example, zooming
                    // from 1.0 to 2.0 gives round(50) = 50 percent.
                    val scale = Math.round(oldScale / newScale * 100)
                    view.settings.textZoom = scale
                }
            }
            // Links are opened outside the WebView
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any URL containing "http", https included, is kept out of the WebView. When
                // context is null it still returns true, so nothing opens. Other URLs return false
                // and load in place.
                if (!TextUtils.isEmpty(url) && (url.contains("http"))) {
                    context?.startActivity(IntentUtils.openLink(url))
                    return true
                }
                return false
            }
        }
        val webSettings = webView.settings
        webSettings.defaultFixedFontSize = if (Config.isTablet()) 24 else 18
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.loadsImagesAutomatically = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.domStorageEnabled = true
        // From KitKat on, the page honours its viewport tag, starts zoomed out to fit the width,
        // and reflows into a single column.
        if (OSUtils.hasKITKAT()) {
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        } else {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
    }

    fun settingWebview(view: WebView?) {
        if (view == null) return
        val settings = view.settings
        settings.defaultFontSize = 18
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setAppCacheEnabled(false)
        settings.blockNetworkImage = true
        settings.loadsImagesAutomatically = true
        settings.setGeolocationEnabled(false)
        settings.setNeedInitialFocus(false)
        settings.saveFormData = false
    }

    fun showHTMLBodyOnWV(webView: WebView?, body: String) {
        if (webView == null || TextUtils.isEmpty(body)) return

        // The fragment is wrapped in a zero-margin body so the content sits flush against the view
        // edges.
        webView.loadData("<body style=\"margin: 0; padding: 0\">$body</body>", "text/html; charset=utf-8", "utf-8")
    }

    fun showHTMLBodyOnWebView(webView: WebView?, body: String) {
        if (webView == null || TextUtils.isEmpty(body)) return
        webView.loadData(body, "text/html; charset=utf-8", "utf-8")
    }

    fun showHTMLBodyOnWV(webView: WebView?, baseUrl: String, body: String) {
        if (webView == null || TextUtils.isEmpty(body)) return
        val mimeType: String
        val charsetName: String
        if (OSUtils.hasKITKAT()) {
            mimeType = "text/html; charset=utf-8"
            charsetName = "utf-8"
        } else {
            mimeType = "text/html"
            charsetName = "UTF-8"
        }
        // Relative links and resources resolve against baseUrl. The charset goes into the MIME
        // type only from KitKat on, and the last argument is the history URL.
        webView.loadDataWithBaseURL(baseUrl, body, mimeType, charsetName, "")
    }
}
