/*
 * Shows the score of a finished question, vocabulary or dictation test as a filled circle, and
 * lets the learner move on or retake it through the parent fragment. newInstance packs type, leaf,
 * course and percent into the arguments, and getDataFromBundle reads those keys back.
 * onSaveInstanceState writes the same keys, so a recreated fragment restores them. onViewCreated
 * binds the circle and the two buttons, and onActivityCreated, which runs after it, fills the
 * circle. Each button tap plays the click sound, then finishLearning or redo picks the parent
 * method for the stored type.
 */
package co.ixsavan.vieted.screens.learns

import android.os.Bundle
import android.view.View

import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.firebase.analytics.AnalyticController
import co.ixsavan.vieted.screens.BaseLearnFragment
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetLearningFragment
import co.ixsavan.vieted.utils.audios.SoundController
import co.ixsavan.vieted.widgets.progress_home.CircleFillProgress

import com.evn.elearning.R

class TestSummaryFragment : BaseLearnFragment() {

    private var mPercent: CircleFillProgress? = null
    companion object {
        /**
         * These values select both the display and which parent fragment class is called back. Any
         * other type, such as the default 0, shows nothing and makes both buttons do nothing
         * beyond the sound.
         */
        var TYPE_QUESTION = 1
        var TYPE_VOCABSET = 2
        var TYPE_DICTATION = 3

        fun newInstance(path: Path, mLeaf: ILeaf, type: Int, percent: Int): TestSummaryFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putParcelable("leaf", mLeaf)
            bundle.putParcelable("course", path)
            bundle.putInt("percent", percent)
            val f = TestSummaryFragment()
            f.arguments = bundle
            return f
        }
    }

    private var mNumberPercent: Int = 0
    private var mType = 0
    private var mCourse: Path? = null

    override fun getDataFromBundle(savedInstanceState: Bundle?) {
        super.getDataFromBundle(savedInstanceState)
        // Requires a non-null bundle; a missing key yields 0 for the numbers and null for the
        // parcelables.
        mType = savedInstanceState!!.getInt("type", 0)
        mNumberPercent = savedInstanceState.getInt("percent", 0)
        mCourse = savedInstanceState.getParcelable("course")
        mLeaf = savedInstanceState.getParcelable("leaf")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mType == TYPE_QUESTION) {
            displayQuestion()
        } else if (mType == TYPE_VOCABSET) {
            // Example: newInstance(path, leaf, TYPE_VOCABSET, 80) reaches here and shows progress
            // 80 with the test_summary_percent string formatted with 80.
            displayVocabset()
        } else if (mType == TYPE_DICTATION) {
            // Dictation shows its score through the same method as vocabset.
            displayVocabset()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads mLeaf and mCourse, so real names are logged only when they were set before this
        // point; otherwise nulls are passed.
        AnalyticController.get().logItemFinish(mLeaf?.ntype, mLeaf?.name, mCourse?.name, mCourse?.pathName)
    }

    private fun displayQuestion() {
        mPercent!!.setProgress(mNumberPercent, getString(R.string.test_summary_percent, mNumberPercent))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", mType)
        outState.putInt("percent", mNumberPercent)
        outState.putParcelable("leaf", mLeaf)
        outState.putParcelable("course", mCourse)
    }

    private fun displayVocabset() {
        mPercent!!.setProgress(mNumberPercent, getString(R.string.test_summary_percent, mNumberPercent))
    }

    private fun finishLearning() {
        if (mType == TYPE_QUESTION) {
            finishQuestion()
        } else if (mType == TYPE_VOCABSET) {
            finishVocabset()
        } else if (mType == TYPE_DICTATION) {
            finishDictation()
        }
    }

    /**
     * Each finish and redo helper calls the parent only when it is of the matching class; under
     * any other parent the tap has no effect.
     */
    private fun finishDictation() {
        if (parentFragment is DictationLearningFragment) {
            (parentFragment as DictationLearningFragment).finishDictation()
        }
    }

    private fun finishVocabset() {
        if (parentFragment is VocabsetLearningFragment) {
            (parentFragment as VocabsetLearningFragment).goBack()
        }
    }

    /**
     * Shared by next and btn_redo; the sound plays first, even when the type or parent makes the
     * action do nothing.
     */
    private val mOnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            SoundController.get().play()
            when (v.id) {
                R.id.next -> finishLearning()
                R.id.btn_redo -> redo()
            }
        }
    }

    private fun redo() {
        if (mType == TYPE_QUESTION) {
            redoQuestion()
        } else if (mType == TYPE_VOCABSET) {
            redoVocabset()
        } else if (mType == TYPE_DICTATION) {
            redoDictation()
        }
    }

    private fun redoDictation() {
        if (parentFragment is DictationLearningFragment) {
            (parentFragment as DictationLearningFragment).redoDictation()
        }
    }

    private fun redoVocabset() {
        if (parentFragment is VocabsetLearningFragment) {
            (parentFragment as VocabsetLearningFragment).redoVocabset()
        }
    }

    private fun finishQuestion() {
        if (parentFragment != null && parentFragment is QuestionLearningFragment) {
            (parentFragment as QuestionLearningFragment).finishQuestion()
        }
    }

    private fun redoQuestion() {
        if (parentFragment != null && parentFragment is QuestionLearningFragment) {
            (parentFragment as QuestionLearningFragment).redoQuestion()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_test_summary
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mPercent must be set here, before onActivityCreated calls the display methods that
        // dereference it with !!.
        mPercent = view.findViewById<View>(R.id.percent) as CircleFillProgress
        view.findViewById<View>(R.id.next).setOnClickListener(mOnClickListener)
        view.findViewById<View>(R.id.btn_redo).setOnClickListener(mOnClickListener)
    }
}
