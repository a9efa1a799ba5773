/*
 * Implements the Api interface by turning each call into exactly one asynchronous request through
 * a single shared AppRequest. Each method takes its endpoint path from a response class's static
 * accessor, builds the parameters with the matching ApiParamRequest factory, and hands both to
 * makeRequest together with the caller's OkHttp Callback. No method returns anything, so results
 * and failures reach callers only through that Callback. Apart from the AppRequest, the class
 * keeps no state, and the methods can be called in any order. Several methods share an endpoint
 * and differ only in their parameter builder; for example, every progress update goes to
 * UpdateProgressResponse's path.
 */
package co.ixsavan.vieted.api

import co.ixsavan.vieted.api.dfev2.AppRequest
import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.entities.query.VideoQuery
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.request.ResetPassword
import co.ixsavan.vieted.entities.request.SignIn
import co.ixsavan.vieted.entities.request.SignUp
import co.ixsavan.vieted.entities.request.SocialOAuth
import co.ixsavan.vieted.entities.response.AboutVietEDResponse
import co.ixsavan.vieted.entities.response.AppVersionResponse
import co.ixsavan.vieted.entities.response.CourseOverviewResponse
import co.ixsavan.vieted.entities.response.DiffMathResponse
import co.ixsavan.vieted.entities.response.EditUsernameResponse
import co.ixsavan.vieted.entities.response.EnrollmentPlanResponse
import co.ixsavan.vieted.entities.response.GetDataDictationResponse
import co.ixsavan.vieted.entities.response.GetDataQuestionResponse
import co.ixsavan.vieted.entities.response.GetListCourseHomeResponse
import co.ixsavan.vieted.entities.response.GetPResponse
import co.ixsavan.vieted.entities.response.GetPathOverviewResponse
import co.ixsavan.vieted.entities.response.GetStatResponse
import co.ixsavan.vieted.entities.response.GetVocabsetProgressResponse
import co.ixsavan.vieted.entities.response.GetVocabsetResponse
import co.ixsavan.vieted.entities.response.MyCourseResponse
import co.ixsavan.vieted.entities.response.RegisterNotificationResponse
import co.ixsavan.vieted.entities.response.ResetItemResponse
import co.ixsavan.vieted.entities.response.ResetPasswordResponse
import co.ixsavan.vieted.entities.response.SendUserPhoneResponse
import co.ixsavan.vieted.entities.response.SignInResponse
import co.ixsavan.vieted.entities.response.SignUpResponse
import co.ixsavan.vieted.entities.response.SocialOAuthResponse
import co.ixsavan.vieted.entities.response.StatusSurveyResponse
import co.ixsavan.vieted.entities.response.SubmitSurveyResponse
import co.ixsavan.vieted.entities.response.SyllabusResponse
import co.ixsavan.vieted.entities.response.UpdateAvatarUserResponse
import co.ixsavan.vieted.entities.response.UpdateProgressResponse
import co.ixsavan.vieted.entities.response.VideoProgressResponse
import co.ixsavan.vieted.entities.response.VideoResponse
import co.ixsavan.vieted.entities.response.VoteCourseResponse
import co.ixsavan.vieted.entities.response.getsco.GetChildrenScoResponse
import co.ixsavan.vieted.entities.vocabsets.WordProgress

import com.squareup.okhttp.Callback

import java.util.ArrayList

class ApiImpl : Api {
    @JvmField
    val mAppRequest: AppRequest = AppRequest()

    /**
     * The type argument does three jobs. It selects the endpoint through
     * MyCourseResponse.getPath(type), and it is passed to the builder twice, as the first and the
     * last argument, with false hard-coded between pageSize and the second copy. pageSize is
     * nullable and is passed through unchanged.
     */
    override fun apiMyCourse(type: String, iid: Int, page: Int, pageSize: Int?, callback: Callback) {
        mAppRequest.makeRequest(MyCourseResponse.getPath(type),
                ApiParamRequest.createApiMyCourseParam(type, iid, page, pageSize, false, type), callback)
    }

    override fun editUsername(idUser: String, name: String, callback: Callback) {
        mAppRequest.makeRequest(EditUsernameResponse.getPath(), ApiParamRequest.createParamEditUsername(idUser, name), callback)
    }

    override fun getAboutVietED(callback: Callback) {
        mAppRequest.makeRequest(AboutVietEDResponse.getPath(), ApiParamRequest.createBaseParam(), callback)
    }

    override fun getCategory(categoryIid: Int, callback: Callback) {
        mAppRequest.makeRequest(GetPathOverviewResponse.getPathUrl(), ApiParamRequest.createGetCategoryParam(categoryIid), callback)
    }

    /**
     * Only slug is used to build the parameters, and the request always goes to
     * GetListCourseHomeResponse's path.
     */
    override fun getCategoryDetail(checkCache: Boolean, slug: String, callback: Callback) {
        mAppRequest.makeRequest(GetListCourseHomeResponse.getPath(), ApiParamRequest.createGetListCourseHomeParam(slug), callback)
    }

    /**
     * This reuses the builder from apiMyCourse through a shorter overload: the type is passed as
     * null, and isTrial is passed as the third argument.
     */
    override fun getCourseOverview(iid: Int, getFromCache: Boolean, isTrial:Boolean,callback: Callback) {
        mAppRequest.makeRequest(CourseOverviewResponse.getPath(), ApiParamRequest.createApiMyCourseParam(null, iid,isTrial), callback)
    }

    /**
     * The node type is fixed to NType.SYLLABUS as a string, so this asks for syllabus nodes
     * through the same builder that getNode uses with a caller-supplied type. Both iids and the
     * depth are nullable and are passed on as they are.
     */
    override fun getCourseSyllabus(syllabusIid: Int?, courseIid: Int?, depth: Int?, callback: Callback) {
        mAppRequest.makeRequest(SyllabusResponse.getPath(),
                ApiParamRequest.createFetchNodeParams(syllabusIid, courseIid, NType.SYLLABUS.toString(), depth),
                callback)
    }

    /**
     * Unlike getCourseSyllabus, this passes the NType value itself rather than its string form,
     * and exerciseIid arrives as a String, not an Int.
     */
    override fun getDataDictation(ciid: Int, exerciseIid: String, nType: NType, depth: Int, callback: Callback) {
        mAppRequest.makeRequest(GetDataDictationResponse.getPath(), ApiParamRequest.createGetDataDictationParam(ciid, exerciseIid, nType, depth), callback)
    }

    /**
     * Both strings are sent as received. Any comparison result comes back only through the
     * callback.
     */
    override fun getDiffmath(answer: String, input: String, callback: Callback) {
        mAppRequest.makeRequest(DiffMathResponse.getPath(), ApiParamRequest.createGetDiffmath(answer, input), callback)
    }

    /**
     * The path is read through the property syntax, EnrollmentPlanResponse.path, instead of a
     * getPath() call, and the builder takes no arguments.
     */
    override fun getEnrollmentPlan(callback: Callback) {
        mAppRequest.makeRequest(EnrollmentPlanResponse.path, ApiParamRequest.createGetEnrollmentPlan(), callback)
    }

    /**
     * This uses the three-argument createFetchNodeParams overload, with no course iid, and sends
     * to the question-data path rather than the syllabus path.
     */
    override fun getNode(iid: Int?, ntype: String?, depth: Int?, callback: Callback) {
        mAppRequest.makeRequest(GetDataQuestionResponse.getPath(), ApiParamRequest.createFetchNodeParams(iid, ntype, depth), callback)
    }

    /**
     * Sends the course iid, a single syllabus iid, a depth and the child flag to GetPResponse's
     * path.
     */
    override fun getP(ciid: Int, syllabusId: Int, detph: Int, isGetChild: Boolean, callback: Callback) {
        mAppRequest.makeRequest(GetPResponse.getPath(), ApiParamRequest.createGetProgressSyllabus(ciid, syllabusId, detph, isGetChild), callback)
    }

    /**
     * The body is the same as getP with an Int syllabus id: same path, same builder, same
     * arguments. Either method therefore produces the same request.
     */
    override fun getPQuestion(ciid: Int, syllabusId: Int, detph: Int, isGetChild: Boolean, callback: Callback) {
        mAppRequest.makeRequest(GetPResponse.getPath(), ApiParamRequest.createGetProgressSyllabus(ciid, syllabusId, detph, isGetChild), callback)
    }

    /**
     * Sends one SCO iid to the path of GetChildrenScoResponse.
     */
    override fun getSco(scoIid: Int, callback: Callback) {
        mAppRequest.makeRequest(GetChildrenScoResponse.getPath(), ApiParamRequest.createAPiGetScoParam(scoIid), callback)
    }

    override fun getStatusSurvey(surveyIid: Int, courseIid: Int, callback: Callback) {
        mAppRequest.makeRequest(StatusSurveyResponse.getPath(), ApiParamRequest.createGetStatusSurveyParams(surveyIid, courseIid), callback)
    }

    /**
     * getUserStat and getVersion send only the base parameters, with nothing specific to the call.
     */
    override fun getUserStat(callback: Callback) {
        mAppRequest.makeRequest(GetStatResponse.path, ApiParamRequest.createBaseParam(), callback)
    }

    override fun getVersion(callback: Callback) {
        mAppRequest.makeRequest(AppVersionResponse.getPath(), ApiParamRequest.createBaseParam(), callback)
    }

    /**
     * The iid here is a Long, unlike the Int ids elsewhere, and it is passed together with the
     * type string.
     */
    override fun getVideo(iid: Long, type: String, callback: Callback) {
        mAppRequest.makeRequest(VideoResponse.getPath(), ApiParamRequest.createGetVideoParams(iid, type), callback)
    }

    override fun getVocabset(iid: Int, callback: Callback) {
        mAppRequest.makeRequest(GetVocabsetResponse.getPath(), ApiParamRequest.createGetVocabsetParams(iid), callback)
    }

    override fun getVocabsetProgress(courseIid: Int, iid: Int, callback: Callback) {
        mAppRequest.makeRequest(GetVocabsetProgressResponse.getPath(), ApiParamRequest.createGetVocabsetProgress(courseIid, iid), callback)
    }

    override fun registerNotification(registerToken: String, callback: Callback) {
        mAppRequest.makeRequest(RegisterNotificationResponse.getPath(), ApiParamRequest.createParamRegisterNotification(registerToken), callback)
    }

    override fun resetItem(courseId: Int, itemId: Int, callback: Callback) {
        mAppRequest.makeRequest(ResetItemResponse.getPath(), ApiParamRequest.createResetItemParam(courseId, itemId), callback)
    }

    /**
     * The whole ResetPassword object goes to the builder. Picking out its fields is left to
     * ApiParamRequest, as in signIn, signUp and socialOAuth.
     */
    override fun resetPassword(resetPassword: ResetPassword, callback: Callback) {
        mAppRequest.makeRequest(ResetPasswordResponse.getPath(), ApiParamRequest.createResetPasswordParams(resetPassword), callback)
    }

    /**
     * The path comes from VideoProgressResponse, while the parameters come from
     * createApiUpdateProgressParams built from the whole VideoQuery.
     */
    override fun saveVideoProgress(query: VideoQuery, callback: Callback) {
        mAppRequest.makeRequest(VideoProgressResponse.getPath(), ApiParamRequest.createApiUpdateProgressParams(query), callback)
    }

    override fun sendUserPhoneNumber(phoneNumber: String, callback: Callback) {
        mAppRequest.makeRequest(SendUserPhoneResponse.getPath(), ApiParamRequest.createSendUserPhoneParam(phoneNumber), callback)
    }

    override fun signIn(signIn: SignIn, callback: Callback) {
        mAppRequest.makeRequest(SignInResponse.getPath(), ApiParamRequest.createSignInParams(signIn), callback)
    }

    override fun signUp(signUp: SignUp, callback: Callback) {
        mAppRequest.makeRequest(SignUpResponse.getPath(), ApiParamRequest.createSignUpParams(signUp), callback)
    }

    override fun socialOAuth(socialOAuth: SocialOAuth, callback: Callback) {
        mAppRequest.makeRequest(SocialOAuthResponse.getPath(), ApiParamRequest.createSocialOAUthParams(socialOAuth), callback)
    }

    /**
     * All six survey inputs are nullable and are forwarded without checks. A survey with a null
     * answers list, rating or comment is still sent.
     */
    override fun submitSurvey(surveyIid: Int?, itemIid: Int?, type: String?, answers: List<IQuestion>?, rating: Int?, comment: String?, callback: Callback) {
        mAppRequest.makeRequest(SubmitSurveyResponse.getPath(), ApiParamRequest.createSubmitSurveyParams(surveyIid, itemIid, type, answers, rating, comment), callback)
    }

    override fun updateAvatarUser(avatar: String, callback: Callback) {
        mAppRequest.makeRequest(UpdateAvatarUserResponse.getPath(), ApiParamRequest.createUpdateAvatarUserParams(avatar), callback)
    }

    /**
     * This shares UpdateProgressResponse's path with updateP, updateProgressScorm and
     * updateVocabsetProgress. Only the builder decides how the progress value p and the type are
     * encoded.
     */
    override fun updateDictationProgress(ciid: Int, iid: String, p: Int, type: Int, callback: Callback) {
        mAppRequest.makeRequest(UpdateProgressResponse.getPath(), ApiParamRequest.createParamDictationProgress(ciid, iid, p, type), callback)
    }

    override fun updateP(ciid: Int, liid: Int, iid: String, p: Int, callback: Callback) {
        mAppRequest.makeRequest(UpdateProgressResponse.getPath(), ApiParamRequest.createUpdateP(ciid, liid, iid, p), callback)
    }

    /**
     * Item progress and overall course progress are sent together in one request, instead of in
     * two separate calls.
     */
    override fun updateProgressScorm(courseIid: Int, liid: Int, iid: String, progress: Int, courseProgress: Int, callback: Callback) {
        mAppRequest.makeRequest(UpdateProgressResponse.getPath(), ApiParamRequest.createUpdateProgressScorm(courseIid, liid, iid, progress, courseProgress), callback)
    }

    /**
     * The per-word WordProgress list and the combined vocabProgress and skill values are packed
     * into a single request.
     */
    override fun updateVocabsetProgress(courseIid: Int, iid: Int, listProgresses: List<WordProgress>, vocabProgress: Int, skill: String, callback: Callback) {
        mAppRequest.makeRequest(UpdateProgressResponse.getPath(), ApiParamRequest.createUpdateVocabsetProgress(courseIid, iid, listProgresses, vocabProgress, skill), callback)
    }

    /**
     * Sends the course iid and the value s to the vote path.
     */
    override fun voteCourse(courseIid: Int, s: Int, callback: Callback) {
        mAppRequest.makeRequest(VoteCourseResponse.getPath(), ApiParamRequest.createVoteCourseParams(courseIid, s), callback)
    }

    /**
     * This getP overload takes a nullable list of iids instead of one syllabus id. Because an Int
     * parameter cannot hold null, a call such as getP(ciid, null, depth, flag, cb) resolves to
     * this overload.
     */
    override fun getP(ciid: Int, tcoIids: ArrayList<Int>?, detph: Int, isGetChild: Boolean, callback: Callback) {
        mAppRequest.makeRequest(GetPResponse.getPath(), ApiParamRequest.createGetProgressSyllabus(ciid, tcoIids, detph, isGetChild), callback)
    }

}
