/*
 * Presents a list of candidate names for a question whose phonetic and name text appear in the
 * vocabulary info view, and lets the learner choose one and check it. newInstance puts the
 * question parcelable into the arguments. onSaveInstanceState writes the question back together
 * with the adapter's serialized state, and onCreate rebuilds the adapter from that saved state.
 * The list is wired in onViewCreated and then filled and attached in onActivityCreated, which
 * needs the view created and mQuestion loaded first. Checking takes two presses: the first reveals
 * the result, the second proceeds.
 */
package co.ixsavan.vieted.screens.learns.vocabset.translate.translatevnameselectname

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import co.ixsavan.vieted.adapters.RecyclerItemClickListener
import co.ixsavan.vieted.entities.vocabsets.answer.translate.TranslateVnameSelectNameAnswer
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion
import co.ixsavan.vieted.entities.vocabsets.question.translate.TranslateVnameSelectNameQuestion
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment
import co.ixsavan.vieted.utils.audios.SoundController

import com.evn.elearning.R

class TranslateVnameSelectNameFragment : VocabsetFragment(), CheckingHandler {

    companion object {
        const val EXTRA_TRANSLATE_VNAME_SELECT_NAME_DATA = "EXTRA_TRANSLATE_VNAME_SELECT_NAME_DATA"
        private fun putDataToBundle(bundle: Bundle?, question: IVocabsetQuestion?) {
            if (bundle == null) return
            if (question == null) return
            bundle.putParcelable(EXTRA_TRANSLATE_VNAME_SELECT_NAME_DATA, question)
        }

        /**
         * Returns null for a null question or for any question that is not a
         * TranslateVnameSelectNameQuestion.
         */
        fun newInstance(question: IVocabsetQuestion?): TranslateVnameSelectNameFragment? {
            var fragment: TranslateVnameSelectNameFragment? = null
            if (question != null && question is TranslateVnameSelectNameQuestion) {
                val bundle = Bundle()
                putDataToBundle(bundle, question)
                fragment = TranslateVnameSelectNameFragment()
                fragment.arguments = bundle
            }

            return fragment
        }
    }
    var mAdapter: TranslateVnameSelectNameAdapter? = null
    var mQuestion: TranslateVnameSelectNameQuestion? = null
    var mRecyclerView: RecyclerView? = null

    /**
     * Nothing in this class calls this method itself; mQuestion is set only when it runs with a
     * bundle holding the question key, and the base class handles the bundle first.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        if (bundle == null) return
        mQuestion = bundle.getParcelable(EXTRA_TRANSLATE_VNAME_SELECT_NAME_DATA)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mAdapter == null) {
            mAdapter = TranslateVnameSelectNameAdapter()
        }

        val translateVnameSelectNameAnswer = mQuestion!!.answer as TranslateVnameSelectNameAnswer
        // Filling only an empty adapter keeps items restored in onCreate from being added twice.
        if (translateVnameSelectNameAnswer.listAnswers != null && mAdapter!!.itemCount == 0) {
            mAdapter!!.addAll(translateVnameSelectNameAnswer.listAnswers)
        }

        mRecyclerView!!.adapter = mAdapter

        // Sets the footer after a restore: 3 when the selection is already answered, 2 when it is
        // only selected; with no selection the footer is left untouched.
        if (mAdapter!!.isSelectAnswer()) {
            setStatusButtonFooterView(if (mAdapter!!.isAnswer())
                3
            else 2)
        }

        val vocabInfoView = vocabInfoView
        vocabInfoView?.display(null, mQuestion?.phonetic, mQuestion?.vname,
                !TextUtils.isEmpty(mQuestion?.audioPath))
    }

    override fun canSkip(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate reads no question itself; it only rebuilds the adapter from the saved state,
        // and only when no adapter exists yet.
        if (savedInstanceState != null) {
            if (mAdapter == null) {
                mAdapter = TranslateVnameSelectNameAdapter()
                mAdapter!!.deserialize(savedInstanceState)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        putDataToBundle(outState, mQuestion)
        mAdapter?.serialize(outState)
    }

    override fun getAudioPath(): String? {
        return mQuestion!!.audioPath
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_vocabset_translate_vname_select_name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.rv_list)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView!!.layoutManager = layoutManager

        mRecyclerView!!.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.vocabset_item_select_text_margin_bot)
            }
        })

        mRecyclerView!!.addOnItemTouchListener(RecyclerItemClickListener(context, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (mAdapter == null) return
                // Taps after checking are ignored. Before that, each tap plays the SoundController
                // sound, sets footer state 2 and moves the selection to the tapped row.
                if (mAdapter!!.isAnswer()) return

                val sound = SoundController.get()
                sound.play()
                setStatusButtonFooterView(2)

                mAdapter!!.setItemSelected(position)
            }
        }))
    }

    override fun onChecking() {
        if (mAdapter == null) return

        // When the adapter is already answered the button proceeds. Otherwise it grades the
        // selected item, shows the result and marks the adapter answered, and it does nothing if
        // no item is selected.
        if (mAdapter!!.isAnswer()) {
            proceedAfterAnswer()
        } else {
            val item = mAdapter!!.getItemSelected()
            if (item != null) {
                showAnswerResult(item.isCorrect, null)
                mAdapter!!.setIsAnswer(true)
            }
        }
    }
}
