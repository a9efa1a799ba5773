/*
 * Runs one learning leaf as a sequence of question pages, and drives the progress bar and the
 * footer buttons around them. The question list and position come from the arguments or saved
 * state. A QuestionController built in onActivityCreated picks each page, and navigationController
 * shows it. getP then fetches per-question values from the server and merges them into the same
 * list objects. Check hands off to the active page. Skip and next advance through the controller
 * and fall through to a survey or test summary when it returns null. redoQuestion clears
 * everything and restarts. onViewCreated must bind the views before onActivityCreated uses the
 * progress view.
 */
package co.ixsavan.vieted.screens.learns.question.learn

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.api.dfe.DfeGetPQuestion
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.questions.ParentQuestion
import co.ixsavan.vieted.entities.response.GetPQuestionResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.fragments.BaseBundleFragment
import co.ixsavan.vieted.screens.ConfirmDialogFragment
import co.ixsavan.vieted.screens.learns.BaseChildLearningFragment
import co.ixsavan.vieted.screens.learns.TestSummaryFragment
import co.ixsavan.vieted.screens.learns.question.QuestionController
import co.ixsavan.vieted.screens.learns.question.SurveySummaryFragment
import co.ixsavan.vieted.screens.learns.question.parent_question.ParentQuestionFragment
import co.ixsavan.vieted.utils.ConfigReferent
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.ProgressUtils
import co.ixsavan.vieted.utils.audios.SoundController
import co.ixsavan.vieted.widgets.QuestionProgressView
import com.evn.elearning.R
import java.util.Locale

/**
 * Also acts as the confirm dialog's listener: the checkbox stores a config flag, and the right
 * button advances when the request code matches.
 */
class QuestionLearningFragment : BaseChildLearningFragment(), ConfirmDialogFragment.OnConfirmCheckedChanged, ConfirmDialogFragment.OnConfirmRightButtonClick {
    private var mQuestionController: QuestionController? = null

    /**
     * Shared mutable list: resetItem and getP change the objects' values in place, and every
     * progress figure is recomputed from it through progressQuestionProgress.
     */
    private var mQuestionList: ArrayList<IQuestion>? = null
    /**
     * Index of the page to show first; it is handed to the controller, refreshed after each
     * advance, reset to 0 on redo and saved with the instance state.
     */
    private var mQuestionPos: Int = 0

    private var mFooterView: View? = null
    private var mCheckView: TextView? = null
    private var mSkipView: View? = null
    private var mQuestionProgressView: QuestionProgressView? = null
    private var mDfeGetPQuestion: DfeGetPQuestion? = null

    /**
     * Falls back to 0 when no leaf is set.
     */
    val progressLeaf: Int
        get() = if (leaf != null) leaf!!.getProgress() else 0

    override fun getLayoutRes(): Int
        = R.layout.fragment_question_learning

    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        if (bundle == null) return
        // These keys must match the ones written by newInstance and onSaveInstanceState, or
        // restored state is lost.
        mQuestionList = bundle.getParcelableArrayList<IQuestion>("question_list")
        mQuestionPos = bundle.getInt("question_pos")
    }

    override fun onDestroyView() {
        // Progress is written to the leaf before updateProgressOverviewFragment so the overview
        // reads the latest value; the pending request is destroyed only after super.
        if (leaf != null) leaf!!.setProgress(ProgressUtils.progressQuestionProgress(mQuestionList))
        updateProgressOverviewFragment()
        super.onDestroyView()
        DestroyUtils.destroyDfe(mDfeGetPQuestion)
    }

    /**
     * Has the same body as setQuestionCorrect: both recompute progress from the list, store it on
     * the leaf and redraw the bar.
     */
    fun setQuestionAnswers() {
        val questionProgress = ProgressUtils.progressQuestionProgress(mQuestionList)
        if (leaf != null) leaf!!.setProgress(questionProgress)
        updateProgressView(questionProgress)
    }

    fun setQuestionCorrect() {
        val questionProgress = ProgressUtils.progressQuestionProgress(mQuestionList)
        if (leaf != null) leaf!!.setProgress(questionProgress)
        updateProgressView(questionProgress)
    }

    /**
     * Does nothing while the test summary is showing, so the dialog cannot advance past the end.
     */
    private fun doSwipeLeft() {
        if (navigationController.getActive() is TestSummaryFragment) return
        nextQuestion()
    }

    private fun resetItem() {
        // Without a leaf nothing is reset, neither locally nor on the server.
        if (mQuestionList == null || mQuestionList!!.size == 0 || leaf == null) return
        leaf!!.setProgress(0)
        for (question in mQuestionList!!) {
            question.setP(0)
            // Children of a parent question hold their own values, so each one is zeroed as well;
            // null children are skipped.
            if (question is ParentQuestion) {
                val `object` = question
                val questionList = `object`.getQuestionList()
                if (questionList != null && questionList.size != 0) {
                    for (child in questionList) {
                        if (child == null) continue
                        child.setP(0)
                    }
                }
            }
        }
        updateProgressView(0)
        // The local reset happens first, then the inherited resetItemOnServer runs.
        resetItemOnServer()
    }

    fun requestNumberQuestion() {
        if (mQuestionController == null || navigationController == null) return
        // The controller maps the currently active page back to its index.
        val pos = mQuestionController!!.getCurrentPos(navigationController.getActive())
        setNumberTextQuestion(pos, mQuestionController!!.getFullSize())
    }

    private fun setNumberTextQuestion(number: Int, size: Int) {
        // The index is zero-based while the text is one-based, so number 2 with size 5 shows
        // "3/5". Number 5 with size 5, or any number with size 0, returns and leaves the old text
        // in place.
        if (number + 1 > size) return
        // The fixed locale keeps the digits ASCII whatever the device language.
        val text = String.format(Locale.ENGLISH, "%d/%d", number + 1, size)
        mQuestionProgressView!!.setNumberQuestionText(text)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Surveys hide the progress view; this relies on onViewCreated having already bound it.
        if (leaf != null && leaf!!.getNtype() == NType.SURVEY.toString()) mQuestionProgressView?.setVisibility(View.GONE)
        setNumberTextQuestion(mQuestionPos, if (mQuestionList == null) 0 else mQuestionList!!.size)
        updateProgressView(ProgressUtils.progressQuestionProgress(mQuestionList))
        // The request is asynchronous, so its merged values can update the bar after the first
        // page is already visible.
        getP()
        mQuestionController = QuestionController(mQuestionList, mQuestionPos, courseIid, leaf)
        // The first page is created only when none is active, so a restored navigation stack keeps
        // its current page.
        if (navigationController.getActive() == null) {
            val questionFragment = mQuestionController!!.switchQuestion()
            navigationController.showPage(questionFragment, false, false)
        }
        VietEDApp.get().sendScreen("Question page")
    }

    /**
     * Any earlier request is destroyed first, so only one listener can write into the list at a
     * time.
     */
    fun getP() {
        DestroyUtils.destroyDfe(mDfeGetPQuestion)
        mDfeGetPQuestion = DfeGetPQuestion()

        mDfeGetPQuestion?.addOnResponseListener(object : OnResponseListener<GetPQuestionResponse> {
            override fun onResponseSuccess(data: GetPQuestionResponse?) {
                val map = data?.data

                // The map is keyed by iid. Parent questions are never looked up themselves; only
                // their children are, and then the loop continues.
                if (mQuestionList != null && mQuestionList!!.size > 0 && map != null) {
                    for (question in mQuestionList!!) {
                        if (question is ParentQuestion) {
                            val questionList = (question as ParentQuestion).getQuestionList()
                            if (questionList == null || questionList.size == 0) continue
                            for (child in questionList) {
                                if (child == null) continue
                                // A child with no entry in the map keeps its current value.
                                val manager = map.get(child.getIid()) ?: continue
                                child.setP(manager.p)
                            }

                            continue
                        }

                        val manager = map.get(question.iid) ?: continue
                        question.setP(manager.p)
                    }

                    // Goes through setProgress, which tolerates an unbound view, since the
                    // response may arrive at any time.
                    setProgress(ProgressUtils.progressQuestionProgress(mQuestionList))
                }
            }

            // Failures are ignored, and the local values stay as they were.
            override fun onResponseError(errorType: ErrorType?) {

            }
        })

        // Requires a non-null leaf.
        if (mDfeGetPQuestion != null) mDfeGetPQuestion!!.startRequest(courseIid, leaf!!.iid, 3, true)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The sound plays on every check tap. A survey has no separate answer step, so after
        // onChecking it moves straight to the next question; nothing happens unless the active
        // page is a CheckingHandler.
        if (v.id == R.id.check) {
            SoundController.get().play()
            val baseFragment = navigationController.getActive()
            if (baseFragment is CheckingHandler) {
                (baseFragment as CheckingHandler).onChecking()

                if (leaf?.getNtype() == NType.SURVEY.toString()) {
                    nextQuestion()
                }
            }
        } else if (v.id == R.id.skip) {
            nextQuestion()
        }
    }

    override fun onCheckedChanged(requestCode: Int, isChecked: Boolean) {
        // The checkbox means "don't ask again", so the stored flag is its inverse.
        ConfigReferent.getInstance(context).setShowConfirmInLearnQuestion(!isChecked)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("question_list", mQuestionList)
        outState.putInt("question_pos", mQuestionPos)
    }

    /**
     * Null-safe, unlike updateProgressView.
     */
    override fun setProgress(progress: Int) {
        if (mQuestionProgressView != null) mQuestionProgressView!!.progress = progress
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCheckView = view.findViewById(R.id.check)
        mSkipView = view.findViewById(R.id.skip)
        mFooterView = view.findViewById(R.id.menu_footer)
        mCheckView!!.setOnClickListener(this)
        // The skip view may be missing from the layout, while the check view is required.
        if (mSkipView != null) mSkipView!!.setOnClickListener(this)
        mQuestionProgressView = view.findViewById<QuestionProgressView>(R.id.progress_bar)
    }

    /**
     * FOOTER_ENABLE gives an enabled orange button, FOOTER_DISABLE a disabled white one and
     * FOOTER_NEXT an enabled blue "continue" one. Surveys show the continue label in both of the
     * first two states.
     */
    fun setStatusButtonFooterView(status: Int?) {
        if (mCheckView == null) return
        var textId = 0
        var drawableId = 0
        var colorId = 0
        var enable = false
        val isSurvey = leaf?.getNtype() == NType.SURVEY.toString()
        if (status != null && status == FOOTER_ENABLE) {
            textId = if (!isSurvey) R.string.check else R.string.continue_next
            drawableId = R.drawable.button_orange_1
            colorId = R.color.color_white
            enable = true
        } else if (status != null && status == FOOTER_DISABLE) {
            textId = if (isSurvey) R.string.continue_next else R.string.check
            drawableId = R.drawable.button_white_1
            colorId = R.color.color_text_transcribe
            enable = false
        } else if (status != null && status == FOOTER_NEXT) {
            textId = R.string.continue_next
            drawableId = R.drawable.button_blue_1
            colorId = R.color.color_white
            enable = true
        }

        mCheckView!!.setEnabled(enable)
        mCheckView!!.setText(getString(textId))
        mCheckView!!.setTextColor(ContextCompat.getColor(context!!, colorId))
        mCheckView!!.setBackgroundResource(drawableId)
    }

    fun showSkipView() {
        if (mSkipView != null) mSkipView!!.setVisibility(View.VISIBLE)
    }

    fun setVisibleButtonFooterView(visible: Int) {
        if (mFooterView != null) mFooterView!!.setVisibility(visible)
    }

    fun nextQuestion() {
        val fragment = navigationController.getActive()
        // A parent question steps through its own children first, and the controller advances only
        // after it reports that it can't.
        if (fragment is ParentQuestionFragment && fragment.canNextQuestion()) {
            (fragment as ParentQuestionFragment).nextQuestion()
            return
        }

        // A null from the controller means the list is exhausted, so the summary replaces the next
        // page.
        val next = mQuestionController!!.nextQuestion() ?: run { showSummary(); return }

        navigationController.showPage(next, true, false)
        mQuestionPos = mQuestionController!!.getCurrentPos()
        // Check stays disabled until the new page enables it through setStatusButtonFooterView.
        mCheckView!!.setEnabled(false)
    }

    fun finishQuestion() {
        goBack()
    }

    private fun showSummary() {
        // The progress bar and footer are hidden here, and redoQuestion has to show them again.
        mQuestionProgressView!!.visibility = View.GONE
        mFooterView!!.visibility = View.GONE

        var fragment: BaseBundleFragment? = null
        if (NType.SURVEY.toString() == leaf?.getNtype()) {
            fragment = SurveySummaryFragment.newInstance(leaf, course, mQuestionList)
        } else {
            // A test summary gets the computed progress, while a survey summary gets the whole
            // question list.
            fragment = TestSummaryFragment.newInstance(course,
                    leaf!!, TestSummaryFragment.TYPE_QUESTION,
                    ProgressUtils.progressQuestionProgress(mQuestionList))
        }
        navigationController.showPage(fragment, true, false)
    }

    fun redoQuestion() {
        // Restores the views that showSummary hid, clears all values and asks the controller for
        // the first page again.
        mQuestionProgressView!!.visibility = View.VISIBLE
        mFooterView!!.visibility = View.VISIBLE
        resetItem()
        mQuestionPos = 0
        val first = mQuestionController!!.resetQuestion()
        navigationController.showPage(first, true, false)
    }

    fun updateProgressView(progressQuestion: Int) {
        // Assumes onViewCreated has bound the progress view.
        mQuestionProgressView!!.progress = progressQuestion
    }

    override fun onRightButtonClick(requestCode: Int) {
        when(requestCode) {
            // Only request code 8 is handled; any other code is ignored.
            8 -> doSwipeLeft()
        }
    }

    companion object {

        /**
         * Status codes accepted by setStatusButtonFooterView.
         */
        const val FOOTER_DISABLE = 1
        const val FOOTER_ENABLE = 2
        const val FOOTER_NEXT = 3

        fun newInstance(course: Path,
                        leaf: ILeaf, questionList: List<IQuestion>): QuestionLearningFragment {
            val args = Bundle()
            args.putParcelable("leaf", leaf)
            // The list must really be an ArrayList, because it is cast before it is stored.
            args.putParcelableArrayList("question_list", questionList as ArrayList<IQuestion>)
            args.putParcelable("course", course)
            val fragment = QuestionLearningFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
