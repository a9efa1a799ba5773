/*
 * Shows a sentence-ordering question whose pieces are dragged inside a DragDropLayout, and grades
 * the final order against the server's answer list. The MatchingPair comes from the arguments
 * bundle in getDataFromBundle. It is handed to the layout in onViewCreated and saved again under
 * the same key in onSaveInstanceState. The first onChecking call grades the layout, shows feedback
 * and records progress, then sets isCanNext so the next call only moves on to the following
 * question.
 */
package co.ixsavan.vieted.screens.learns.question.sentence_order

import android.os.Bundle
import android.view.View
import co.ixsavan.vieted.entities.questions.MatchingPair
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment
import com.evn.elearning.R

class SentenceOrderFragment : BaseQuestionFragment(), CheckingHandler {
    private var mMatchingPair: MatchingPair? = null
    private var mMapChecked: HashMap<ItemAnswerDragView, Boolean>? = null
    private var mScrollDistance = 5
    /**
     * Check correct or incorrect
     *
     * @return true if is correct else is false
     */
    private val isCorrect: Boolean

        get() {

            // Reading this property has side effects: every answer view is locked and coloured
            // pass or fail, so it is read once per check, from onChecking. Position i in the
            // layout's view list is compared with the first id in answers[i]. For answers
            // [[a],[b]] and views holding pairs a and c, the first view shows pass, the second
            // shows not-pass, and the result is false.
            var isCorrect = true
            val dragDropLayout = requireView().findViewById<DragDropLayout>(R.id.dragDropLayout)

            val answers = mMatchingPair!!.answers
            // Missing answers only raise a toast here; the loop below still runs, locks each view
            // and reports each one as missing, so the result stays false.
            if (answers == null || answers.size == 0) {
                showToastError("Server not return result")
                isCorrect = false
            }

            val mItemAnswerDragViewList = dragDropLayout!!.mItemAnswerDragViewList
            // With no draggable views there is nothing to compare, so the check fails without
            // locking or marking anything.
            if (mItemAnswerDragViewList == null || mItemAnswerDragViewList.size == 0) {
                return false
            }

            for (i in mItemAnswerDragViewList.indices) {
                val itemAnswerDragView = mItemAnswerDragViewList[i]
                itemAnswerDragView.disableDragDrop()
                // Views past the end of answers count as wrong but keep their current colouring.
                // Answer entries past the end of the view list are never checked.
                if (answers == null || i >= answers.size) {
                    showToastError("Server missing return")
                    isCorrect = false
                    continue
                }

                val serverCheckArray = answers!![i]
                if (serverCheckArray == null || serverCheckArray.size == 0) {
                    showToastError("Server missing return")
                    isCorrect = false
                    continue
                }

                val pair = itemAnswerDragView.pair
                // A view with no pair yields null here, which fails unless the server id is also
                // null.
                if (pair?.getId() != serverCheckArray!![0]) {
                    isCorrect = false
                    itemAnswerDragView.displayNotPassStatus()
                } else {
                    itemAnswerDragView.displayPassStatus()
                }
            }

            return isCorrect
        }

    private fun refreshItem() {
        if (mMapChecked == null) return

        val drapDrapView = requireView().findViewById<DragDropLayout>(R.id.dragDropLayout)

        val childCount = drapDrapView.childCount
        for (i in 0 until childCount) {
            val childDrap = requireView().findViewById<DragDropLayout>(R.id.dragDropLayout).getChildAt(i) ?: continue

            if (childDrap is ItemAnswerDragView) {
                val isCorrect = mMapChecked!![childDrap]

                if (isCorrect != null && isCorrect) {
                    childDrap.displayPassStatus()
                } else {
                    childDrap.displayNotPassStatus()
                }
            }
            childDrap.setOnLongClickListener { false }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_sentence_order
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        if (bundle != null) {

            // Arguments and saved state both use EXTRA_MATCHING_PAIR, and the shared question
            // property is pointed at the same object.
            mMatchingPair =
                bundle.getParcelable<MatchingPair>(EXTRA_MATCHING_PAIR)
            question = mMatchingPair
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setStatusButtonFooterView(2)
        toggleQuestionAudio()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dragDropLayout = requireView().findViewById<DragDropLayout>(R.id.dragDropLayout)
        val dragDropScrollView = requireView().findViewById<DragDropScrollView>(R.id.scrollview)
        // The draggable pieces are built from mMatchingPair, which is still null if no bundle
        // supplied one.
        dragDropLayout.initContentView(mMatchingPair)

        dragDropScrollView.setOnScrollViewListener(object: DragDropScrollView.OnScrollViewListener{
            override fun onScrollChanged() {
                mScrollDistance = requireView().findViewById<DragDropScrollView>(R.id.scrollview).getScrollY()
            }

        })
    }

    /**
     * The first tap grades. Once isCanNext is set, the same button advances instead, so grading
     * never runs twice for one question.
     */
    override fun onChecking() {
        if (isCanNext){
            nextQuestion()
            return
        }

        if (isCorrect) {
            showCorrectFeedback()
            setQuestionCorrect()
            updateProgress()
        } else {
            updateProgressWrong()
            showIncorrectFeedback()
        }

        isCanNext = true
        setStatusButtonFooterView(3)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_MATCHING_PAIR, mMatchingPair)
    }

    companion object {
        const val EXTRA_MATCHING_PAIR = "extra_matching_pair"

        /**
         * Packs the question next to "leaf" and "course_id" entries that this class does not read
         * itself; getDataFromBundle reads the matching pair back.
         */
        fun newInstance(
            courseId: Int,
            matchingPair: MatchingPair,
            leaf: ILeaf
        ): SentenceOrderFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_MATCHING_PAIR, matchingPair)
            args.putParcelable("leaf", leaf)
            args.putInt("course_id", courseId)
            val sentenceOrderFragment = SentenceOrderFragment()
            sentenceOrderFragment.arguments = args
            return sentenceOrderFragment
        }
    }

}
