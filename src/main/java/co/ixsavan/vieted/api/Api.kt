/*
 * Declares the backend calls the app makes, from sign-in and course syllabi to progress updates,
 * vocab sets and surveys. Every method returns Unit and takes a com.squareup.okhttp Callback last,
 * so any result or failure has to reach the caller through that callback. A request is described
 * either by plain ids and flags or by request entities such as SignIn, VideoQuery or WordProgress.
 */
package co.ixsavan.vieted.api

import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.entities.query.VideoQuery
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.request.ResetPassword
import co.ixsavan.vieted.entities.request.SignIn
import co.ixsavan.vieted.entities.request.SignUp
import co.ixsavan.vieted.entities.request.SocialOAuth
import co.ixsavan.vieted.entities.vocabsets.WordProgress

import com.squareup.okhttp.Callback

import java.util.ArrayList

interface Api {
    /**
     * Unlike most methods here, iid, ntype and depth are nullable, so a caller may leave any of
     * them unset. The node type is a plain String here, while getDataDictation takes the typed
     * NType.
     */
    fun getNode(iid: Int?, ntype: String?, depth: Int?, callback: Callback)
    fun getCourseSyllabus(syllabusIid: Int?, courseIid: Int?, depth: Int?, callback: Callback)
    fun getVersion(callback: Callback)
    fun apiMyCourse(type: String, iid: Int, page: Int, pageSize: Int?, callback: Callback)
    fun getUserStat(callback: Callback)
    fun getSco(scoIid: Int, callback: Callback)
    /**
     * iid is a String while courseIid and liid are Int, so an item id must be passed as text.
     * updateP and updateDictationProgress do the same.
     */
    fun updateProgressScorm(courseIid: Int, liid: Int, iid: String, progress: Int, courseProgress: Int, callback: Callback)
    fun signIn(signIn: SignIn, callback: Callback)
    fun signUp(signUp: SignUp, callback: Callback)
    fun editUsername(idUser: String, name: String, callback: Callback)
    fun sendUserPhoneNumber(phoneNumber: String, callback: Callback)
    fun getPQuestion(ciid: Int, syllabusId: Int, detph: Int, b: Boolean, callback: Callback)
    /**
     * This form takes a single syllabusId. The overload below takes a list of tcoIids instead, and
     * both end with the same isGetChild flag.
     */
    fun getP(ciid: Int, syllabusId: Int, detph: Int, isGetChild: Boolean, callback: Callback)
    /**
     * This overload of getP takes several tcoIids instead of one syllabusId. The parameter is a
     * java.util.ArrayList, so a read-only List must first be copied into one; it may be null.
     */
    fun getP(ciid: Int, tcoIids: ArrayList<Int>?, detph: Int, isGetChild: Boolean, callback: Callback)
    fun updateP(ciid: Int, liid: Int, iid: String, p: Int, callback: Callback)
    fun resetItem(courseId: Int, itemId: Int, callback: Callback)
    fun socialOAuth(socialOAuth: SocialOAuth, callback: Callback)
    fun resetPassword(resetPassword: ResetPassword, callback: Callback)
    /**
     * This id is a Long, wider than the Int ids the other calls take.
     */
    fun getVideo(iid: Long, type: String, callback: Callback)
    fun getCategory(ciid: Int, callback: Callback)
    fun registerNotification(registerToken: String, callback: Callback)
    fun getCategoryDetail(checkCache: Boolean, slug: String, callback: Callback)
    fun getEnrollmentPlan(callback: Callback)
    fun getAboutVietED(callback: Callback)
    fun getCourseOverview(iid: Int, isGetFromCache: Boolean, isTrial: Boolean, callback: Callback)
    fun saveVideoProgress(query: VideoQuery, callback: Callback)
    fun voteCourse(courseIid: Int, s: Int, callback: Callback)
    fun getDataDictation(ciid: Int, exerciseIid: String, nType: NType, depth: Int, callback: Callback)
    fun updateDictationProgress(ciid: Int, iid: String, p: Int, type: Int, callback: Callback)
    fun getDiffmath(answer: String, input: String, callback: Callback)
    fun getVocabset(iid: Int, callback: Callback)
    fun getVocabsetProgress(courseIid: Int, iid: Int, callback: Callback)
    fun updateAvatarUser(avatar: String, callback: Callback)
    /**
     * listProgresses is a read-only Kotlin List, unlike the ArrayList that the getP overload
     * requires.
     */
    fun updateVocabsetProgress(
            courseIid: Int,
            iid: Int,
            listProgresses: List<WordProgress>,
            vocabProgress: Int,
            skill: String,
            callback: Callback)

    /**
     * Both ids are non-null Int here, whereas submitSurvey below accepts null for each.
     */
    fun getStatusSurvey(surveyIid: Int, courseIid: Int, callback: Callback)
    /**
     * Every argument but the callback may be null.
     */
    fun submitSurvey(
            surveyIid: Int?,
            itemIid: Int?,
            type: String?,
            answers: List<IQuestion>?,
            rating: Int?,
            comment: String?,
            callback: Callback)
}
