/*
 * Base class for lesson question screens. It holds the current question, fills in its help text,
 * question text, image and audio button, and sends feedback, navigation and progress to ancestor
 * fragments. Most helpers step past one ParentQuestionFragment to reach the
 * QuestionLearningFragment or BaseChildLearningFragment above it, and do nothing when that
 * ancestor is missing. Answers play a short sound and show a toast, while progress goes through a
 * DfePUpdate request whose reply writes leaf and question progress back and refreshes the parent's
 * progress view. The question must be set before onActivityCreated for the views to be filled.
 */
package co.ixsavan.vieted.screens.lesson

import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import co.ixsavan.vieted.api.dfe.DfePUpdate
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.P
import co.ixsavan.vieted.entities.PResponse
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.screens.BaseLearnFragment
import co.ixsavan.vieted.screens.learns.BaseChildLearningFragment
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment
import co.ixsavan.vieted.screens.learns.question.parent_question.ParentQuestionFragment
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.audios.Audio
import co.ixsavan.vieted.utils.audios.AudioListener
import co.ixsavan.vieted.utils.strings.Text
import co.ixsavan.vieted.views.QuestionInfoView

import com.evn.elearning.R

abstract class BaseQuestionFragment : BaseLearnFragment() {
    /**
     * Latest progress request. Each new request first hands the previous one to
     * DestroyUtils.destroyDfe before replacing it.
     */
    protected var mDfePUpdate: DfePUpdate? = null
    private var mQuestionTitleView: TextView? = null
    private var mQuestionInfoView: QuestionInfoView? = null
    private var mQuestion: IQuestion? = null
    /**
     * Player for the right or wrong answer sound. It is released and replaced on every playAnswer
     * call.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Read from the "extra_can_next" argument and written back under the same key in
     * onSaveInstanceState, so it survives recreation.
     */
    var isCanNext: Boolean = false

    /**
     * Mirrors playback state onto the info view's audio icon: the play icon while playing or
     * resumed, and the normal icon on pause, stop, end or error. Each callback checks for a
     * missing view.
     */
    private val mAudioListener = object : AudioListener {
        override fun onAudioStart() {
            if (mQuestionInfoView != null) {
                mQuestionInfoView!!.setAudioImageResource(R.drawable.ic_audio_play)
            }
        }

        override fun onAudioPause() {
            if (mQuestionInfoView != null) {
                mQuestionInfoView!!.setAudioImageResource(R.drawable.ic_audio_normal)
            }
        }

        override fun onAudioResume() {
            if (mQuestionInfoView != null) {
                mQuestionInfoView!!.setAudioImageResource(R.drawable.ic_audio_play)
            }
        }

        override fun onAudioStop() {
            if (mQuestionInfoView != null) {
                mQuestionInfoView!!.setAudioImageResource(R.drawable.ic_audio_normal)
            }
        }

        override fun onAudioEnd() {
            if (mQuestionInfoView != null) {
                mQuestionInfoView!!.setAudioImageResource(R.drawable.ic_audio_normal)
            }
        }

        override fun audioError() {
            if (mQuestionInfoView != null) {
                mQuestionInfoView!!.setAudioImageResource(R.drawable.ic_audio_normal)
            }
        }
    }

    var question: IQuestion?
        get() = mQuestion
        set(question) {
            mQuestion = question
        }

    /**
     * If the direct parent is a QuestionLearningFragment, it is used as is. If the parent is a
     * ParentQuestionFragment, its own parent is checked instead. Otherwise the call does nothing.
     * onViewCreated calls this with status 1.
     */
    open fun setStatusButtonFooterView(status: Int) {
        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment is QuestionLearningFragment) {
            fragment.setStatusButtonFooterView(status)
        }
    }

    override fun getDataFromBundle(arguments: Bundle?) {
        super.getDataFromBundle(arguments)
        // Null arguments or a missing key both give false.
        isCanNext = arguments?.getBoolean("extra_can_next", false) ?: false
    }

    override fun hideDraggableToast() {
        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is BaseChildLearningFragment) {
            fragment.hideDraggableToast()
        }
    }

    /**
     * The previous player is released first, so quick successive answers don't stack players. The
     * completion listener releases the finished player, and an IllegalStateException there is
     * ignored.
     */
    private fun playAnswer(isCorrect: Boolean) {
        val idRes = if (isCorrect) R.raw.right_answer else R.raw.wrong_answer1
        if (mMediaPlayer != null) {
            mMediaPlayer!!.release()
        }
        mMediaPlayer = MediaPlayer.create(activity, idRes)
        val mp = mMediaPlayer
        // Full volume on both left and right channels.
        mp!!.setVolume(1f, 1f)
        mp.setOnCompletionListener { mp ->
            try {
                mp.release()
            } catch (ignored: IllegalStateException) {
            }
        }

        mp.start()
    }

    fun showCorrectFeedback() {
        // Example: with feedbackTrue "Well done", the toast shows the answer_correct string, a
        // newline, then "Well done". An empty or null feedbackTrue leaves only the string.
        var feedback: String = getString(R.string.answer_correct)
        val question = mQuestion
        if (question != null && !TextUtils.isEmpty(question.feedbackTrue)) feedback += "\n" + question.feedbackTrue

        playAnswer(true)

        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is BaseChildLearningFragment) {
            fragment.showDraggableToastCorrect(feedback)
        }
    }

    /**
     * Same flow as showCorrectFeedback but uses answer_incorrect, feedbackFalse, the wrong-answer
     * sound and the incorrect toast.
     */
    fun showIncorrectFeedback() {
        var feedback = getString(R.string.answer_incorrect)
        val question = mQuestion
        if (question != null && !TextUtils.isEmpty(question.feedbackFalse)) feedback += "\n" + question.feedbackFalse
        playAnswer(false)

        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is BaseChildLearningFragment) {
            fragment.showDraggableToastIncorrect(feedback)
        }
    }

    fun showIncorrectWithAnswer(answer: String) {
        playAnswer(false)

        // Unlike the other helpers, this returns at once when there is no parent. The sound has
        // already played by then.
        var fragment: Fragment? = parentFragment ?: return
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is BaseChildLearningFragment) {
            fragment.showDraggableToastIncorrectWithAnswer(answer)
        }
    }

    fun getQuestionInfoView() = mQuestionInfoView

    /**
     * Uses the shared object from Audio.get(). If it reports playing, the icon is reset and
     * playback stops. Otherwise the question audio starts with mAudioListener driving the icon.
     * Nothing happens without question audio or an info view.
     */
    open fun toggleQuestionAudio() {
        val question = mQuestion
        if (question != null && !TextUtils.isEmpty(question.questionAudio) && mQuestionInfoView != null) {
            val audio = Audio.get()
            if (audio.isPlaying) {
                mQuestionInfoView!!.setAudioImageResource(R.drawable.ic_audio_normal)
                audio.stop()
            } else {
                audio.play(question.questionAudio, mAudioListener)
            }
        }
    }

    /**
     * Reaches the QuestionLearningFragment the same way as setStatusButtonFooterView and asks it
     * to set the question answers.
     */
    fun forwardQuestionAnswers() {
        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is QuestionLearningFragment) {
            fragment.setQuestionAnswers()
        }
    }

    fun setVisibleButtonFooterView(visiable: Int) {
        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is QuestionLearningFragment) {
            fragment.setVisibleButtonFooterView(visiable)
        }
    }

    fun setQuestionCorrect() {
        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is QuestionLearningFragment) {
            fragment.setQuestionCorrect()
        }
    }

    /**
     * Marks the question complete locally (p = 100) before sending the same value to the server.
     */
    fun updateProgress() {
        val question = mQuestion ?: return
        question.p = 100
        sendProgressRequest(question.iid, 100)
    }

    /**
     * Counterpart of updateProgress: it records 0 locally and sends 0.
     */
    fun updateProgressWrong() {
        val question = mQuestion ?: return
        question.p = 0
        sendProgressRequest(question.iid, 0)
    }

    fun updateProgressView(percent: Int) {
        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is QuestionLearningFragment) {
            fragment.updateProgressView(percent)
        }
    }

    /**
     * Only the direct parent is asked, with no climbing. Either a QuestionLearningFragment or a
     * ParentQuestionFragment handles the move itself.
     */
    open fun nextQuestion() {
        val parentFragment = parentFragment
        if (parentFragment != null) {
            if (parentFragment is QuestionLearningFragment) {
                parentFragment.nextQuestion()
            } else if (parentFragment is ParentQuestionFragment) {
                parentFragment.nextQuestion()
            }
        }
    }

    /**
     * Requires a leaf and a direct QuestionLearningFragment parent, and sends that parent's
     * progressLeaf value for the leaf.
     */
    private fun updateProgressLeaf() {
        if (mLeaf == null) return

        val parentFragment = parentFragment
        if (parentFragment != null && parentFragment is QuestionLearningFragment) {
            DestroyUtils.destroyDfe(mDfePUpdate)
            mDfePUpdate = DfePUpdate()
            if (mDfePUpdate != null) {
                val leafId = mLeaf!!.iid!!
                mDfePUpdate!!.startRequest(mCourseIid,leafId, mLeaf?.iid.toString(), parentFragment.progressLeaf)
            }
        }
    }

    /**
     * Returns early when there is no leaf. Otherwise it replaces the current request, registers
     * the reply handler, and then starts the request with the course id, leaf id, question id and
     * percent. The leaf's iid must be non-null here.
     */
    fun sendProgressRequest(questionId: String, percent: Int) {
        if (mLeaf == null) return
        DestroyUtils.destroyDfe(mDfePUpdate)
        mDfePUpdate = DfePUpdate()
        if (mDfePUpdate != null) {
            mDfePUpdate!!.addOnResponseListener(object : OnResponseListener<PResponse> {
                // Applies the returned leaf and question progress, then refreshes the progress view
                override fun onResponseSuccess(pResponse: PResponse?) {
                    // Replies that arrive after the fragment is removed are dropped, because the
                    // handler touches fragment state and the parent.
                    if (isAdded && !isDetached) {
                        var leafProgress: P? = null

                        if (pResponse?.mapP != null) {
                            // mapP is keyed by id string. The leaf's entry supplies its cp value
                            // as the new leaf progress.
                            leafProgress = pResponse.mapP!![if (mLeaf == null) "" else mLeaf!!.iid.toString()]
                        }
                        if (leafProgress != null) {
                            if (mLeaf != null) {
                                mLeaf!!.progress = leafProgress!!.cp

                            }
                        }

                        if (pResponse?.mapP != null && question != null) {
                            // The same variable now holds the question's own entry. If the map has
                            // no entry for that id, the lookup gives null and question progress is
                            // left unchanged.
                            leafProgress = pResponse.mapP!![if (question!!.iid == null) "" else question!!.iid as String]
                        }

                        if (leafProgress != null && question != null) {
                            question!!.p = leafProgress.p
                        }

                        // The progress view always shows leaf progress, or 0 when there is no
                        // leaf.
                        updateProgressView(if (mLeaf == null) 0 else mLeaf!!.progress)
                    }
                }

                override fun onResponseError(errorType: ErrorType?) {

                }
            })
        }
        var childId = mLeaf!!.iid!!
        if (mDfePUpdate != null) {
            mDfePUpdate!!.startRequest(mCourseIid, childId!!,questionId, percent)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parentFragment = parentFragment
        if (parentFragment != null && parentFragment is BaseChildLearningFragment) {
            parentFragment.courseIid
        }
        // Without a question, the views keep their layout contents.
        val question = mQuestion ?: return
        if (mQuestionTitleView != null) mQuestionTitleView!!.text = Text.htmlFrom(question.helpText)
        if (mQuestionInfoView != null) {
            val hasAudio = !TextUtils.isEmpty(question.questionAudio)
            // The audio button is shown only when questionAudio is non-empty.
            mQuestionInfoView!!.display(question.questionText, null, null, hasAudio, question.questionImage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views are optional in the layout. A missing id leaves the field null, and every use
        // checks for that.
        mQuestionTitleView = view.findViewById(R.id.help_text) as TextView?
        mQuestionInfoView = view.findViewById(R.id.question_name) as QuestionInfoView?

        setStatusButtonFooterView(1)
        // Tapping the audio button toggles the question audio through toggleQuestionAudio.
        if (mQuestionInfoView != null) {
            mQuestionInfoView!!.setAudioClickListener(View.OnClickListener { toggleQuestionAudio() })
        }
    }

    /**
     * Each time the fragment starts, the learning fragment above is asked to refresh its question
     * count.
     */
    override fun onStart() {
        super.onStart()
        var fragment: Fragment? = parentFragment
        if (fragment is ParentQuestionFragment) {
            fragment = fragment.parentFragment
        }

        if (fragment != null && fragment is QuestionLearningFragment) {
            fragment.requestNumberQuestion()
        }
    }

    /**
     * Playback is stopped only when this question has audio, so leaving the screen silences it.
     */
    override fun onPause() {
        super.onPause()
        val question = mQuestion
        if (question != null && !TextUtils.isEmpty(question.questionAudio)) {
            Audio.get().stop()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extra_can_next", isCanNext)
    }

    /**
     * The audio object is torn down with the view, but only for questions that carry audio.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val question = mQuestion
        if (question != null && !TextUtils.isEmpty(question.questionAudio)) {
            Audio.get().destroy()
        }
    }

    companion object {
        /**
         * Argument key for passing a question to this screen.
         */
        const val EXTRA_QUESTION = "extra_question"
    }
}
