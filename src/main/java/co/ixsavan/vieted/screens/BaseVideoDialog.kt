/*
 * Dialog that plays YouTube videos in its R.id.frame_youtube container through a
 * DialogFragmentNavigation created in onActivityCreated. showYoutubeVideo removes a YouTube
 * fragment that is already playing before it shows the new one. The active fragment is removed on
 * every pause, and the controller is destroyed along with the view.
 */
package co.ixsavan.vieted.screens

import android.os.Bundle

import co.ixsavan.vieted.navigationmanager.DialogFragmentNavigation
import co.ixsavan.vieted.navigationmanager.NavigationController
import co.ixsavan.vieted.videos.VietEDYoutubeFragment

import com.evn.elearning.R

abstract class BaseVideoDialog : BaseDialogFragment() {

    /**
     * Java callers see the getter of this property as getNavigationController.
     */
    @get:JvmName("getNavigationController")
    var mNavigationDialogFragment: NavigationController? = null
        private set

    fun showYoutubeVideo(code: String?) {
        // A null code, or a controller not yet created in onActivityCreated, makes this call do
        // nothing.
        val code = code ?: return

        if (mNavigationDialogFragment == null) return

        val active = mNavigationDialogFragment!!.getActive()

        if (active != null && active is VietEDYoutubeFragment) {

            destroyYoutube()
        }

        val page = VietEDYoutubeFragment.newInstance(code)
        // The one-argument showPage animates the page and adds it to the back stack.
        mNavigationDialogFragment!!.showPage(page)
    }

    /**
     * Removes whatever fragment is active in the container, whether or not it is a YouTube page.
     */
    fun destroyYoutube() {
        if (mNavigationDialogFragment == null) {
            return
        }

        val active = mNavigationDialogFragment!!.getActive()

        if (active != null) {

            mNavigationDialogFragment!!.remove(active)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mNavigationDialogFragment = DialogFragmentNavigation(this, R.id.frame_youtube)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (mNavigationDialogFragment != null) {
            mNavigationDialogFragment!!.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        destroyYoutube()
    }

    override fun onStart() {
        // super.onStart has already set the dim to 0.5, and setting it again here overrides that
        // value for video dialogs.
        super.onStart()
        val dialog = dialog

        if (dialog != null) {

            val window = dialog.window

            if (window != null) {

                // Modal drop 30%
                window.setDimAmount(0.3f)
            }
        }
    }
}
