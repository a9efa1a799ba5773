/*
 * Builds a vertical matching exercise inside a frame. For each index it adds a read-only question
 * view and then a draggable answer view, placing every child just below the child added before it.
 * Positions are set through the y property after layout, because FrameLayout would otherwise stack
 * children at the top. The answer views share one list owned here, which the drag listener
 * reorders on each drop, so the list order follows the answers' order on screen.
 */
package co.ixsavan.vieted.screens.learns.question.sentence_order

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import co.ixsavan.vieted.entities.questions.AnswerAsHint
import co.ixsavan.vieted.entities.questions.MatchingPair

import com.evn.elearning.R

class DragDropLayout : FrameLayout {

    /**
     * Gap in pixels between stacked children; it is also the bottom margin of the shared layout
     * params.
     */
    var mMarginBottom: Int = resources.getDimensionPixelOffset(R.dimen.sentence_order_question_margin_bottom)
    private var mChildLayout: LayoutParams? = null
    /**
     * Holds the answer views in the order they were added. It stays null until initContentView
     * accepts a pair, and every answer view gets it by reference so drops can reorder it.
     */
    var mItemAnswerDragViewList: ArrayList<ItemAnswerDragView>? = null

    constructor(context: Context) : super(context) {
        mChildLayout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (mChildLayout != null) {
            mChildLayout!!.setMargins(0, 0, 0, mMarginBottom)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mChildLayout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (mChildLayout != null) {
            mChildLayout!!.setMargins(0, 0, 0, mMarginBottom)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mChildLayout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (mChildLayout != null) {
            mChildLayout!!.setMargins(0, 0, 0, mMarginBottom)
        }
    }

    /**
     * Registers the answer in the shared list before attaching it, and reads the last child before
     * addView so the answer sits below the question just added for the same index.
     */
    private fun addAnswerView(pair: AnswerAsHint.Pair): ItemAnswerDragView {
        val dragAnswerView = ItemAnswerDragView(context)
        dragAnswerView.pair = pair
        mItemAnswerDragViewList?.add(dragAnswerView)
        dragAnswerView.itemAnswerDragViewList = mItemAnswerDragViewList
        val lastView = getChildAt(childCount - 1)
        addView(dragAnswerView, mChildLayout)
        makeSizeView(dragAnswerView, lastView)
        return dragAnswerView
    }

    private fun addQuestionView(pair: AnswerAsHint.Pair): QuestionView {
        val questionView = QuestionView(context)
        questionView.pair = pair
        // For the very first question there is no child yet, so getChildAt(-1) gives null and
        // makeSizeView leaves the view at the top.
        val lastView = getChildAt(childCount - 1)
        addView(questionView, mChildLayout)
        makeSizeView(questionView, lastView)
        return questionView
    }

    // Places the view right below the last view once that one has been laid out
    private fun makeSizeView(view: View?, lastView: View?) {
        if (view == null || lastView == null)
            return
        view.x = 0f
        // Waits for a global layout so lastView's y and height are known. For example, a previous
        // view at y 0 with height 120 and a 16 px gap puts this one at y 136. The listener then
        // removes itself, so later layouts do not reset views that drops have swapped.
        lastView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val obs: ViewTreeObserver = view.viewTreeObserver
                view.y = lastView.y + lastView.height + mMarginBottom
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this)
                } else {
                    @Suppress("DEPRECATION")
                    obs.removeGlobalOnLayoutListener(this)
                }
            }
        })
    }

    fun initContentView(matchingPair: MatchingPair?) {
        if (matchingPair == null) {
            return
        }
        val lPair: Array<AnswerAsHint.Pair> = matchingPair.lPair
        val rPair = matchingPair.rPair

        // Null, empty or mismatched sides add nothing, so each question gets exactly one answer,
        // in order.
        if (lPair.isEmpty() || lPair.size != rPair.size) {
            return
        }
        // Starts a fresh list for this content; new children are added after any that are already
        // present.
        mItemAnswerDragViewList = arrayListOf()
        for (i in 0 until matchingPair.lPair.size) {
            addQuestionView(lPair[i])
            addAnswerView(rPair[i])
        }
    }
}
