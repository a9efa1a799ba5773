/*
 * Builds a confirm dialog that shows an HTML message, an OK button, an optional cancel button and
 * an optional checkbox, and reports clicks and checkbox changes to the parent fragment under a
 * request code. The newInstance factories write settings into the arguments Bundle under the
 * EXTRA_ keys. getDataFromBundle copies those keys into fields, and onSaveInstanceState writes the
 * fields back under the same keys. onViewCreated uses the fields to set up views and listeners,
 * onActivityCreated sets texts and cancelability, and onStart sizes the window.
 */
package co.ixsavan.vieted.screens

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import co.ixsavan.vieted.anims.AnimationUtils
import co.ixsavan.vieted.utils.strings.Text
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R
import com.evn.elearning.R.layout
import com.evn.elearning.R.string

class ConfirmDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var mMsg: String? = null
    private var mLeftBtnText: String? = null
    private var mRightBtnText: String? = null
    /**
     * Read with a default of true, so a Bundle without this key gives a dialog that closes on back
     * press and on outside touch.
     */
    private var canDismiss: Boolean = false
    private var isVisibleButtonLeft: Boolean = false

    /**
     * Assigned in onViewCreated and dereferenced with !! afterwards, so the layout must contain
     * every one of these ids.
     */
    private var mConfirmText: TextView? = null
    private var mCancelButton: TextView? = null
    private var mOKButton: TextView? = null
    private var mCheckBox: CheckBox? = null

    /**
     * Passed back unchanged to every parent callback; it stays 0 when the key is absent.
     */
    private var mRequestCode: Int = 0
    private var mCheckedMessage: String? = null

    /**
     * Set through addOnRightClick; putDataToBundle does not write it, so it lives only in this
     * instance.
     */
    private var rightListener: View.OnClickListener? = null

    override fun getLayoutRes() = layout.dialog_fragment_confirm

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // isCancelable
        this.isCancelable = canDismiss
        // The same flag governs both back-press cancel and outside-touch cancel.
        dialog.setCanceledOnTouchOutside(canDismiss)
        // confirm text
        mConfirmText!!.text = Text.htmlFrom(mMsg)
        // left
        mCancelButton!!.text = if (TextUtils.isEmpty(mLeftBtnText))
            getString(string.cancel)
        else
            mLeftBtnText
        // right
        mOKButton!!.text = if (TextUtils.isEmpty(mRightBtnText))
            getString(string.ok)
        else
            mRightBtnText
    }

    override fun onClick(v: View) {
        // Only OK and cancel are routed here; the cancel listener is attached only when the left
        // button is visible.
        when (v.id) {
            R.id.btn_cancel -> leftButtonClick()
            R.id.btn_ok -> rightButtonClick()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys match the factories, so getDataFromBundle can read either the arguments or this
        // saved state.
        putDataToBundle(outState)
    }

    override fun onStart() {
        super.onStart()
        // Width is six sevenths of the screen in integer pixels, for example 1080 * 6 / 7 = 925;
        // height wraps the content.
        if (dialog == null)
            return
        val width = resources.displayMetrics.widthPixels
        dialog.window?.setLayout(width * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mConfirmText = view.findViewById(R.id.tv_message_confirm)
        mCancelButton = view.findViewById(R.id.btn_cancel)
        mOKButton = view.findViewById(R.id.btn_ok)
        mCheckBox = view.findViewById(R.id.check)
        var mLayoutParams = mOKButton!!.layoutParams as RelativeLayout.LayoutParams
        if (isVisibleButtonLeft) {
            mCancelButton!!.setOnClickListener(this)
            // END_OF arrived in API 17, so older devices fall back to RIGHT_OF to place OK after
            // the spacer view.
            val rule = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) RelativeLayout.RIGHT_OF else RelativeLayout.END_OF
            mLayoutParams.addRule(rule, R.id.space)
        } else {
            // Center right button
            mLayoutParams = RelativeLayout.LayoutParams(resources.displayMetrics.widthPixels / 2, mLayoutParams.height)
            mLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv_message_confirm)
            mCancelButton!!.visibility = View.GONE
            // -1 is the value RelativeLayout.TRUE, which enables a verb-only rule such as
            // CENTER_HORIZONTAL.
            mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
        }
        mOKButton!!.layoutParams = mLayoutParams
        // A custom listener replaces this fragment as the OK handler, so rightButtonClick does not
        // run: there is no parent callback and no automatic dismiss.
        if (rightListener != null)
            mOKButton!!.setOnClickListener(rightListener)
        else
            mOKButton!!.setOnClickListener(this)

        mCheckBox!!.setTypeface(XTextView.tfNormal)

        // The checkbox is only shown and wired when a non-empty checker message was supplied.
        if (!TextUtils.isEmpty(mCheckedMessage)) {
            mCheckBox!!.visibility = View.VISIBLE
            mCheckBox!!.text = mCheckedMessage
            mCheckBox!!.setOnCheckedChangeListener { _, isChecked -> checkedChanged(isChecked) }
        }
        AnimationUtils.scaleAnimation(view)
    }

    private fun checkedChanged(isChecked: Boolean) {
        // Callbacks reach the parent fragment only if it implements the matching interface;
        // otherwise the change is ignored.
        val parentFragment = parentFragment
        if (parentFragment is OnConfirmCheckedChanged)
            parentFragment.onCheckedChanged(mRequestCode, isChecked)
    }

    private fun leftButtonClick() {
        val parentFragment = parentFragment
        if (parentFragment is OnConfirmLeftButtonClick)
            parentFragment.onLeftButtonClick(mRequestCode)
        // Dismisses after the callback whether or not the parent handled it.
        dismiss()
    }

    private fun rightButtonClick() {
        val parentFragment = parentFragment
        if (parentFragment is OnConfirmRightButtonClick)
            parentFragment.onRightButtonClick(mRequestCode)
        dismiss()
    }

    private fun putDataToBundle(bundle: Bundle?) {
        // A null Bundle writes nothing.
        bundle ?: return
        bundle.putString(EXTRA_MSG, mMsg)
        bundle.putString(EXTRA_LEFT_BUTTON_TEXT, mLeftBtnText)
        bundle.putString(EXTRA_RIGHT_BUTTON_TEXT, mRightBtnText)
        bundle.putBoolean(EXTRA_CAN_DISMISS_ON_TOUCH_OUT_SIDE, canDismiss)
        bundle.putBoolean(EXTRA_VISIBLE_LEFT, isVisibleButtonLeft)
        bundle.putInt(EXTRA_REQUEST_CODE, mRequestCode)
        bundle.putString(EXTRA_CHECKER, mCheckedMessage)
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        bundle ?: return

        mMsg = bundle.getString(EXTRA_MSG)
        mLeftBtnText = bundle.getString(EXTRA_LEFT_BUTTON_TEXT)
        mRightBtnText = bundle.getString(EXTRA_RIGHT_BUTTON_TEXT)
        // Absent keys default to true for both flags and to null for strings, so the factories
        // that omit these keys get a cancelable dialog with a visible left button.
        canDismiss = bundle.getBoolean(EXTRA_CAN_DISMISS_ON_TOUCH_OUT_SIDE, true)
        isVisibleButtonLeft = bundle.getBoolean(EXTRA_VISIBLE_LEFT, true)
        mRequestCode = bundle.getInt(EXTRA_REQUEST_CODE)
        mCheckedMessage = bundle.getString(EXTRA_CHECKER)
    }

    /**
     * Returns this for chaining after newInstance; it must run before onViewCreated, because the
     * listener is only read there.
     */
    fun addOnRightClick(listener: View.OnClickListener?): ConfirmDialogFragment {
        rightListener = listener
        return this@ConfirmDialogFragment
    }

    /**
     * Implemented by the parent fragment to receive the cancel click with its request code.
     */
    interface OnConfirmLeftButtonClick {
        fun onLeftButtonClick(requestCode: Int)
    }

    interface OnConfirmRightButtonClick {
        fun onRightButtonClick(requestCode: Int)
    }

    interface OnConfirmCheckedChanged {
        fun onCheckedChanged(requestCode: Int, isChecked: Boolean)
    }

    companion object {
        const val EXTRA_MSG = "msg"
        const val EXTRA_LEFT_BUTTON_TEXT = "left_button"
        const val EXTRA_RIGHT_BUTTON_TEXT = "right_button"
        const val EXTRA_CAN_DISMISS_ON_TOUCH_OUT_SIDE = "can_dismiss"
        const val EXTRA_VISIBLE_LEFT = "extra_visible_leaf"
        const val EXTRA_REQUEST_CODE = "extra_request_code"
        const val EXTRA_CHECKER = "extra_checker"

        /**
         * No visibility key is written, so the left button shows by default; the request code
         * stays 0.
         */
        fun newInstance(msg: String, leftButton: String, rightButton: String, canDismiss: Boolean): ConfirmDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_MSG, msg)
            args.putString(EXTRA_LEFT_BUTTON_TEXT, leftButton)
            args.putString(EXTRA_RIGHT_BUTTON_TEXT, rightButton)
            args.putBoolean(EXTRA_CAN_DISMISS_ON_TOUCH_OUT_SIDE, canDismiss)
            val fragment = ConfirmDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Omits the cancel flag as well, so it reads as true.
         */
        fun newInstance(msg: String, leftButton: String, rightButton: String): ConfirmDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_MSG, msg)
            args.putString(EXTRA_LEFT_BUTTON_TEXT, leftButton)
            args.putString(EXTRA_RIGHT_BUTTON_TEXT, rightButton)
            val fragment = ConfirmDialogFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(requestCode: Int, msg: String, leftButton: String, rightButton: String): ConfirmDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_MSG, msg)
            args.putString(EXTRA_LEFT_BUTTON_TEXT, leftButton)
            args.putString(EXTRA_RIGHT_BUTTON_TEXT, rightButton)
            args.putInt(EXTRA_REQUEST_CODE, requestCode)
            val fragment = ConfirmDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * No visibility key is written, so the left button is shown.
         */
        fun newInstance(requestCode: Int, msg: String, leftButton: String?, rightButton: String, checker: String, canDismiss: Boolean): ConfirmDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_MSG, msg)
            args.putString(EXTRA_LEFT_BUTTON_TEXT, leftButton)
            args.putString(EXTRA_RIGHT_BUTTON_TEXT, rightButton)
            args.putBoolean(EXTRA_CAN_DISMISS_ON_TOUCH_OUT_SIDE, canDismiss)
            args.putString(EXTRA_CHECKER, checker)
            args.putInt(EXTRA_REQUEST_CODE, requestCode)
            val fragment = ConfirmDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Null flags map to false here, unlike absent keys, which read as true. For example,
         * passing a null isVisibleButtonLeft hides the cancel button and centers OK. A null
         * checker becomes empty, which leaves the checkbox unused.
         */
        fun newInstance(requestCode: Int, msg: String, leftButton: String?, rightButton: String?, checker: String?, canDismiss: Boolean?, isVisibleButtonLeft: Boolean?): ConfirmDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_MSG, msg)
            args.putString(EXTRA_LEFT_BUTTON_TEXT, leftButton)
            args.putString(EXTRA_RIGHT_BUTTON_TEXT, rightButton)
            args.putBoolean(EXTRA_CAN_DISMISS_ON_TOUCH_OUT_SIDE, canDismiss ?: false)
            args.putString(EXTRA_CHECKER, checker ?: "")
            args.putInt(EXTRA_REQUEST_CODE, requestCode)
            args.putBoolean(EXTRA_VISIBLE_LEFT, isVisibleButtonLeft ?: false)
            val fragment = ConfirmDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Button texts are omitted, so they fall back to the cancel and ok resources.
         */
        fun newInstance(msg: String, isVisibleCancel: Boolean, canDismiss: Boolean): ConfirmDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_MSG, msg)
            args.putBoolean(EXTRA_CAN_DISMISS_ON_TOUCH_OUT_SIDE, canDismiss)
            args.putBoolean(EXTRA_VISIBLE_LEFT, isVisibleCancel)
            val fragment = ConfirmDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * canDismiss is omitted, so the dialog is cancelable by default.
         */
        fun newInstance(msg: String, isVisibleCancel: Boolean): ConfirmDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_MSG, msg)
            args.putBoolean(EXTRA_VISIBLE_LEFT, isVisibleCancel)
            val fragment = ConfirmDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
