/*
 * Base dialog that inflates the layout given by subclasses, removes the title bar, and gives the
 * window a transparent background with a half-strength dim. isSaveInstance is set to true in
 * onSaveInstanceState and reset to false by the other lifecycle callbacks. Through
 * canChangeFragmentManagerState, it tells callers whether fragment transactions can still be
 * committed.
 */
package co.ixsavan.vieted.screens

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

abstract class BaseDialogFragment : DialogFragment() {

    var isSaveInstance: Boolean = false
        protected set

    /**
     * Returns false between onSaveInstanceState and the next create, start or resume callback,
     * when committing a transaction would lose state.
     */
    fun canChangeFragmentManagerState(): Boolean {
        return !isSaveInstance
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int?

    val isNoTitle: Boolean
        get() = true

    val isTransparentBackground: Boolean
        get() = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isSaveInstance = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSaveInstance = false
        // Saved state takes priority over the original arguments when it exists, so subclasses
        // read restored values after recreation.
        val bundle = savedInstanceState ?: arguments
        getDataFromBundle(bundle)
    }

    open fun getDataFromBundle(bundle: Bundle?) {

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        isSaveInstance = false

        // no title

        if (isNoTitle) {
            val dialog = dialog

            if (dialog != null && dialog.window != null) {

                // The feature is requested here, before the inflated view is attached to the
                // dialog window.
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        return inflater.inflate(getLayoutRes() ?: 0, container, false)
    }

    override fun onResume() {
        super.onResume()
        isSaveInstance = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isSaveInstance = true
    }

    override fun onStart() {
        super.onStart()
        isSaveInstance = false

        // transparent bg,
        val dialog = dialog

        // Subclasses can override onStart after this to change the dim, since the dim is set here
        // before their code runs.
        if (dialog != null && isTransparentBackground) {

            val window = dialog.window

            if (window != null) {

                // Transparent bg
                window.setBackgroundDrawableResource(android.R.color.transparent)

                // modal drop 50%
                window.setDimAmount(0.5f)
            }
        }
    }

    /**
     * The IllegalStateException is caught and only logged, so a dialog shown at a moment when the
     * manager refuses it is simply not shown.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            super.show(fragmentManager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }
}
