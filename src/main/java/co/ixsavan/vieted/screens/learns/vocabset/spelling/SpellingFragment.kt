/*
 * Presents a spelling question: the learner types a word and it is checked against the answer
 * stored on a SpellQuestion. newInstance puts the question in the arguments, and getDataFromBundle
 * reads back the question, the answered flag and the typed text. onActivityCreated picks the hint
 * and prompt by question type, puts back typed text and locks the field if the question was
 * already answered. Typing drives the footer button state. mCanNext makes onChecking grade the
 * answer on its first successful call and move on after that, and it is saved with the typed text
 * in onSaveInstanceState.
 */
package co.ixsavan.vieted.screens.learns.vocabset.spelling

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import co.ixsavan.vieted.entities.constants.VocabsetType
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion
import co.ixsavan.vieted.entities.vocabsets.question.spell.SpellQuestion
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment
import co.ixsavan.vieted.utils.ValidateUtils

import com.evn.elearning.R
import com.ntq.utils.KeyboardUtils

class SpellingFragment : VocabsetFragment(), TextWatcher, CheckingHandler {
    companion object {
        const val EXTRA_SPELL_DATA = "SPELL"
        const val EXTRA_ANSWERED = "EXTRA_ANSWERED"
        const val EXTRA_TEXT_DATA = "TEXT"

        /**
         * Returns null for any question that is not a SpellQuestion, null included, so callers
         * must handle a null fragment.
         */
        fun newInstance(question: IVocabsetQuestion?): SpellingFragment? {
            if (question is SpellQuestion) {
                val args = Bundle()
                args.putParcelable(EXTRA_SPELL_DATA, question)

                val fragment = SpellingFragment()
                fragment.arguments = args
                return fragment
            }
            return null
        }
    }

    private var mQuestion: SpellQuestion? = null
    private var mAnswerEd: EditText? = null
    private var mHintText: TextView? = null
    private var mText: String? = null
    /**
     * Becomes true only after onChecking grades a non-empty answer. From then on onChecking calls
     * proceedAfterAnswer, and the flag is saved under EXTRA_ANSWERED.
     */
    protected var mCanNext: Boolean = false

    /**
     * Flipped only by the field's click listener, so each tap switches between showing and hiding
     * the keyboard.
     */
    private var isOpenKeybroad = false

    private fun putDataToBundle(outState: Bundle?) {
        if (outState == null) return

        outState.putParcelable(EXTRA_SPELL_DATA, mQuestion)
        outState.putBoolean(EXTRA_ANSWERED, mCanNext)
        // Saves the raw untrimmed text, so onActivityCreated puts back exactly what was typed.
        outState.putString(EXTRA_TEXT_DATA, mAnswerEd!!.text.toString())
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_vocabset_spelling
    }

    override fun afterTextChanged(s: Editable) {
        // Trimming every char up to ' ' drops spaces and control characters, so "  " gives footer
        // state 1 and "cat " gives state 2.
        val text: String = s.toString().trim { it <= ' ' }
        setStatusButtonFooterView(if (text.length > 0) 2 else 1)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun getAudioPath(): String? {
        // US audio is preferred over GB. If either exists, its mp3 is returned even when that is
        // null; with no audio, or neither spelling, the result is an empty string.
        mQuestion!!.audio?.let {
            if (it.us_spelling != null || it.gb_spelling != null){
                return (it.us_spelling ?: it.gb_spelling)?.mp3
            } else  return ""
        } ?: return ""
    }

    override fun getDataFromBundle(inState: Bundle?) {
        if (inState == null) return

        mQuestion = inState.getParcelable(EXTRA_SPELL_DATA)
        mCanNext = inState.getBoolean(EXTRA_ANSWERED)
        mText = inState.getString(EXTRA_TEXT_DATA)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAnswerEd = view.findViewById(R.id.answer)
        mHintText = view.findViewById(R.id.hint)

        mAnswerEd!!.addTextChangedListener(this)
        // Consumes key events only while the field is disabled, so typing is blocked once the
        // answer is graded.
        mAnswerEd!!.setOnKeyListener { v, _, _ ->
            !v.isEnabled
        }

        mAnswerEd!!.setOnClickListener {
            if (isOpenKeybroad) {
                KeyboardUtils.hideSoftKeyboard(activity)
                isOpenKeybroad = false
            } else {
                KeyboardUtils.showKeyboard(it)
                isOpenKeybroad = true
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        putDataToBundle(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An audio question also starts playback, and shows the audio control only when audioPath
        // is non-empty. A type matching none of the three leaves the hint and the prompt view as
        // they are.
        mQuestion?.also { question ->
            if (question.type.equals(VocabsetType.SPELLING_AUDIO_INPUT_NAME)) {
                mHintText!!.setText(R.string.listen_and_write)
                toggleAudio()
                vocabInfoView?.display(null, null, null, !TextUtils.isEmpty(mQuestion!!.audioPath))
            } else if (question.type.equals(VocabsetType.SPELLING_VNAME_INPUT_NAME)) {
                mHintText!!.setText(R.string.spell_this_word)
                vocabInfoView?.display(null, null, mQuestion!!.vname, false)
            }
            else if (question.type.equals(VocabsetType.SPELLING_NAME_INPUT_VNAME)) {
                vocabInfoView?.display(mQuestion!!.name, null, null, false)
                mHintText!!.setText(R.string.spell_this_word)
            }

        }

        // setText fires afterTextChanged, so the footer state comes back with the text; the
        // answered block below then overrides it with state 3.
        if (!TextUtils.isEmpty(mText)) {
            mAnswerEd!!.setText(mText)
        }

        if (mCanNext) {
            mAnswerEd!!.isEnabled = false
            mAnswerEd!!.isFocusable = false
            setStatusButtonFooterView(3)
        }
    }

    override fun onChecking() {
        KeyboardUtils.hideSoftKeyboard(activity)
        if (!mCanNext) {
            // Audio and vname-prompt questions are graded against name, and the name-prompt type
            // against vname; for example, SPELLING_NAME_INPUT_VNAME shows name and expects vname.
            val answer: String = if (mQuestion!!.type.equals(VocabsetType.SPELLING_AUDIO_INPUT_NAME) || mQuestion!!.type.equals(VocabsetType.SPELLING_VNAME_INPUT_NAME)){
                mQuestion!!.name
            } else {
                mQuestion!!.vname
            }

            val input: String = mAnswerEd!!.text.toString().trim { it <= ' ' }
            // Blank input returns without grading, so mCanNext stays false and the field stays
            // editable.
            if (TextUtils.isEmpty(input)) return

            showAnswerResult(ValidateUtils.compare(answer, input), answer)
            mAnswerEd!!.isEnabled = false
            mAnswerEd!!.isFocusable = false
            mCanNext = true
        } else {
            proceedAfterAnswer()
        }
    }

    override fun onResume() {
        super.onResume()

        // With adjust-resize the window shrinks when the keyboard opens, so the answer field stays
        // visible.
        getActivity()!!.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard tied to the answer field as the view is torn down.
        KeyboardUtils.hideKeybroad(mAnswerEd)
    }
}
