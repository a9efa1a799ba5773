/*
 * Shows the question side of one pair as styled, non-draggable text, which DragDropLayout stacks
 * above its matching answer. All three constructors apply the same setup: the answer rows' minimum
 * height, vertically centered text, even padding and the question background. This gives both
 * sides of a pair the same minimum height.
 */
package co.ixsavan.vieted.screens.learns.question.sentence_order

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import co.ixsavan.vieted.entities.questions.AnswerAsHint
import co.ixsavan.vieted.views.XTextView

import com.evn.elearning.R

class QuestionView : XTextView {
    /**
     * Setting a pair replaces the displayed text with its content; a null pair or null content
     * clears it.
     */
    var pair: AnswerAsHint.Pair? = null
        set(value) {
            field = value
            text = field?.content
        }

    constructor(context: Context) : super(context) {
        // The padding reuses the dimension that sets the gap between stacked rows.
        val padding = resources.getDimensionPixelOffset(R.dimen.sentence_order_question_margin_bottom)

        minHeight = resources.getDimensionPixelOffset(R.dimen.height_item_sentence_order_fragment)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bg_matching_pair_question)

        val ml = resources.getDimensionPixelOffset(R.dimen.matching_pair_question_item_margin_right)
        // Changes only the left margin and keeps the other three. It does this only when the view
        // already has FrameLayout params at this point.
        if (layoutParams is FrameLayout.LayoutParams) {
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.setMargins(ml, lp.topMargin, lp.rightMargin, lp.bottomMargin)
        }
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated with XML
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val padding = resources.getDimensionPixelOffset(R.dimen.sentence_order_question_margin_bottom)

        minHeight = resources.getDimensionPixelOffset(R.dimen.height_item_sentence_order_fragment)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bg_matching_pair_question)

        val ml = resources.getDimensionPixelOffset(R.dimen.matching_pair_question_item_margin_right)
        if (layoutParams is FrameLayout.LayoutParams) {
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.setMargins(ml, lp.topMargin, lp.rightMargin, lp.bottomMargin)
        }
    }

    /**
     * Same setup again, for inflation that also passes a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val padding = resources.getDimensionPixelOffset(R.dimen.sentence_order_question_margin_bottom)

        minHeight = resources.getDimensionPixelOffset(R.dimen.height_item_sentence_order_fragment)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bg_matching_pair_question)

        val ml = resources.getDimensionPixelOffset(R.dimen.matching_pair_question_item_margin_right)
        if (layoutParams is FrameLayout.LayoutParams) {
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.setMargins(ml, lp.topMargin, lp.rightMargin, lp.bottomMargin)
        }
    }
}
