package co.ixsavan.vieted.screens.learns.question.introduction

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.webkit.WebView
import co.ixsavan.vieted.entities.questions.Introduction
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler
import co.ixsavan.vieted.screens.lesson.BaseQuestionFragment
import co.ixsavan.vieted.utils.ValidateUtils
import co.ixsavan.vieted.utils.WebViewUtils
import com.evn.elearning.R

/**
 * Introduction page of a question sequence: its help text, its HTML content and its audio, which
 * starts on its own. There is nothing to answer, so the button reads "continue" at once and a
 * press marks the introduction done and moves on.
 */
class IntroductionFragment : BaseQuestionFragment(), CheckingHandler {
    private var mIntroduction: Introduction? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_introduction
    }

    override fun getDataFromBundle(bundle: Bundle?) {
        super.getDataFromBundle(bundle)
        if (bundle != null) {
            mIntroduction = bundle.getParcelable(EXTRA_INTRODUCTION)
            // The base class shows the help text and the audio of the current question.
            question = mIntroduction
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view.findViewById<WebView>(R.id.introduction_content)
        WebViewUtils.settingWebView(contentView, context)
        contentView.setBackgroundColor(Color.TRANSPARENT)
        WebViewUtils.showHTMLBodyOnWebView(contentView, ValidateUtils.formatImgHtml(mIntroduction?.content) ?: "")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setStatusButtonFooterView(3)
        toggleQuestionAudio()
    }

    override fun onChecking() {
        setQuestionCorrect()
        updateProgress()
        nextQuestion()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as newInstance and getDataFromBundle.
        outState.putParcelable(EXTRA_INTRODUCTION, mIntroduction)
    }

    companion object {
        const val EXTRA_INTRODUCTION = "extra_introduction"

        fun newInstance(courseIid: Int, introduction: Introduction, leaf: ILeaf?): Fragment {
            val args = Bundle()
            args.putParcelable(EXTRA_INTRODUCTION, introduction)
            args.putParcelable("leaf", leaf)
            args.putInt("course_id", courseIid)
            val fragment = IntroductionFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
