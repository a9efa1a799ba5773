/*
 * Shows a syllabus filter bar. Radio1 selects video, radio2 toggles a sub-panel of three exercise
 * checkboxes, and radio3 clears the filter. Each change rebuilds the filters array of type strings
 * and reports it to the Listener, together with a height in multiples of donvi. display must be
 * called to configure the bar: the constructors leave it INVISIBLE with the sub-panel hidden, and
 * display hides the options that are not offered and then makes the bar visible.
 */
package co.ixsavan.vieted.screens.syllabus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.entities.constants.ExerciseType
import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.widgets.progress_line_home.LineProgress

import com.evn.elearning.R

class FilterView : RelativeLayout, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Either null, a single VIDEO entry, or the type strings of the checked boxes, depending on
     * the last interaction.
     */
    var filters: Array<String>? = null
    private var isShowSub: Boolean = false
    /**
     * The filters parameter shadows the property and must have at least four entries, in the order
     * radio1, question, dictation, vocabset; false hides that option. With null, the whole
     * selector is hidden and onSizeChanged is not called.
     */
    fun display(progress: Int, listener: Listener, filters: Array<Boolean>?) {
        findViewById<LineProgress>(R.id.progress_course)?.mProgress = progress
        this.listener = listener
        if (filters == null) {
            findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
            findViewById<LinearLayout>(R.id.groupPractice).visibility = View.GONE
        } else {
            if (!filters[0]) {
                findViewById<RadioButton>(R.id.radio1).visibility = View.GONE
            }
            if (!filters[1]) {
                findViewById<CheckBox>(R.id.question).visibility = View.GONE
            }
            if (!filters[2]) {
                findViewById<CheckBox>(R.id.dictation).visibility = View.GONE
            }
            if (!filters[3]) {
                findViewById<CheckBox>(R.id.vocabset).visibility = View.GONE
            }
            // Only one filter type is available: the selector is not needed
            if (filters[0] && !filters[1] && !filters[2] && !filters[3] || !filters[0] && filters[1] && !filters[2] && !filters[3] || !filters[0] && !filters[1] && filters[2] && !filters[3] || !filters[0] && !filters[1] && !filters[2] && filters[3]) {
                findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
                findViewById<LinearLayout>(R.id.groupPractice).visibility = View.GONE
                listener.onSizeChanged(6 * donvi)
            } else {
                listener.onSizeChanged(11 * donvi)
            }
        }
        visibility = View.VISIBLE
    }

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.include_filter_view, this)
        visibility = View.INVISIBLE

        findViewById<RadioButton>(R.id.radio1).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio2).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio3).setOnClickListener(this)

        findViewById<CheckBox>(R.id.question).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.dictation).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.vocabset).setOnCheckedChangeListener(this)

        val subLayout = findViewById<LinearLayout>(R.id.groupPractice)
        subLayout?.visibility = View.GONE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.include_filter_view, this)
        visibility = View.INVISIBLE

        findViewById<RadioButton>(R.id.radio1).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio2).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio3).setOnClickListener(this)

        findViewById<CheckBox>(R.id.question).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.dictation).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.vocabset).setOnCheckedChangeListener(this)

        val subLayout = findViewById<LinearLayout>(R.id.groupPractice)
        subLayout?.visibility = View.GONE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.include_filter_view, this)
        visibility = View.INVISIBLE

        findViewById<RadioButton>(R.id.radio1).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio2).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio3).setOnClickListener(this)

        findViewById<CheckBox>(R.id.question).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.dictation).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.vocabset).setOnCheckedChangeListener(this)

        val subLayout = findViewById<LinearLayout>(R.id.groupPractice)
        subLayout?.visibility = View.GONE
    }

    /**
     * The dictation box adds both DICTATION and ROLEPLAY. For example, question plus dictation
     * checked gives [QUESTION, DICTATION, ROLEPLAY].
     */
    private fun handleCheckedChanged() {
        val list = ArrayList<String>()
        if (findViewById<CheckBox>(R.id.question).isChecked) {
            list.add(ExerciseType.QUESTION.toString())
        }
        if (findViewById<CheckBox>(R.id.dictation).isChecked) {
            list.add(ExerciseType.DICTATION.toString())
            list.add(ExerciseType.ROLEPLAY.toString())
        }
        if (findViewById<CheckBox>(R.id.vocabset).isChecked) {
            list.add(NType.VOCABSET.toString())
        }
        filters = list.toTypedArray()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        handleCheckedChanged()
        // The height is 16 units while the sub-panel is open and 11 otherwise; with a unit of 20
        // px that is 320 px or 220 px.
        listener?.onFilterChanged(filters, (if (isShowSub) 16 else 11) * donvi)
    }

    private fun hideSub() {
        // The guards keep isShowSub in step with the panel's visibility, which onClick and
        // onCheckedChanged read to choose the reported height.
        if (!isShowSub) return
        isShowSub = false
        findViewById<LinearLayout>(R.id.groupPractice)?.visibility = View.GONE
    }

    private fun showSub() {
        if (isShowSub) return
        isShowSub = true
        findViewById<LinearLayout>(R.id.groupPractice)?.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.radio1 -> {
                hideSub()
                filters = arrayOf(NType.VIDEO.toString())
            }
            R.id.radio2 -> {
                // Tapping radio2 again closes the panel but keeps the checkbox-based filters.
                if (isShowSub) {
                    hideSub()
                } else {
                    showSub()
                }
                handleCheckedChanged()
            }
            R.id.radio3 -> {
                hideSub()
                filters = null
            }
        }
        listener?.onFilterChanged(filters, (if (isShowSub) 16 else 11) * donvi)
    }

    var listener: Listener? = null

    interface Listener {
        fun onFilterChanged(checkList: Array<String>?, height: Int)

        fun onSizeChanged(height: Int)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the listener on detach means later clicks reach no one.
        listener = null
    }

    companion object {
        /**
         * This is a pixel size read once from the application resources; all heights reported here
         * are multiples of it.
         */
        val donvi = VietEDApp.get().resources.getDimensionPixelSize(R.dimen.dimen_10dp)
    }
}
