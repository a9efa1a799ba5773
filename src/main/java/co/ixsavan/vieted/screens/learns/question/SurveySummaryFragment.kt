/*
 * Shows a survey summary screen that, when its submit card is tapped, sends the trimmed comment, a
 * star rating and the non-survey questions for one leaf and course through a DfeSubmitSurvey
 * request. The leaf, course and question list come from the arguments built by newInstance, read
 * back under the same keys. Each tap drops any earlier request before starting a new one, and the
 * request is also handed to DestroyUtils when the view goes. A successful reply asks a parent
 * QuestionLearningFragment to finish the question flow.
 */
package co.ixsavan.vieted.screens.learns.question

import android.os.Bundle
import android.support.v7.widget.CardView
import android.view.View
import co.ixsavan.vieted.api.dfe.DfeSubmitSurvey
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.constants.QuestionType
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.questions.Survey
import co.ixsavan.vieted.entities.response.SubmitSurveyResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.fragments.BaseBundleFragment
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.ToastUtils
import co.ixsavan.vieted.views.XEditText
import com.evn.elearning.R
import com.ntq.utils.KeyboardUtils

class SurveySummaryFragment : BaseBundleFragment(), View.OnClickListener {

    var mLeaf: ILeaf? = null
    var mCourse: Path? = null
    var mQuestionList: ArrayList<IQuestion>? = null
    var mDfeSubmitSurvey: DfeSubmitSurvey? = null

    override fun getDataFromBundle(bundle: Bundle?) {
        mQuestionList = bundle?.getParcelableArrayList("question_list")
        mCourse = bundle?.getParcelable("course")
        mLeaf = bundle?.getParcelable("leaf")
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_survey_summary
    }

    override fun allowsBackNavigation(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment's view exists by this point, so the submit card can be wired to onClick
        // here.
        view!!.findViewById<CardView>(R.id.submit_view).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val comment = view!!.findViewById<XEditText>(R.id.comment_view).text?.trim().toString()
        val leafId = mLeaf?.getIid()
        val courseId = mCourse?.getIid()
        // The rating stays 0 unless the first question is a Survey; for example, a first Survey
        // with star 4 sends 4.
        var starRating = 0
        val question = mQuestionList?.get(0)
        if (question is Survey) {
            starRating = question.star
        }
        // Items typed SURVEY are left out of the list that is sent, while the rating read from the
        // first Survey travels as its own value.
        val questionList = mQuestionList?.filter { it.type != QuestionType.SURVEY }

        // Tearing down the previous request first means repeated taps leave only the newest
        // listener able to react.
        DestroyUtils.destroyDfe(mDfeSubmitSurvey)
        mDfeSubmitSurvey = DfeSubmitSurvey()
        mDfeSubmitSurvey!!.addOnResponseListener(object : OnResponseListener<SubmitSurveyResponse> {
            override fun onResponseSuccess(data: SubmitSurveyResponse?) {
                // The reply may land after the fragment has left its host, when its view and
                // parent can no longer be used.
                if (!isAdded || isDetached) {
                    return
                }
                // A failed request arrives as null: the user is told and may send again.
                if (data == null || !data.isSuccess) {
                    getDefaultErrorListener(null)
                    return
                }
                // Success hides the keyboard from the comment field and confirms with a toast; the
                // question flow ends only when the parent is a QuestionLearningFragment.
                KeyboardUtils.hideKeyboard(view!!.findViewById<XEditText>(R.id.comment_view))
                ToastUtils.showToast(R.string.message_submmit_survey_success)
                val parent = parentFragment
                if (parent is QuestionLearningFragment) {
                    parent.finishQuestion()
                }
            }

            override fun onResponseError(errorType: ErrorType?) {
                // Errors are reported only while the fragment is still added.
                if (isAdded) getDefaultErrorListener(errorType)
            }
        })

        mDfeSubmitSurvey!!.startRequest(leafId, courseId, questionList as ArrayList<IQuestion>?, starRating, comment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending request is released together with the view, since its success path reads the
        // view.
        DestroyUtils.destroyDfe(mDfeSubmitSurvey)
    }

    companion object {
        /**
         * Packs the leaf, course and question list under the same keys that getDataFromBundle
         * reads; any of them may be null.
         */
        fun newInstance(leaf: ILeaf?, course: Path?, questionList: ArrayList<IQuestion>?): SurveySummaryFragment {
            val bundle = Bundle()
            val fragment = SurveySummaryFragment()
            bundle.putParcelableArrayList("question_list", questionList)
            bundle.putParcelable("leaf", leaf)
            bundle.putParcelable("course", course)
            fragment.arguments = bundle
            return fragment
        }
    }
}
