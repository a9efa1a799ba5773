/*
 * Base fragment for multiple-choice questions whose answers are views inside the question_content
 * container. After the view is created it stores that container and calls the subclass's
 * initViews. Subclasses attach the shared click listener to answer views: a click plays a generic
 * sound, then the clicked answer's own audio, then calls onAnswerClick. onChecking works in two
 * presses. The first press grades the answer through isCorrect, or only forwards the answers for a
 * survey; the next press moves on.
 */
package co.ixsavan.vieted.screens.learns.question.mc.answer_text

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.question.mc.MCQuestionFragment
import co.ixsavan.vieted.utils.audios.SoundController

import com.evn.elearning.R

abstract class MCAnswerTextFragment : MCQuestionFragment(), CheckingHandler {
    private var mQuestionContent: LinearLayout? = null

    /**
     * Each click runs three steps in order: the generic click sound, the item's audio, then the
     * subclass's answer handling.
     */
    private val mOnClickListener = View.OnClickListener { view ->
        SoundController.get().play()
        playSoundItem(view)
        onAnswerClick(view)
    }

    // Plays the audio of the answer whose view in the question content was clicked
    private fun playSoundItem(viewClick: View) {
        // The clicked view is found by id, and its child index is used as the answer index, so
        // clicking child 2 plays the audio of answer 2. If no child has that id, nothing plays; if
        // several share it, the first one wins.
        val numChildren = mQuestionContent?.childCount ?: 0
        for (pos in 0 until numChildren) {
            val child = mQuestionContent?.getChildAt(pos)
            if (child != null && child.id == viewClick.id) {
                playSoundItemPos(pos)
                return
            }
        }
    }

    private fun playSoundItemPos(pos: Int) {
        val multipleChoiceAnswers = multipleChoice.multipleChoiceAnswers
        if (multipleChoiceAnswers != null && !multipleChoiceAnswers.isEmpty()) {
            // A child index with no matching answer, for example a fifth child with four answers,
            // plays nothing.
            if (pos >= 0 && pos < multipleChoiceAnswers.size) {
                val answer = multipleChoiceAnswers[pos]
                if (answer != null) {
                    playOnlineSound(answer.audio)
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_question_mc_answer_audio_text_only
    }

    override fun onChecking() {
        if (isCanNext) {
            nextQuestion()
        } else {
            val correct = isCorrect()
            // Survey questions get no feedback, and isCanNext is left unset on this path.
            if (NType.SURVEY.toString() == mLeaf?.ntype) {
                forwardQuestionAnswers()
            } else {
                if (correct) {
                    showCorrectFeedback()
                    setQuestionCorrect()
                    updateProgress()
                } else {
                    updateProgressWrong()
                    showIncorrectFeedback()
                }
                // After grading, the footer is updated and isCanNext is set, so the next press
                // goes to nextQuestion.
                setStatusButtonFooterView(3)
                isCanNext = true
            }
        }
    }

    abstract fun isCorrect(): Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container is stored before initViews, so subclasses can reach it there through
        // getQuestionContent.
        mQuestionContent = view.findViewById(R.id.question_content)
        initViews()
    }

    abstract fun initViews()

    abstract fun onAnswerClick(clickedView: View)

    fun getOnClickListener(): View.OnClickListener {
        return mOnClickListener
    }

    fun getQuestionContent(): LinearLayout? {
        return mQuestionContent
    }
}
