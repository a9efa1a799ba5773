/*
 * Stateless helpers for reading the system auto-rotate setting, opening this app's page in system
 * settings, and switching the window fullscreen flag on or off.
 */
package co.ixsavan.vieted.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager

object ActivityUtils {

    fun isSetupRotateScreen(context: Context): Boolean {
        // A missing setting falls back to 0, so only an explicit 1 counts as auto-rotate on.
        return Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    }

    fun openPermissionSetting(context: Context?) {
        if (context == null) {
            return
        }
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package" scheme with this package name points the details screen at this app.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    fun toggleFullscreen(activity: Activity?, fullscreen: Boolean) {
        if (activity == null) {
            return
        }
        val attrs = activity.window.attributes
        if (fullscreen) {
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        } else {
            // Clears only the fullscreen bit and leaves every other window flag as it was.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        }
        // Assigning the attributes back is what makes the window apply the changed flags.
        activity.window.attributes = attrs
    }
}
