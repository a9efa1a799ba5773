/*
 * Base class for one page of a vocabulary-set exercise. It binds the VocabInfoView, plays the
 * page's audio through the shared Audio player, and swaps the audio icon between its play and
 * normal images on each player callback. Answers are reported to the parent fragment:
 * showAnswerResult plays the answer sound, passes the answer state and a toast to a
 * VocabsetLearningFragment, then sets footer status 3. proceedAfterAnswer then uses the stored
 * isCorrect flag to make a VocabsetFragmentHost parent open the flash card or move on to the next
 * set. Subclasses supply the audio through getAudioPath.
 */
package co.ixsavan.vieted.screens.learns.vocabset

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import co.ixsavan.vieted.screens.BaseLearnFragment
import co.ixsavan.vieted.screens.learns.vocabset.flashcard.FlashCardFragment
import co.ixsavan.vieted.utils.audios.Audio
import co.ixsavan.vieted.utils.audios.AudioListener
import co.ixsavan.vieted.utils.audios.SoundController
import co.ixsavan.vieted.views.VocabInfoView

import com.evn.elearning.R

abstract class VocabsetFragment : BaseLearnFragment(), AudioListener {

    protected var mVocabInfoView: VocabInfoView? = null
    /**
     * Holds the last reported answer, written by setIsCorrect and playAnswer and read by
     * proceedAfterAnswer.
     */
    protected var isCorrect = false

    fun setIsCorrect(isCorrect: Boolean) {
        this.isCorrect = isCorrect
    }

    override fun audioError() {
        mVocabInfoView?.setAudioImageResource(R.drawable.ic_audio_normal)
    }

    /**
     * Returns null here, and subclasses override it to give toggleAudio a file to play.
     */
    open fun getAudioPath(): String? {
        return null
    }

    val vocabInfoView: VocabInfoView?
        get() = mVocabInfoView

    /**
     * Does nothing unless the parent is a VocabsetFragmentHost. A wrong answer opens the flash
     * card, except on a FlashCardFragment, which always moves to the next set so the flash card
     * never reopens itself.
     */
    fun proceedAfterAnswer() {
        val parentFragment = getParentFragment()
        if (parentFragment != null && parentFragment is VocabsetFragmentHost) {
            if (!isCorrect && this !is FlashCardFragment)
                parentFragment.openFlashCard()
            else parentFragment.nextVocabset()
        }
    }

    /**
     * Works on the shared player: if anything is playing it is paused, otherwise this page's audio
     * starts with this fragment as listener so the icon callbacks below fire.
     */
    fun toggleAudio() {
        if (Audio.get().isPlaying) Audio.get().pause()
        else Audio.get().play(getAudioPath(), this)
    }

    override fun onAudioEnd() {
        mVocabInfoView?.setAudioImageResource(R.drawable.ic_audio_normal)
    }

    override fun onAudioPause() {
        mVocabInfoView?.setAudioImageResource(R.drawable.ic_audio_normal)
    }

    override fun onAudioResume() {
        mVocabInfoView?.setAudioImageResource(R.drawable.ic_audio_play)
    }

    override fun onAudioStart() {
        mVocabInfoView?.setAudioImageResource(R.drawable.ic_audio_play)
    }

    override fun onAudioStop() {
        mVocabInfoView?.setAudioImageResource(R.drawable.ic_audio_normal)
    }

    override fun onDestroyView() {
        // Destroys the shared player before the view is released.
        Audio.get().destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVocabInfoView = view.findViewById(R.id.vocab_info)
        // Footer status 1 while the page is unanswered; showAnswerResult switches it to 3.
        setStatusButtonFooterView(1)
        mVocabInfoView?.setAudioClickListener(View.OnClickListener {
            toggleAudio()
        })
    }

    fun playAnswer(isCorrect: Boolean) {
        this.isCorrect = isCorrect
        SoundController.get().playAnswer(isCorrect)
    }

    fun setStateVocabsetAnswer(isCorrect: Boolean) {
        val parentFragment = getParentFragment()
        if (parentFragment != null && parentFragment is VocabsetLearningFragment) {
            parentFragment.setStateVocabsetAnswer(isCorrect)
        }
    }

    /**
     * Forwards only when the parent is a VocabsetLearningFragment and is ignored otherwise; open
     * so subclasses can change it.
     */
    open fun setStatusButtonFooterView(status: Int) {
        val parentFragment = getParentFragment()
        if (parentFragment != null && parentFragment is VocabsetLearningFragment) {
            parentFragment.setStatusButtonFooterView(status)
        }
    }

    /**
     * The sound plays first and stores isCorrect, then the parent gets the answer state and a
     * toast. A null or empty message uses the default incorrect toast. Footer status 3 is set even
     * without a matching parent.
     */
    fun showAnswerResult(isCorrect: Boolean, message: String?) {
        val parentFragment = getParentFragment()
        if (parentFragment != null && parentFragment is VocabsetLearningFragment) {
            playAnswer(isCorrect)
            parentFragment.setStateVocabsetAnswer(isCorrect)
            if (isCorrect)
                parentFragment.showDraggableToastCorrect()
            else {
                if (TextUtils.isEmpty(message)) parentFragment.showDraggableToastIncorrect()
                else parentFragment.showDraggableToastIncorrect(message)
            }
        }
        setStatusButtonFooterView(3)
    }
}
