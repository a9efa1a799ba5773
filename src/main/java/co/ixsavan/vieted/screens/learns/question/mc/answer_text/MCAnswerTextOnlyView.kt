/*
 * One text answer row with a radio-style icon, built by inflating a layout into itself in init.
 * Clicking the row only switches it to the selected look. Four display methods set the text
 * background, text colour and icon for the normal, selected, correct and wrong states, and display
 * fills the text from the answer.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_text

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import co.ixsavan.vieted.entities.questions.MultipleChoiceAnswer
import co.ixsavan.vieted.utils.strings.Text

import com.evn.elearning.R

class MCAnswerTextOnlyView : BaseAnswerView {

    private var mTextView: TextView? = null
    var mCheckButton: ImageView? = null

    /**
     * The click only changes this row's look and records no selection.
     */
    private val mOnClickListener = View.OnClickListener { displayBackgroundSelect() }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init(context: Context) {
        // The text and icon views are looked up after the inflate; the display methods dereference
        // mTextView with !!, so they throw if run before init.
        View.inflate(context, R.layout.include_checkbox_multi_choice, this)

        mTextView = findViewById(R.id.check_text) as TextView
        mCheckButton = findViewById(R.id.check_button) as ImageView

        setOnClickListener(mOnClickListener)
        // Each row starts in the normal look.
        displayBackgroundNormal()
    }

    /**
     * The correct, wrong and selected states share the filled icon and white text, and differ only
     * in the background drawable.
     */
    override fun displayBackgroundCorrect() {
        mTextView!!.setBackgroundResource(R.drawable.button_green_1)
        mTextView!!.setTextColor(Color.WHITE)
        mCheckButton?.setImageResource(R.drawable.radio_button_select)
    }

    override fun displayBackgroundWrong() {
        mTextView!!.setBackgroundResource(R.drawable.button_red_1)
        mTextView!!.setTextColor(Color.WHITE)
        mCheckButton?.setImageResource(R.drawable.radio_button_select)
    }

    override fun displayBackgroundSelect() {
        mTextView!!.setBackgroundResource(R.drawable.button_blue_1)
        mTextView!!.setTextColor(Color.WHITE)
        mCheckButton?.setImageResource(R.drawable.radio_button_select)
    }

    override fun displayBackgroundNormal() {
        // The normal state is the only one with the other icon and a non-white text colour taken
        // from resources.
        mCheckButton?.setImageResource(R.drawable.radio_button_select_pic)
        mTextView!!.setBackgroundResource(R.drawable.button_white_1)
        mTextView!!.setTextColor(ContextCompat.getColor(context, R.color.color_menu_left_user_name))
    }

    override fun display(answer: MultipleChoiceAnswer?) {
        // The answer text is rendered through Text.htmlFrom, so markup in it is interpreted.
        mTextView!!.text = Text.htmlFrom(answer?.text)
    }
}
