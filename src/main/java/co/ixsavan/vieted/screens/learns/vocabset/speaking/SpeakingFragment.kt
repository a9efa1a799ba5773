/*
 * Runs one speaking exercise. It shows a SpeakingQuestion's word, plays its US recording or else
 * its GB one, and starts speech recognition by itself once the first playback ends. voiceClick
 * clears the old result, checks Google Play services and the RECORD_AUDIO permission, and on grant
 * with network lets SpeakToText listen for the word. The recognizer listener sets SpeakView status
 * 1 on start, 2 at end of speech and 0 after a result, cancel or error. A WordCompare result
 * counts as correct only at 100 percent, is reported to the parent, and is saved with the question
 * across recreation.
 */
package co.ixsavan.vieted.screens.learns.vocabset.speaking

import android.Manifest
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.entities.Audio
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion
import co.ixsavan.vieted.entities.vocabsets.question.speaking.SpeakingQuestion
import co.ixsavan.vieted.fragments.PopupFragment
import co.ixsavan.vieted.fragments.PopupFragment.PopupCallback
import co.ixsavan.vieted.permissions.PermissionDialog
import co.ixsavan.vieted.screens.chats.PermissionChecker
import co.ixsavan.vieted.screens.chats.PermissionChecker.OnPermissionListener
import co.ixsavan.vieted.screens.learns.dictations.DictationUtils
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetLearningFragment
import co.ixsavan.vieted.utils.AppUtils
import co.ixsavan.vieted.utils.strings.Text
import co.ixsavan.vieted.utils.strings.WordCompare
import co.ixsavan.vieted.widgets.speakview.SpeakToText
import co.ixsavan.vieted.widgets.speakview.SpeakToTextListener
import co.ixsavan.vieted.widgets.speakview.SpeakView
import co.ixsavan.vieted.utils.RequestCode

import com.evn.elearning.R
import com.ntq.utils.NetworkUtils

class SpeakingFragment : VocabsetFragment(), View.OnClickListener, CheckingHandler, PopupCallback {

    private var mQuestion: SpeakingQuestion? = null
    private var mQuestionLayout: RelativeLayout? = null
    private var mQuestionText: TextView? = null
    private var mQuestionPhonetic: TextView? = null
    private var mResultText: TextView? = null
    private var mSpeakView: SpeakView? = null
    /**
     * Kept apart from the inherited isCorrect and saved in the bundle; playAnswer keeps the
     * inherited flag, which proceedAfterAnswer reads, in step.
     */
    private var mIsCorrect: Boolean = false
    /**
     * Last recognition result; when non-null it is shown on screen and stops the automatic
     * recording after the first playback.
     */
    private var mResult: WordCompare? = null
    private var mSpeakToText: SpeakToText? = null
    /**
     * Not saved in the bundle, so a recreated fragment auto-records again after its first playback
     * unless a result was restored.
     */
    private var isAudioPlayFirst: Boolean = false

    private var mPermissionChecker: PermissionChecker? = null

    private val mSpeakToTextListener = object : SpeakToTextListener {
        // Partial results are ignored; only the final result is graded.
        override fun onPartialResults(results: WordCompare) {

        }

        override fun resultGoogleVoice(results: WordCompare) {
            validateResult(results)
            if (mSpeakView != null)
                mSpeakView?.setStatus(0)
        }

        // The prompt returns in dark gray so the user can tap the microphone again.
        override fun cancelGoogleVoice() {

            if (mSpeakView != null)
                mSpeakView?.setStatus(0)
            if (mResultText != null)
                mResultText?.text = Text.htmlFrom(Text.format(getString(R.string.touch_to_micro), ContextCompat.getColor(VietEDApp.get(), R.color.text_dark_gray)))
        }

        // The error code is not used; every error resets the view and prompt the same way.
        override fun errorGoogleVoice(errorCode: Int) {
            if (mSpeakView != null)
                mSpeakView?.setStatus(0)
            if (mResultText != null)
                mResultText?.text = Text.htmlFrom(Text.format(getString(R.string.touch_to_micro), ContextCompat.getColor(VietEDApp.get(), R.color.text_dark_gray)))
        }

        override fun endOfSpeechGoogleVoice() {
            if (mSpeakView != null) {
                mSpeakView?.setStatus(2)
            }
        }

        // Clears the previous result text while listening.
        override fun startGoogleVoice() {
            if (mResultText != null)
                mResultText?.setText("")
            if (mSpeakView != null)
                mSpeakView?.setStatus(1)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_vocabset_speaking
    }

    /**
     * SpeakToText must exist before toggleAudio, because getAudioPath uses it to stop listening.
     * Audio starts as soon as the page opens, and footer status 3 replaces the 1 set in the base
     * onViewCreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        displayTextView()
        mSpeakToText = SpeakToText(mSpeakToTextListener)
        if (mResult == null) mResultText!!.setText(Html.fromHtml(Text.format(getString(R.string.touch_to_micro), ContextCompat.getColor(VietEDApp.get(), R.color.text_dark_gray))))
        // If the shared player is already playing, this pauses it instead of starting the word.
        toggleAudio()
        setStatusButtonFooterView(3)
    }

    override fun onAudioEnd() {
        super.onAudioEnd()
        // Start recording automatically after the first playback, unless a result restored with
        // the fragment is shown
        if (!isAudioPlayFirst && mResult == null) voiceClick()
        isAudioPlayFirst = true
    }

    override fun onChecking() {
        proceedAfterAnswer()
    }

    /**
     * Stops any running recognition first, so playback and listening never overlap. Example: with
     * only a GB spelling the GB mp3 is returned; with no audio or neither spelling it returns
     * null.
     */
    override fun getAudioPath(): String? {
        val audio = mQuestion!!.getAudio()
        if (audio != null && (audio.getUs_spelling() != null || audio.getGb_spelling() != null)) {
            if (mSpeakToText != null) {
                if (mSpeakToText?.isListening() == true)
                    mSpeakToText?.stopSpeech()
            }
            var spelling: Audio.Spelling? = audio.getUs_spelling()
            if (spelling == null) spelling = audio.getGb_spelling()
            if (spelling != null) return spelling.getMp3()
        }
        return null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.skip -> skipButtonAction()
            R.id.voice -> voiceClick()
        }
    }

    /**
     * super destroys the shared player first; then the recognizer and permission checker are
     * released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mSpeakToText != null) mSpeakToText?.destroy()
        if (mPermissionChecker != null) mPermissionChecker?.destroy()
    }

    /**
     * The left button is "no" (added first in skipButtonAction), so actions run only when it was
     * not the button clicked.
     */
    override fun onPopupCallback(requestCode: Int, isLeft: Boolean, isRight: Boolean) {
        // The left button is "no" (added first in skipButtonAction), so actions run only when it
        // was not the button clicked.
        if (!isLeft) {
            when (requestCode) {
                RequestCode.ENABLE_GOOGLE_PLAY_SERVICE -> AppUtils.showAppProperty(activity, AppUtils.PACKAGE_APP_GOOGLE)
                RequestCode.INSTALL_GOOGLE_PLAY_SERVICE -> AppUtils.showCHPlay(activity, AppUtils.PACKAGE_APP_GOOGLE)
                RequestCode.SKIP_SPEAK -> {
                    val parentFragment = parentFragment
                    if (parentFragment == null || parentFragment is VocabsetLearningFragment == false) return
                    (parentFragment as VocabsetLearningFragment).skipSpeakVocabset()
                }
            }
        }
    }

    /**
     * Passes the result to the current checker, which then calls mOnPermissionListener.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mPermissionChecker != null) {
            mPermissionChecker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Saves the question, correct flag and result under the same keys getDataFromBundle reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        putDataToBundle(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQuestionLayout = view.findViewById(R.id.question_content)
        mQuestionText = view.findViewById(R.id.question_text)
        mQuestionPhonetic = view.findViewById(R.id.question_phonetic)
        mResultText = view.findViewById(R.id.result)
        view.findViewById<View>(R.id.skip).setOnClickListener(this)
        mSpeakView = view.findViewById(R.id.voice)
        mSpeakView!!.setOnClickListener(this)
    }

    /**
     * A null bundle leaves all fields unchanged.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        if (bundle == null) return
        mQuestion = bundle.getParcelable(EXTRA_SPEAKING_DATA)
        mIsCorrect = bundle.getBoolean(EXTRA_IS_CORRECT)
        mResult = bundle.getParcelable(EXTRA_RESULT_DATA)
    }

    private fun displayTextView() {
        // The last argument is whether the question's audio path is non-empty.
        vocabInfoView?.display(mQuestion?.getName(), mQuestion?.getPhonetic(), mQuestion?.vname, !TextUtils.isEmpty(mQuestion?.getAudioPath()))
        showResult(mResult)
    }

    private fun putDataToBundle(outState: Bundle?) {
        if (outState == null) return
        outState.putParcelable(EXTRA_SPEAKING_DATA, mQuestion)
        outState.putBoolean(EXTRA_IS_CORRECT, mIsCorrect)
        outState.putParcelable(EXTRA_RESULT_DATA, mResult)
    }

    private val mOnPermissionListener = object : OnPermissionListener {
        override fun onPermissionDenied(vararg notPermitted: String?) {
            // The tag check keeps a repeated denial from stacking a second dialog.
            if (childFragmentManager.findFragmentByTag("tag_dialog_permission") != null) return
            val permissionDialog = PermissionDialog()
            permissionDialog.show(childFragmentManager, "tag_dialog_permission")
        }

        override fun onPermissionGranted() {
            // Recognition needs the network, so without it only an error toast is shown.
            if (!NetworkUtils.isNetworkConnected(VietEDApp.get())) {
                showToastError(R.string.network_error_msg)
                return
            }
            if (mSpeakToText != null && mQuestion != null) mSpeakToText?.startOrStop(mQuestion?.getName())
        }
    }

    /**
     * A null result shows the tap prompt; otherwise the result is formatted with its percent.
     */
    private fun showResult(result: WordCompare?) {
        val resultText = mResultText!!
        val content: String
        if (result == null)
            content = Text.format(getString(R.string.touch_to_micro), ContextCompat.getColor(context!!, R.color.text_dark_gray))
        else content = DictationUtils.formatTextVoiceResult(result, result.percent)
        resultText.text = Text.htmlFrom(content)
    }

    /**
     * Ignored when detached or while a "confirm" dialog is already shown, which stops double taps
     * opening two popups.
     */
    private fun skipButtonAction() {
        if (!isAdded) return
        if (childFragmentManager.findFragmentByTag("confirm") != null) return
        val popupFragment = PopupFragment()
        popupFragment.addButtonName(R.string.no, true).addButtonName(R.string.yes, false)
                .addMessage(R.string.confirm_skip_speak)
                .addRequestCode(RequestCode.SKIP_SPEAK)
                .show(childFragmentManager, "confirm")
    }

    /**
     * Only exactly 100 counts: 99 percent or a null result is wrong. Sound and parent state update
     * here, but showAnswerResult is not called, so the footer is unchanged.
     */
    private fun validateResult(results: WordCompare?) {
        mResult = results
        mIsCorrect = (results != null && results.getPercent() == 100)
        showResult(results)
        playAnswer(mIsCorrect)
        setStateVocabsetAnswer(mIsCorrect)
    }

    /**
     * The old result is cleared before the Play services check, so the prompt shows even when that
     * check stops the flow.
     */
    private fun voiceClick() {
        mIsCorrect = false
        mResult = null
        showResult(null)
        if (!AppUtils.isActiveGooglePlayService(this)) return
        // Replaces any earlier checker so only one listener answers a permission request.
        if (mPermissionChecker != null) mPermissionChecker?.destroy()
        mPermissionChecker = (PermissionChecker(activity)
                .addFragment(this)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .addOnPermissionListener(mOnPermissionListener)
                )
        mPermissionChecker!!.checkPermission()
    }

    companion object {
        val EXTRA_SPEAKING_DATA = "EXTRA_SPEAKING_DATA"
        val EXTRA_IS_CORRECT = "EXTRA_IS_CORRECT"
        val EXTRA_RESULT_DATA = "EXTRA_RESULT"

        /**
         * Returns null for a null or non-speaking question, so callers must handle a missing
         * fragment.
         */
        fun newInstance(question: IVocabsetQuestion?): SpeakingFragment? {
            if (question == null || question !is SpeakingQuestion) return null
            val args = Bundle()
            args.putParcelable(EXTRA_SPEAKING_DATA, question)
            val fragment = SpeakingFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
