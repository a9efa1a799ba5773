/*
 * Builds a padded, tinted toast panel by inflating a layout into this RelativeLayout and showing a
 * message as HTML in its toast_msg text view. The message can be given when the view is built or
 * replaced later with setMessage.
 */
package co.ixsavan.vieted.views.toastviews

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.evn.elearning.R

import kotlin.jvm.JvmOverloads

class ToastCorrect @JvmOverloads constructor(context: Context, msg: String? = null) : RelativeLayout(context) {

    private var msg: TextView? = null

    init {
        initView(context, msg)
    }

    private fun initView(context: Context, msg: String?) {
        View.inflate(context, R.layout.layout_toast_correct, this)
        val padding = context.resources.getDimension(R.dimen.activity_vertical_margin).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(resources.getColor(R.color.color_bg_toast_correct))
        this.msg = findViewById(R.id.toast_msg) as TextView

        // An empty or null message leaves the inflated text as it is.
        if (!TextUtils.isEmpty(msg))
            this.msg!!.text = Html.fromHtml(msg)
    }

    fun setMessage(message: String?) {
        var message = message
        // Null becomes an empty string, so the text view is cleared.
        if (message == null) {
            message = ""
        }
        msg!!.text = Html.fromHtml(message)
    }
}
