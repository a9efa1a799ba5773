/*
 * Base for learning screens. It restores the leaf and course id from a bundle, hosts a child
 * navigation controller in R.id.content_layout, and turns visibility-hint changes into
 * onBecomeVisible and onBecomeHidden callbacks. onSaveInstanceState writes the same "leaf" and
 * "course_id" keys that getDataFromBundle reads. Each hint change replaces mHandler, and onPause
 * hands the current handler to DestroyUtils.destroyHandler.
 */
package co.ixsavan.vieted.screens

import android.os.Bundle
import android.os.Handler

import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.fragments.BaseBundleFragment
import co.ixsavan.vieted.navigationmanager.FragmentNavigation
import co.ixsavan.vieted.navigationmanager.INavigationController
import co.ixsavan.vieted.screens.learns.BaseChildLearningFragment
import co.ixsavan.vieted.utils.DestroyUtils

import com.evn.elearning.R

abstract class BaseLearnFragment : BaseBundleFragment() {

    /**
     * Parcelable read from and saved under the "leaf" key.
     */
    var mLeaf: ILeaf? = null

    var mCourseIid: Int = 0
        private set

    /**
     * The JvmName annotations expose these properties to Java as getHandler/setHandler and
     * getNavigationController/setNavigationController.
     */
    @get:JvmName("getHandler") @set:JvmName("setHandler")
    var mHandler: Handler? = null

    @get:JvmName("getNavigationController") @set:JvmName("setNavigationController")
    var mNavigationController: INavigationController? = null

    fun setNavigation(navigation: INavigationController?) {
        mNavigationController = navigation
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        if (bundle != null) {

            mLeaf = bundle.getParcelable("leaf")
            // getInt returns 0 when "course_id" is absent, which matches the field's default.
            mCourseIid = bundle.getInt("course_id")
        }
    }

    override fun isCompletable(): Boolean
        = false

    val isNavigationEnabled: Boolean
        get() = true

    open fun hideDraggableToast() {
        val parentFragment = parentFragment

        // The toast is owned by the enclosing learning fragment, so nothing happens when this
        // fragment is nested elsewhere.
        if (parentFragment != null && parentFragment is BaseChildLearningFragment) {
            parentFragment.hideDraggableToast()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // isNavigationEnabled is always true here, so a controller is created on every onCreate.
        if (isNavigationEnabled) {
            // Created in every onCreate and destroyed in onDestroy, as long as the child fragment
            // manager lives, so a view rebuilt from the back stack keeps a working one.
            mNavigationController = FragmentNavigation(this, R.id.content_layout)
        }
    }

    override fun onDestroyView() {
        // The toast is hidden after the base view teardown.
        super.onDestroyView()
        hideDraggableToast()
    }

    override fun onDestroy() {
        if (mNavigationController != null) {
            mNavigationController!!.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        DestroyUtils.destroyHandler(mHandler)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("leaf", mLeaf)
        outState.putInt("course_id", mCourseIid)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The previous handler is passed to destroyHandler before it is replaced, and the callback
        // is posted so that it runs on a later pass of the message loop rather than inside
        // setUserVisibleHint.
        DestroyUtils.destroyHandler(mHandler)

        mHandler = Handler()
        mHandler!!.post {
            if (isVisibleToUser) {
                onBecomeVisible()
            } else {
                onBecomeHidden()
            }
        }
    }

    open fun onBecomeVisible() {

    }

    open fun onBecomeHidden() {

    }
}
