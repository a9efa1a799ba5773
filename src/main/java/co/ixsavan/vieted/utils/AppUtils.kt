/*
 * App-wide helpers that check whether other packages are installed and enabled. When a required
 * app is missing or disabled, they prompt the user through a PopupFragment. They also compare the
 * installed version code with a given one, build course links, and open a URL stream whose HTTPS
 * connection trusts one certificate read from a file. Other helpers launch the settings, store and
 * browser screens. The two prompt methods read stored package states from AppState and compare
 * them with the status codes declared at the top.
 */
package co.ixsavan.vieted.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils

import co.ixsavan.vieted.AppState
import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.entities.CourseSyllabus
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.fragments.PopupFragment

import com.evn.elearning.R

import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object AppUtils {

    /**
     * Package states are ordered so that a value >= APP_ACTIVE (0) means usable, while -1 means
     * disabled and -2 means not installed.
     */
    val APP_ACTIVE = 0
    var APP_NOT_ACTIVE = -1
    var APP_NOT_INSTALL = -2

    var PACKAGE_APP_GOOGLE = "com.google.android.googlequicksearchbox"
    var PACKAGE_APP_YOUTUBE = "com.google.android.youtube"

    fun appActive(packageName: String, activity: Context): Boolean {
        // True only for APP_ACTIVE, the only non-negative code checkPackage returns.
        return checkPackage(packageName) >= 0
    }

    fun checkPackage(packageName: String): Byte {
        val context = VietEDApp.get()
        val pm = context.packageManager
        // Starts as not installed. An enabled app gives APP_ACTIVE and a disabled one gives
        // APP_NOT_ACTIVE.
        var result = APP_NOT_INSTALL
        try {
            val applicationInfo = pm.getApplicationInfo(packageName, 0)
            result = if (applicationInfo != null) {
                if (!applicationInfo.enabled) APP_NOT_ACTIVE else APP_ACTIVE
            } else APP_NOT_INSTALL

        } catch (e: PackageManager.NameNotFoundException) {
            // A package the package manager does not know ends up here as not installed.
            return APP_NOT_INSTALL.toByte()
        }

        // Narrowed to Byte, since the codes 0, -1 and -2 fit without loss.
        return result.toByte()
    }

    fun getVersionName(): String {
        return try {
            val context = VietEDApp.get()
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            // The installed version name. A failed lookup gives an empty string.
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    fun isActiveGooglePlayService(parent: Fragment): Boolean {
        val state = AppState.getInstance()
        val result = state.activeGooglePlayService
        // A usable state returns at once without showing any UI.
        if (result >= APP_ACTIVE) {
            return true
        }
        val fm = parent.childFragmentManager ?: return false
        val fragment = fm.findFragmentByTag("google_play_service")
        // A popup already shown under this tag means the user is being prompted, so returning here
        // avoids stacking a second one.
        if (fragment != null) {
            return false
        }

        val message: Int
        val requestCode: Int

        when {
            result.toInt() == APP_NOT_ACTIVE -> {
                message = R.string.message_active_google_play_service
                // Request codes are distinct across the popups in this object.
                requestCode = RequestCode.ENABLE_GOOGLE_PLAY_SERVICE
            }
            result.toInt() == APP_NOT_INSTALL -> {
                message = R.string.message_setup_google_play_service
                requestCode = RequestCode.INSTALL_GOOGLE_PLAY_SERVICE
            }
            else -> {
                message = 0
                requestCode = 0
            }
        }

        // A state that is neither disabled nor not installed has no message, so the method only
        // reports false.
        if (message == 0) {
            return false
        }

        // Shows a cancel button and a setup button with the request code chosen above. The method
        // still returns false, so the caller treats the service as unavailable for now.
        PopupFragment().addMessage(message)
                .addButtonName(R.string.cancel_1, true)
                .addButtonName(R.string.setup, false)
                .addRequestCode(requestCode)
                .addPicture(R.drawable.ic_google_play_service)
                .show(fm, "google_play_service")

        return false
    }

    /**
     * Same flow as isActiveGooglePlayService, applied to the activeYoutubeApp state and using the
     * "youtube" tag.
     */
    fun isActiveYoutubeApp(parent: Fragment): Boolean {
        val state = AppState.getInstance()
        val result = state.activeYoutubeApp
        if (result >= APP_ACTIVE) {
            return true
        }
        val fm = parent.childFragmentManager ?: return false
        val fragment = fm.findFragmentByTag("youtube")
        if (fragment != null) {
            return false
        }
        val message: Int
        val requestCode: Int
        when {
            result.toInt() == APP_NOT_ACTIVE -> {
                message = R.string.message_active_youtube_app
                requestCode = RequestCode.ENABLE_YOUTUBE
            }
            result.toInt() == APP_NOT_INSTALL -> {
                message = R.string.message_setup_youtube_app
                requestCode = RequestCode.INSTALL_YOUTUBE
            }
            else -> {
                message = 0
                requestCode = 0
            }
        }

        if (message == 0) {
            return false
        }

        PopupFragment().addMessage(message)
                .addButtonName(R.string.cancel_1, true)
                .addButtonName(R.string.setup, false)
                .addRequestCode(requestCode)
                .addPicture(R.drawable.ic_youtube)
                .show(fm, "youtube")

        return false
    }

    fun makeLinkSyllabus(course: Path?, syllabus: CourseSyllabus?): String {
        // Either argument null gives an empty string. Otherwise, for example, course iid 12,
        // syllabus iid 34 and slug "intro" give .../overview/12-34/intro.html.
        return if (syllabus == null || course == null) {
            ""
        } else "https://courses.example/overview/${course.iid}-${syllabus.iid}/${syllabus.slug}.html"

    }

    fun mustUpdateVersion(versionNew: Int): Boolean {
        return try {
            val context = VietEDApp.get()
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            // True only when versionNew is strictly greater. With 20 installed, 21 gives true and
            // 20 gives false. A failed lookup gives false.
            versionNew > packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    @Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
            NoSuchAlgorithmException::class, CertificateException::class)
    fun open(url: URL): InputStream {
        val urlConnection = url.openConnection()
        // Non-HTTPS URLs are read straight from the first connection with no certificate handling.
        if ("https" == url.protocol) {
            val httpsUrlConnection = urlConnection as HttpsURLConnection
            httpsUrlConnection.sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        } else {
            return urlConnection.inputStream
        }

        val cf = CertificateFactory.getInstance("X.509")
        var caInput: InputStream? = null
        var ca: Certificate
        try {
            // Reads one X.509 certificate from the file named here. The stream goes to
            // StreamUtil.closeInputStream in finally, whether or not parsing succeeds.
            caInput = BufferedInputStream(FileInputStream("api.app.example.csr"))
            ca = cf.generateCertificate(caInput)
        } finally {
            StreamUtil.closeInputStream(caInput)
        }

        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // load(null, null) creates an empty key store, so the certificate added next under alias
        // "ca" is its only entry.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", ca)

        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        // Trust managers built from this store accept only certificate chains anchored at that one
        // certificate.
        tmf.init(keyStore)

        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, tmf.trustManagers, null)

        // A fresh connection gets the custom socket factory before its stream is requested. This
        // second connection's stream is what callers read.
        val httpsUrlConnection = url.openConnection() as HttpsURLConnection
        httpsUrlConnection.sslSocketFactory = sslContext.socketFactory
        return httpsUrlConnection.inputStream
    }

    /**
     * Navigate to app property page setting
     */
    fun showAppProperty(activity: Activity?, packageName: String) {
        if (activity == null) {
            return
        }
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        // NEW_TASK opens the settings screen as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    fun showCHPlay(activity: Activity?, packageName: String?) {
        if (activity == null) {
            return
        }
        try {
            // Tries the store app's market link first, then falls back to the web store page when
            // no app handles that link.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }

    }

    fun showWebBrowser(activity: Activity?, link: String?) {
        // Null or empty links are ignored.
        if (activity == null || TextUtils.isEmpty(link)) {
            return
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            // When no app can open the link, the exception is only printed and nothing opens.
            e.printStackTrace()
        }

    }
}
