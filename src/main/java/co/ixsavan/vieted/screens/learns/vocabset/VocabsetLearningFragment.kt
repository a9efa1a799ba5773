/*
 * Runs one vocabulary-set lesson: a VocabsetQuestionController holds the questions, answers and
 * progress, and this fragment turns each question it yields into a child fragment shown through
 * navigationController. The check button either hands the tap to the active child, when that child
 * is a CheckingHandler, or advances to the next question. Children record answers through
 * setStateVocabsetAnswer and ask to move on through nextVocabset. Moving on via getNextVocabset
 * first sends word progress to the server, then refreshes the bar, then shows the next page, which
 * is a summary once progress reaches 100. Confirm dialogs report back through the left and right
 * button callbacks, keyed by REDO or ENABLE_SPEAK.
 */
package co.ixsavan.vieted.screens.learns.vocabset

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import co.ixsavan.vieted.actionbar.ActionbarBackHandler
import co.ixsavan.vieted.api.dfe.DfeUpdateVocabsetProgress
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.constants.VocabsetType.*
import co.ixsavan.vieted.entities.response.UpdateProgressResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.entities.vocabsets.ChildVocabset
import co.ixsavan.vieted.entities.vocabsets.Vocabset
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion
import co.ixsavan.vieted.navigationmanager.FragmentNavigation
import co.ixsavan.vieted.screens.ConfirmDialogFragment
import co.ixsavan.vieted.screens.learns.BaseChildLearningFragment
import co.ixsavan.vieted.screens.learns.TestSummaryFragment
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.vocabset.flashcard.FlashCardFragment
import co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectname.ListeningSelectNameFragment
import co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectpic.ListeningSelectPicFragment
import co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectvname.ListeningSelectVnameFragment
import co.ixsavan.vieted.screens.learns.vocabset.reading.readnameselectpic.ReadingNameSelectPicFragment
import co.ixsavan.vieted.screens.learns.vocabset.reading.readnameselectvname.ReadingNameSelectVnameFragment
import co.ixsavan.vieted.screens.learns.vocabset.speaking.SpeakingFragment
import co.ixsavan.vieted.screens.learns.vocabset.spelling.SpellingFragment
import co.ixsavan.vieted.screens.learns.vocabset.start.StartVocabsetFragment
import co.ixsavan.vieted.screens.learns.vocabset.translate.translatepicselectname.TranslatePicSelectNameFragment
import co.ixsavan.vieted.screens.learns.vocabset.translate.translatevnameselectname.TranslateVnameSelectNameFragment
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.audios.SoundController
import co.ixsavan.vieted.utils.vocabset.VocabsetQuestionController

import com.evn.elearning.R

/**
 * Acts as host for the question fragments and as the listener for both confirm-dialog buttons and
 * the action-bar back action.
 */
class VocabsetLearningFragment : BaseChildLearningFragment(), VocabsetFragmentHost, ConfirmDialogFragment.OnConfirmRightButtonClick, ConfirmDialogFragment.OnConfirmLeftButtonClick, ActionbarBackHandler {
    /**
     * The progress request currently in flight; each new update destroys the previous one, and
     * onDestroyView destroys the last one.
     */
    internal var mDfeUpdateVocabsetProgress: DfeUpdateVocabsetProgress? = null
    /**
     * Created in onCreate and set to null in onDestroyView, so methods that null-check it do
     * nothing once the view is gone.
     */
    internal var mVocabsetQuestionController: VocabsetQuestionController? = null
    internal var mCheckView: TextView? = null
    internal var mMenuView: View? = null
    /**
     * Read from the "vocab" key in getDataFromBundle and written back under the same key in
     * onSaveInstanceState.
     */
    internal var mVocabBegin: ChildVocabset? = null

    /**
     * Treats a missing controller as having watched the flash cards.
     */
    private fun watchedFlashCard(): Boolean {
        return if (mVocabsetQuestionController == null) {
            true
        } else mVocabsetQuestionController!!.watchedFlashCard()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_vocabset_root
    }

    /**
     * Shows or hides the progress bar and the check button together: hidden while the summary is
     * shown, shown again on redo or on an answer.
     */
    private fun setVisibleView(visibleView: Boolean) {
        val v = if (visibleView) View.VISIBLE else View.GONE
        lineProgress?.visibility = v
        mCheckView?.visibility = if (visibleView) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing until a navigation controller exists; otherwise it passes the controller's
     * current progress to the summary page.
     */
    private fun showSummary() {
        if (navigationController == null) {
            return
        }
        setVisibleView(false)
        navigationController!!.showPage(TestSummaryFragment.newInstance(
                course, leaf, TestSummaryFragment.TYPE_VOCABSET, mVocabsetQuestionController!!.progress), true, false)
    }

    /**
     * Completion is checked before the question is looked at, so a finished set always ends on the
     * summary even when a question is passed in.
     */
    private fun showVocabsetItemFragment(question: IVocabsetQuestion?) {
        if (mVocabsetQuestionController!!.progress == 100) {
            leaf?.progress = 100
            showSummary()
            return
        }

        var fragment: VocabsetFragment? = null
        // A null question means nothing is left to ask; when speaking was skipped, the user is
        // offered to enable it, otherwise nothing new is shown.
        if (question == null) {
            if (mVocabsetQuestionController!!.isSkipSpeak) {
                ConfirmDialogFragment.newInstance(ENABLE_SPEAK,
                        getString(R.string.message_enable_speak),
                        getString(R.string.no1),
                        getString(R.string.yes1)).show(childFragmentManager, null)
            }
            return
        }

        val type = question.type
        if (type != null) {
            // Every spelling variant shares SpellingFragment; an unlisted type leaves fragment
            // null, so the current page stays.
            when (type) {
                LISTEN_SELECT_NAME -> fragment = ListeningSelectNameFragment.newInstance(question)
                LISTEN_SELECT_VNAME -> fragment = ListeningSelectVnameFragment.newInstance(question)
                LISTEN_SELECT_PICTURE -> fragment = ListeningSelectPicFragment.newInstance(question)

                SPEAKING -> fragment = SpeakingFragment.newInstance(question)

                READING_NAME_SELECT_VNAME -> fragment = ReadingNameSelectVnameFragment.newInstance(question)
                READING_NAME_SELECT_PICTURE -> fragment = ReadingNameSelectPicFragment.newInstance(question)
                TRANSLATE_VNAME_SELECT_NAME -> fragment = TranslateVnameSelectNameFragment.newInstance(question)

                TRANSLATE_PICTURE_SELECT_NAME -> fragment = TranslatePicSelectNameFragment.newInstance(question)
                SPELLING_NAME_INPUT_VNAME, SPELLING_AUDIO_INPUT_NAME, SPELLING_VNAME_INPUT_NAME -> fragment = SpellingFragment.newInstance(question)
                FLASH_CARD -> fragment = FlashCardFragment.newInstance(question)
                else -> {
                }
            }
        }

        if (fragment != null) {
            // The second argument reflects whether a page is already active, so the very first
            // question page is shown differently from later ones.
            navigationController!!.showPage(fragment, navigationController!!.active != null, false)
        }
    }

    /**
     * Lets the base class read its own keys first; a null bundle leaves mVocabBegin unchanged.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        if (bundle == null) {
            return
        }
        mVocabBegin = bundle.getParcelable("vocab")
    }

    /**
     * Sends the controller's per-word progress and overall percentage for its skill, tied to the
     * course and leaf ids.
     */
    private fun updateVocabsetProgress() {
        if (mVocabsetQuestionController == null) {
            return
        }

        // cancel the previous progress request before sending a new one
        if (mDfeUpdateVocabsetProgress != null) {
            // The old request is destroyed before the word list is checked, so even with an empty
            // list no stale request survives; the empty case simply sends nothing.
            DestroyUtils.destroyDfe(mDfeUpdateVocabsetProgress!!)
        }
        val listWordProgress = mVocabsetQuestionController!!.listWordProgress
        val progress = mVocabsetQuestionController!!.progress
        if (listWordProgress == null || listWordProgress.size == 0) {
            return
        }
        mDfeUpdateVocabsetProgress = DfeUpdateVocabsetProgress(getCourseIid(), leaf.iid,
                mVocabsetQuestionController!!.skill!!, listWordProgress, progress)
        mDfeUpdateVocabsetProgress!!.addOnResponseListener(object : OnResponseListener<UpdateProgressResponse> {
            // The leaf's progress is updated only when the response reports success, using the
            // controller's value at that moment rather than the value that was sent.
            override fun onResponseSuccess(data: UpdateProgressResponse?) {
                val response = mDfeUpdateVocabsetProgress!!.response
                if (response != null && response.isSuccess) {
                    leaf.progress = mVocabsetQuestionController!!.progress
                }
            }

            // On error only the loading indicator is hidden; the local progress stays as it is and
            // is sent again on the next update.
            override fun onResponseError(errorType: ErrorType?) {
                hideLoading()
            }
        })
        mDfeUpdateVocabsetProgress!!.startRequest()
    }

    /**
     * Ignored unless the fragment is resumed. The order is: save progress remotely, update the
     * bar, then show the next question; at progress 100 the last step shows the summary.
     */
    fun getNextVocabset() {
        if (mVocabsetQuestionController == null || !isResumed) {
            return
        }
        updateVocabsetProgress()
        setProgress(mVocabsetQuestionController!!.progress)
        showVocabsetItemFragment(mVocabsetQuestionController!!.nextQuestion)
    }

    /**
     * Jumps straight to the question for the given word without sending progress or updating the
     * bar.
     */
    fun goToVocab(childVocabset: ChildVocabset?) {
        if (mVocabsetQuestionController != null && childVocabset != null) {
            showVocabsetItemFragment(mVocabsetQuestionController!!.getNextQuestion(childVocabset, true))
        }
    }

    override fun nextVocabset() {
        getNextVocabset()
    }

    /**
     * Sends progress before leaving, so answers given since the last advance are not lost;
     * returning false leaves further back handling to the caller.
     */
    override fun onBackHandled(): Boolean {
        updateVocabsetProgress()
        goBack()
        return false
    }

    /**
     * The check button either checks the answer in the current page or, for pages that are not
     * CheckingHandlers such as the start page, moves on.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.check) {
            SoundController.get().play()
            if (navigationController == null) {
                // Created lazily here, bound to R.id.content_layout, in case the check button is
                // tapped before one exists.
                navigationController = FragmentNavigation(this, R.id.content_layout)
            }
            val activeFragment = navigationController!!.active
            if (activeFragment is CheckingHandler) {
                activeFragment.onChecking()
            } else {
                nextVocabset()
            }
        }
    }

    /**
     * Saved state takes precedence over arguments, so a recreated fragment resumes mid-lesson
     * instead of restarting from the "vocabset" argument.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVocabsetQuestionController = VocabsetQuestionController()
        if (savedInstanceState != null) {
            mVocabsetQuestionController!!.deserialize(savedInstanceState)
        } else if (arguments != null) {
            val vocabset = arguments!!.getParcelable<Vocabset>("vocabset")
            mVocabsetQuestionController!!.setVocabset(vocabset)
        }
        setProgress(mVocabsetQuestionController!!.progress)
    }

    /**
     * The leaf gets the final progress before the overview is refreshed, so the overview shows the
     * latest value even if the network request never finished.
     */
    override fun onDestroyView() {
        if (mVocabsetQuestionController != null) {
            leaf.progress = mVocabsetQuestionController!!.progress
        }
        updateProgressOverviewFragment()
        super.onDestroyView()
        if (mDfeUpdateVocabsetProgress != null) {
            DestroyUtils.destroyDfe(mDfeUpdateVocabsetProgress!!)
        }
        mVocabsetQuestionController = null
    }

    /**
     * The left button reads "no1": for REDO it does nothing, for ENABLE_SPEAK it ends the lesson
     * on the summary, and any other code advances.
     */
    override fun onLeftButtonClick(requestCode: Int) {
        when (requestCode) {
            REDO -> {
            }
            ENABLE_SPEAK -> showSummary()
            else -> getNextVocabset()
        }
    }

    /**
     * With no active page (first start), shows the start screen and sets the footer to status -1,
     * which gives the "learn now" label with the menu hidden.
     */
    override fun onResume() {
        super.onResume()
        if (navigationController!!.active == null) {
            navigationController!!.showPage(StartVocabsetFragment.newInstance(mVocabsetQuestionController!!.vocabset), false, false)
            setProgress(mVocabsetQuestionController!!.progress)
            setStatusButtonFooterView(-1)
        }
    }

    /**
     * The right button reads "yes1": REDO wipes progress and starts over, ENABLE_SPEAK turns
     * speaking questions back on and continues.
     */
    override fun onRightButtonClick(requestCode: Int) {
        if (requestCode == REDO) {
            if (mVocabsetQuestionController != null) {
                mVocabsetQuestionController!!.clearProgress()
                nextVocabset()
            }
        } else if (requestCode == ENABLE_SPEAK) {
            if (mVocabsetQuestionController != null) {
                mVocabsetQuestionController!!.setIsSkipSpeak(false)
                nextVocabset()
            }
        }
    }

    /**
     * Stores mVocabBegin and the controller state under the keys that getDataFromBundle and
     * onCreate read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("vocab", mVocabBegin)
        if (mVocabsetQuestionController != null) {
            mVocabsetQuestionController!!.serialize(outState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCheckView = view.findViewById(R.id.check)
        mCheckView!!.setOnClickListener(this)
        mMenuView = view.findViewById(R.id.menu)
        // The tag lookup stops repeated taps from stacking several overview dialogs.
        mMenuView!!.setOnClickListener {
            if (mVocabsetQuestionController == null) {
                return@setOnClickListener
            }
            SoundController.get().play()
            if (childFragmentManager.findFragmentByTag(MENU) == null) {
                VocabsetOverviewFragment.newInstance(mVocabsetQuestionController!!.vocabset)
                        .show(childFragmentManager, MENU)
            }
        }
    }

    /**
     * Shows the controller's current flash-card question through the same type dispatch as any
     * other question.
     */
    override fun openFlashCard() {
        showVocabsetItemFragment(mVocabsetQuestionController!!.flashCardVocabCurrent)
    }

    /**
     * The check button and bar are shown again before the null check, so they reappear even
     * without a controller.
     */
    fun redoVocabset() {
        setVisibleView(true)
        if (mVocabsetQuestionController == null) {
            return
        }
        mVocabsetQuestionController!!.clearProgress()
        getNextVocabset()
    }

    /**
     * Only records the answer and refreshes the bar; moving to the next question waits for the
     * next check-button tap.
     */
    fun setStateVocabsetAnswer(correct: Boolean) {
        setVisibleView(true)
        if (mVocabsetQuestionController == null) {
            return
        }

        mVocabsetQuestionController!!.setQuestionAnswer(correct)
        setProgress(mVocabsetQuestionController!!.progress)
    }

    /**
     * Status 1 gives a white button with gray text, 2 an orange one, 3 a blue "continue" one; any
     * other value, such as -1, gives a blue "learn now" button and hides the menu with INVISIBLE,
     * so its space in the layout is kept.
     */
    fun setStatusButtonFooterView(status: Int) {
        if (mCheckView == null || context == null) {
            return
        }

        var textRes = R.string.check
        var backgroundRes = R.drawable.button_blue_1
        var colorRes = R.color.color_white
        when (status) {
            1 -> {
                mMenuView!!.visibility = View.VISIBLE
                backgroundRes = R.drawable.button_white_1
                colorRes = R.color.color_gray
            }
            2 -> {
                mMenuView!!.visibility = View.VISIBLE
                backgroundRes = R.drawable.button_orange_1
            }
            3 -> {
                mMenuView!!.visibility = View.VISIBLE
                textRes = R.string.continue_next
            }
            else -> {
                mMenuView!!.visibility = View.INVISIBLE
                textRes = R.string.learn_now
            }
        }

        mCheckView!!.text = getString(textRes)
        mCheckView!!.setBackgroundResource(backgroundRes)
        mCheckView!!.setTextColor(ContextCompat.getColor(context!!, colorRes))
    }

    fun showDraggableToastCorrect() {
        showDraggableToastCorrect(R.string.answer_correct)
    }

    fun showDraggableToastIncorrect() {
        showDraggableToastIncorrect(getString(R.string.answer_incorrect))
    }

    /**
     * After speaking is marked as skipped, the lesson ends on the summary if the flash cards were
     * already watched, otherwise it carries on to the next question.
     */
    fun skipSpeakVocabset() {
        if (mVocabsetQuestionController == null) {
            return
        }
        mVocabsetQuestionController!!.setIsSkipSpeak(true)
        if (watchedFlashCard()) {
            showSummary()
        } else {
            getNextVocabset()
        }
    }

    companion object {

        /**
         * Request codes passed to ConfirmDialogFragment and matched in the button callbacks; MENU
         * is the tag of the overview dialog.
         */
        internal var REDO = 1
        internal var ENABLE_SPEAK = 2
        internal var MENU = "menu"

        /**
         * Returns null without a leaf; the "vocabset" entry is what onCreate uses to start a new
         * lesson.
         */
        fun newInstance(leaf: ILeaf?, course: Path?, vocabset: Vocabset): VocabsetLearningFragment? {
            if (leaf == null) {
                return null
            }
            val bundle = Bundle()
            bundle.putParcelable("leaf", leaf)
            bundle.putParcelable("course", course)
            bundle.putParcelable("vocabset", vocabset)
            val fragment = VocabsetLearningFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
