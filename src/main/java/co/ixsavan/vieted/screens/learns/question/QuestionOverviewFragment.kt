/*
 * Shows the overview screen for one question leaf and gates the start of learning on its data
 * being ready. The question list is fetched from the server, or restored from saved state; its
 * counted size is shown, and then every question's audio is downloaded. Only a finished download
 * sets isDownloadAudioSuccess, which onGoLearn checks before anything else. When the leaf already
 * has progress and the stored preference asks for it, a confirm dialog runs first; the dialog path
 * and the direct path both end in doLearning, which sends a reset request. Each request object is
 * destroyed before it is replaced, and the question and reset requests are destroyed with the
 * view.
 */
package co.ixsavan.vieted.screens.learns.question

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import co.ixsavan.vieted.api.dfe.DfeGetDataQuestion
import co.ixsavan.vieted.api.dfe.DfePUpdate
import co.ixsavan.vieted.api.dfe.DfeResetItem
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Course
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.questions.ParentQuestion
import co.ixsavan.vieted.entities.response.GetDataQuestionResponse
import co.ixsavan.vieted.entities.response.ResetItemResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.screens.ConfirmDialogFragment
import co.ixsavan.vieted.screens.home.HomeFragment
import co.ixsavan.vieted.screens.learns.LearnFragment
import co.ixsavan.vieted.screens.learns.LearnOverviewFragment
import co.ixsavan.vieted.screens.learns.LearnViewPagerFragment
import co.ixsavan.vieted.utils.ConfigReferent
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.audios.AudioDownloader
import co.ixsavan.vieted.utils.strings.Text

import com.evn.elearning.R

class QuestionOverviewFragment : LearnOverviewFragment(), ConfirmDialogFragment.OnConfirmCheckedChanged, ConfirmDialogFragment.OnConfirmRightButtonClick {
    // UI
    private var mDescriptionView: TextView? = null
    private var mNumberQuestionView: TextView? = null

    // System
    private var mQuestionList: ArrayList<IQuestion>? = null
    private var mDfeGetDataQuestion: DfeGetDataQuestion? = null
    private var mDfeResetItem: DfeResetItem? = null
    private var mDfePUpdate: DfePUpdate? = null
    private var mAudioDownloader: AudioDownloader? = null
    /**
     * Set to true only in the downloader's success callback. onGoLearn refuses to continue while
     * this is false, even if the go button is enabled.
     */
    private var isDownloadAudioSuccess: Boolean = false

    override fun getLayoutRes(): Int
        = R.layout.fragment_question_overview

    override fun shouldCreateNavigation(): Boolean {
        return false
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)

        // The keys match those written in onSaveInstanceState. When they are absent, the list
        // stays null and the flag stays false, so onActivityCreated fetches from the server.
        if (bundle != null) {
            mQuestionList = bundle.getParcelableArrayList(EXTRA_QUESTION_LIST)
            isDownloadAudioSuccess = bundle.getBoolean(EXTRA_HAS_DOWNLOAD_SOUND)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mDescriptionView = view.findViewById(R.id.description)
        mNumberQuestionView = view.findViewById(R.id.number_questions)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val leaf = leaf

        if (leaf != null) {
            // The view was bound in onViewCreated, which runs before this callback, so the
            // non-null assertion holds.
            mDescriptionView!!.text = Text.htmlFrom(leaf.description)
        }

        val headerView = headerView
        headerView?.visibility = View.VISIBLE

        // A list restored from saved state skips the network fetch; the audio download runs
        // again only if it had not finished.
        if (mQuestionList == null) {
            getDataFromServer()
        } else {
            mNumberQuestionView?.text = getString(R.string.number_question, getNumberQuestion(mQuestionList!!))
            if (!isDownloadAudioSuccess) {
                doDownloadSoundQuestion()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The list and the download flag are saved together, so a recreated fragment does not
        // refetch, and downloads audio again only if it had not finished.
        outState.putParcelableArrayList(EXTRA_QUESTION_LIST, mQuestionList)
        outState.putBoolean(EXTRA_HAS_DOWNLOAD_SOUND, isDownloadAudioSuccess)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (mAudioDownloader != null) {
            // Clearing the listener stops a download that finishes later from calling back into
            // this fragment.
            mAudioDownloader!!.listener = null
        }
        DestroyUtils.destroyDfe(mDfeGetDataQuestion, mDfeResetItem)
    }

    /**
     * The checkbox means "do not show again", so the stored flag is its negation. For example,
     * checked = true stores false, and later onGoLearn skips the dialog and calls doLearning
     * directly.
     */
    override fun onCheckedChanged(requestCode: Int, checked: Boolean) {
        val instance = ConfigReferent.getInstance(context)
        instance.isShowConfirmResetProgressWhenStudy = !checked
    }

    override fun updateFooterButton() {
        super.updateFooterButton()

        // A null or empty list triggers a refetch. A non-empty list enables go even if the audio
        // is still pending, because onGoLearn checks the download flag separately.
        if (mQuestionList == null || mQuestionList!!.size == 0) {
            getDataFromServer()
        } else {
            setGoEnabled(true)
        }
    }

    override fun updateProgressItem() {
        super.updateProgressItem()

        val leaf = leaf ?: return

        showProgress(leaf.progress)

        // Any earlier update request is destroyed first, so only the latest one is in flight. The
        // leaf's iid is sent both as a number and as a string.
        DestroyUtils.destroyDfe(mDfePUpdate)
        mDfePUpdate = DfePUpdate()
        mDfePUpdate!!.startRequest(courseId, leaf.iid, leaf.iid.toString(), leaf.progress)
    }

    override fun onGoLearn() {
        super.onGoLearn()
        // If there is no downloader (none was started, or the last one failed), a new download
        // starts. In both cases the user gets a wait toast and nothing else happens. After a
        // download error, for example, one tap on go restarts the download.
        if (!isDownloadAudioSuccess) {
            if (mAudioDownloader == null) {
                doDownloadSoundQuestion()
            }
            showToastError(R.string.waitting_please)
            return
        }
        if (!isAdded || !canChangeFragmentManagerState()) {
            return
        }

        val leaf = leaf
        val hasProgress = leaf != null && leaf.progress > 0

        val instance = ConfigReferent.getInstance(context)
        // The dialog appears only when the preference is on and progress > 0. A leaf with progress
        // 0 goes straight to doLearning.
        if (instance.isShowConfirmResetProgressWhenStudy && hasProgress) {
            val tagDialogConfirmResetProgress: Fragment? = childFragmentManager.findFragmentByTag(TAG_DIALOG_CONFIRM_RESET_PROGRESS)

            // A dialog already showing under this tag means a second tap does nothing, so the
            // dialog is never stacked.
            if (tagDialogConfirmResetProgress != null) {
                return
            }

            val message = getString(R.string.message_confirm_reset_progress_when_leaning_question)
            val messageCheckbox = getString(R.string.message_do_not_alter_again)

            val requestCode = REQUEST_CODE_CONFIRM_RESET_PROGRESS
            val leftButtonTitle = getString(R.string.ok)
            // The request code passed here is the one matched in onRightButtonClick. The checkbox
            // text feeds onCheckedChanged.
            val dialogFragment = ConfirmDialogFragment.newInstance(requestCode, message, null, leftButtonTitle, messageCheckbox, false)

            dialogFragment.show(childFragmentManager, TAG_DIALOG_CONFIRM_RESET_PROGRESS)

            return
        }

        doLearning()
    }

    override fun onRightButtonClick(requestCode: Int) {
        // Only the confirm-reset code continues to doLearning; any other code is ignored.
        when (requestCode) {
            REQUEST_CODE_CONFIRM_RESET_PROGRESS -> doLearning()
        }
    }

    fun goToHome(pos: Int) {
        // Goes back to the entry named after HomeFragment's simple class name. Nothing happens
        // when there is no navigationManager.
        if (navigationManager != null) {
            navigationManager!!.goBack(HomeFragment::class.java.simpleName)
        }
    }

    private fun getDataFromServer() {
        if (leaf == null) {
            return
        }

        // Go stays disabled from here until the audio download succeeds or fails.
        setGoEnabled(false)

        DestroyUtils.destroyDfe(mDfeGetDataQuestion)

        mDfeGetDataQuestion = DfeGetDataQuestion()
        mDfeGetDataQuestion!!.addOnResponseListener(object : OnResponseListener<GetDataQuestionResponse> {
            override fun onResponseSuccess(data: GetDataQuestionResponse?) {
                // A response that arrives after the fragment is detached is dropped.
                if (!isAdded) {
                    return
                }

                // The list is read from the request object, not from the data argument.
                mQuestionList = mDfeGetDataQuestion!!.questionList
                if (mNumberQuestionView != null && mQuestionList != null) {
                    mNumberQuestionView!!.text = getString(R.string.number_question, getNumberQuestion(mQuestionList!!))
                }

                // Loading stays visible here; the audio download step hides it when it finishes.
                doDownloadSoundQuestion()
            }

            override fun onResponseError(errorType: ErrorType?) {
                getDefaultErrorListener(errorType)
            }
        })
        showLoading()
        mDfeGetDataQuestion!!.startRequest(leaf!!.iid, leaf!!.ntype)
    }

    // Parent questions count each of their child questions
    private fun getNumberQuestion(questionList: ArrayList<IQuestion>): Int {
        var numberQuestion = 0
        for (question in questionList) {
            // Null entries are skipped and not counted.
            if (question == null) {
                continue
            }
            if (question is ParentQuestion) {
                // For example, one ParentQuestion with childSize 3 plus two plain questions gives
                // 3 + 1 + 1 = 5.
                numberQuestion += (question as ParentQuestion).childSize
            } else {
                numberQuestion++
            }
        }
        return numberQuestion
    }

    private fun doDownloadSoundQuestion() {
        // With no questions, loading is hidden and isDownloadAudioSuccess stays false.
        if (mQuestionList == null || mQuestionList!!.isEmpty()) {
            hideLoading()
            return
        }

        val soundList = ArrayList<String>()
        for (question in mQuestionList!!) {
            val questionAudio = question.questionAudio

            // Only non-empty audio strings are collected, so soundList can be shorter than the
            // question list, or empty.
            if (!TextUtils.isEmpty(questionAudio)) {
                soundList.add(questionAudio)
            }
        }

        showLoading()
        // Each call replaces the reference to any earlier downloader. onGoLearn uses that
        // reference to tell whether a download exists.
        mAudioDownloader = AudioDownloader()
        mAudioDownloader!!.start(soundList, object : AudioDownloader.OnAudioDownloaderListener {
            override fun onAudioDownloaderSuccess() {
                // The flag is set even when the fragment is detached, so onSaveInstanceState still
                // records it. The UI is touched only while the fragment state can change.
                isDownloadAudioSuccess = true
                if (isAdded && canChangeFragmentManagerState()) {
                    setGoEnabled(true)
                    hideLoading()
                }
            }

            override fun onAudioDownloaderError() {
                // Dropping the downloader lets the next onGoLearn start a new one. Re-enabling go
                // gives the user a way to retry.
                mAudioDownloader = null
                setGoEnabled(true)
                hideLoading()
            }
        })
    }

    /**
     * The leaf's progress is reset on the server before learning. While the request runs, loading
     * is shown.
     */
    private fun doLearning() {
        val leaf = leaf
        if (!isAdded || !canChangeFragmentManagerState() || leaf == null) {
            return
        }
        DestroyUtils.destroyDfe(mDfeResetItem)
        mDfeResetItem = DfeResetItem()
        mDfeResetItem!!.addOnResponseListener(object : OnResponseListener<ResetItemResponse> {
            override fun onResponseSuccess(data: ResetItemResponse?) {
                if (!isAdded || !canChangeFragmentManagerState() || this@QuestionOverviewFragment.leaf == null) {
                    return
                }
                hideLoading()

                // A child already tagged "tag_dialog_learning" stops further handling.
                val tagDialogLearning = childFragmentManager.findFragmentByTag("tag_dialog_learning")

                if (tagDialogLearning != null) {
                    return
                }

                // The toast shows when the parent is not a LearnViewPagerFragment or when its
                // course is null.
                if (courseFromParent == null) {
                    showToast(R.string.message_comming_soon)
                }
            }

            override fun onResponseError(errorType: ErrorType?) {
                hideLoading()
                getDefaultErrorListener(errorType)
            }
        })
        showLoading()
        mDfeResetItem!!.startRequest(courseId, leaf!!.iid)
    }

    /**
     * The course comes from a LearnFragment parent. Any other parent, or none, gives null.
     */
    val course: Course?
        get() {
            val parentFragment = parentFragment
            if (parentFragment != null && parentFragment is LearnFragment) {
                return (parentFragment as LearnFragment).course
            }
            return null
        }

    /**
     * Unlike course, this reads from a LearnViewPagerFragment parent, so the two can differ for
     * the same fragment.
     */
    private val courseFromParent: Course?
        get() {
            val parentFragment = parentFragment

            return if (parentFragment != null && parentFragment is LearnViewPagerFragment) (parentFragment as LearnViewPagerFragment).course else null

        }

    companion object {
        /**
         * Shared by onSaveInstanceState and getDataFromBundle; changing one key without the other
         * breaks restore.
         */
        const val EXTRA_QUESTION_LIST = "extra_question_list"
        const val EXTRA_HAS_DOWNLOAD_SOUND = "extra_has_download_sound"

        const val TAG_DIALOG_CONFIRM_RESET_PROGRESS = "tag_dialog_confirm_reset_progress"
        const val REQUEST_CODE_CONFIRM_RESET_PROGRESS = 1

        /**
         * The leaf and the course id are stored in the arguments under the keys "leaf" and
         * "course_id".
         */
        fun newInstance(courseIid: Int, leaf: ILeaf): QuestionOverviewFragment {
            val fragment = QuestionOverviewFragment()
            val args = Bundle()
            args.putParcelable("leaf", leaf)
            args.putInt("course_id", courseIid)
            fragment.arguments = args

            return fragment
        }
    }
}
