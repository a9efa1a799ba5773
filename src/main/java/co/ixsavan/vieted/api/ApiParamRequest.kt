/*
 * Builds the string key/value maps sent as API request parameters. Each builder starts from
 * createBaseParam, which fills the app and platform fields and the current user's id and token
 * from SessionManager, then adds its own request fields. The progress-saving builders share the
 * action "save_progress_multi" and pack the progress into a JSON array string, some through Gson
 * and some by string formatting. Some builders return null, or only the base map, when their input
 * is missing or out of range, so callers must handle those results.
 */
package co.ixsavan.vieted.api

import android.text.TextUtils
import android.util.Log
import co.ixsavan.vieted.api.dfe.DfeUpdateDictationProgress
import co.ixsavan.vieted.entities.constants.ActionType
import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.entities.constants.QuestionType
import co.ixsavan.vieted.entities.query.VideoQuery
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.request.ResetPassword
import co.ixsavan.vieted.entities.request.SignIn
import co.ixsavan.vieted.entities.request.SignUp
import co.ixsavan.vieted.entities.request.SocialOAuth
import co.ixsavan.vieted.entities.vocabsets.WordProgress
import co.ixsavan.vieted.utils.SessionManager
import com.google.gson.Gson
import java.util.Locale

/**
 * Holds no state of its own, so each map reflects the session at the moment of the call; a map
 * built before sign-in carries empty credentials.
 */
object ApiParamRequest {
    /**
     * Asks for an SCO node one level deep, so only its direct children come back with it.
     */
    internal fun createAPiGetScoParam(itemIid: Int): MutableMap<String, String> {
        val params = createBaseParam()
        params["iid"] = itemIid.toString()
        params["ntype"] = NType.SCO.toString()
        params["depth"] = 1.toString()
        return params
    }

    internal fun createApiMyCourseParam(
        action: String?,
        iid: Int,
        isTrial: Boolean,
    ): MutableMap<String, String> {
        // A null action becomes "". Page -1 leaves out the paging fields, and type "get" matches
        // none of the branches in the full overload, so no type or mode fields are added.
        return createApiMyCourseParam(action ?: "", iid, -1, null, isTrial, "get")
    }

    internal fun createApiUpdateProgressParams(query: VideoQuery): MutableMap<String, String> {
        val params = createBaseParam()
        params["a"] = "save_progress_multi"
        params["ciid"] = query.ciid.toString()
        // The map holds only strings, so the progress object travels as JSON text.
        params["progress"] = Gson().toJson(query.progress)
        Log.e("Smile", "Video query: ${Gson().toJson(query)}")
        return params
    }

    /**
     * Returns a new HashMap on every call, so callers can add or overwrite keys without affecting
     * other requests.
     */
    fun createBaseParam(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["_sand_platform"] = "1"
        params["_sand_app_id"] = "YOUR_APP_ID";
        params["_sand_app_name"] = "vieted";
        params["_v"] = "1"
        params["_sand_domain"] = "ve"
        params["_sand_readmin"] = "1"

        val userData = SessionManager.getInstance().userData
        if (userData != null) {
            val iid = SessionManager.getInstance().iid
            // The session reports -1 when it has no iid, and that case is sent as an empty string;
            // an iid of 42 is sent as "42".
            params["_sand_uiid"] = if (iid != -1) iid.toString() else ""
            params["_sand_token"] = userData.token
            params["_sand_uid"] = userData.id
            // "id" starts as the user id, and some builders later overwrite it with their own
            // value, such as a username target or a notification token.
            params["id"] = userData.id
        } else {
            // The same keys are present whether or not a user is signed in, only with empty
            // values, so the server always gets a complete set.
            params["_sand_uiid"] = ""
            params["_sand_token"] = ""
            params["_sand_uid"] = ""
            params["id"] = ""
        }

        return params
    }

    /**
     * A null iid or ntype is sent as "". Passing null for depth explicitly sends the text "null",
     * because toString on a nullable Int gives that.
     */
    internal fun createFetchNodeParams(iid: Int?, ntype: String?, depth: Int? = 3): MutableMap<String, String> {
        val params = createBaseParam()
        params["iid"] = iid?.toString() ?: ""
        params["ntype"] = ntype ?: ""
        params["depth"] = depth.toString()
        return params
    }

    /**
     * Kotlin picks this overload when the second argument is an Int, and the one above when it is
     * a String.
     */
    internal fun createFetchNodeParams(iid: Int?, ciid: Int?, ntype: String?, depth: Int? = 3): MutableMap<String, String> {
        val params = createBaseParam()
        params["iid"] = iid?.toString() ?: ""
        params["ciid"] = ciid?.toString() ?: ""
        params["ntype"] = ntype ?: ""
        params["depth"] = depth.toString()
        return params
    }

    /**
     * Requests the category as a "path" node.
     */
    internal fun createGetCategoryParam(categoryIid: Int): MutableMap<String, String> {
        val params = createBaseParam()
        params["iid"] = categoryIid.toString()
        params["ntype"] = "path"
        return params
    }

    /**
     * The exercise iid is already text and goes in unchanged.
     */
    fun createGetDataDictationParam(ciid: Int, exercise_iid: String, nType: NType, depth: Int): MutableMap<String, String> {
        val params = createBaseParam()
        params["ciid"] = ciid.toString()
        params["iid"] = exercise_iid
        params["ntype"] = nType.toString()
        params["depth"] = depth.toString()
        return params
    }

    /**
     * Pairs the expected word with what the user typed, under the keys word and wordWrong.
     */
    fun createGetDiffmath(answer: String, input: String): MutableMap<String, String> {
        val params = createBaseParam()
        params["word"] = answer
        params["wordWrong"] = input
        return params
    }

    internal fun createGetEnrollmentPlan(): MutableMap<String, String> {
        val params = createBaseParam()
        params["only_get_allowed_to_learn_courses"] = "1"
        return params
    }

    internal fun createGetListCourseHomeParam(slug: String): MutableMap<String, String> {
        val params = createBaseParam()
        params["slug"] = slug
        params["depth"] = 3.toString()
        return params
    }

    /**
     * Only positive values are sent; zero or negative ciid, syllabusId or depth leave their key
     * out. For example, (10, 0, 2, true) gives ciid=10, a=get, depth=2 and children=1, with no
     * tcos.
     */
    internal fun createGetProgressSyllabus(ciid: Int, syllabusId: Int, detph: Int, isGetChild: Boolean): MutableMap<String, String> {
        val params = createBaseParam()

        if (ciid > 0) {
            params["ciid"] = ciid.toString()
        }

        if (syllabusId > 0) {
            params["tcos"] = syllabusId.toString()
        }

        params["a"] = "get"

        if (detph > 0) {
            params["depth"] = detph.toString()
        }

        if (isGetChild) {
            params["children"] = 1.toString()
        }

        return params
    }

    internal fun createGetProgressSyllabus(ciid: Int, tcoIids: ArrayList<Int>?, detph: Int, isGetChild: Boolean): MutableMap<String, String> {
        val params = createBaseParam()

        if (ciid > 0) {
            params["ciid"] = ciid.toString()
        }

        // A null or empty list leaves tcos out. A list such as [3, 4] is sent as the JSON text
        // "[3,4]".
        if (tcoIids != null && tcoIids.size > 0) {
            val json = Gson().toJson(tcoIids)
            params["tcos"] = json
        }

        params["a"] = "get"

        if (detph > 0) {
            params["depth"] = detph.toString()
        }

        if (isGetChild) {
            params["children"] = 1.toString()
        }

        return params
    }

    fun createGetStatusSurveyParams(surveyIid: Int, courseIid: Int): MutableMap<String, String> {
        val params = createBaseParam()
        // Joins both ids into one key: survey 5 and course 9 give "5_9".
        params["survey_iid"] = surveyIid.toString() + "_" + courseIid
        params["item_iid"] = courseIid.toString()
        return params
    }

    internal fun createGetVideoParams(videoIid: Long, type: String): MutableMap<String, String> {
        val params = createBaseParam()
        params["iid"] = videoIid.toString()
        params["ntype"] = NType.VIDEO.toString()
        params["type"] = type
        return params
    }

    internal fun createGetVocabsetParams(vocabsetIid: Int): MutableMap<String, String> {
        val params = createBaseParam()
        params["iid"] = vocabsetIid.toString()
        params["ntype"] = NType.VOCABSET.toString()
        params["depth"] = "3"
        return params
    }

    internal fun createGetVocabsetProgress(courseIid: Int, vocabsetIid: Int): MutableMap<String, String> {
        val params = createBaseParam()
        // The action comes from the text form of ActionType.GET, and tcos holds only the vocabset
        // iid.
        params["a"] = "${ActionType.GET}"
        params["tcos"] = "$vocabsetIid"
        params["children"] = "1"
        params["vocabset"] = "1"
        return params
    }

    /**
     * Returns null when ciid is negative or iid is empty. The progress key depends on the case:
     * "p" when iid equals ciid as text, "p6" for dictation and "p7" for role play. For example,
     * ciid 12, iid "34", p 80 with TYPE_DICTATION gives [{"tco_iid":34,"p6":80}].
     */
    fun createParamDictationProgress(ciid: Int, iid: String, p: Int, type: Int): MutableMap<String, String>? {
        if (ciid < 0 || TextUtils.isEmpty(iid)) {
            return null
        }
        // Each element is written with a trailing comma, which the step below removes. The iid
        // goes in unquoted, so it appears as a bare JSON value.
        var sb = "["
        if (iid == ciid.toString()) {
            sb += String.format(Locale.ENGLISH, "{\"%s\":%s,\"p\":%d},", "tco_iid", iid, p)
        } else if (type == DfeUpdateDictationProgress.TYPE_DICTATION) {
            sb += String.format(Locale.ENGLISH, "{\"%s\":%s,\"p6\":%d},", "tco_iid", iid, p)
        } else if (type == DfeUpdateDictationProgress.TYPE_ROLE_PLAY) {
            sb += String.format(Locale.ENGLISH, "{\"%s\":%s,\"p7\":%d},", "tco_iid", iid, p)
        }
        // Drop the last character and close the JSON array
        val progress: String = sb.substring(0, (sb.length - 1)) + "]"

        val params = createBaseParam()
        // All three progress keys are sent under the same skill value.
        params["skill"] = "speak_dictation"
        params["a"] = "save_progress_multi"
        params["ciid"] = "$ciid"
        params["progress"] = progress
        return params
    }

    internal fun createParamEditUsername(idUser: String, name: String): MutableMap<String, String> {
        val params = createBaseParam()
        // Replaces the session user id from the base map with the given one.
        params["id"] = idUser
        params["_sand_step"] = "user_name"
        params["name"] = name
        params["submit"] = 1.toString()
        return params
    }

    internal fun createParamRegisterNotification(registerToken: String): MutableMap<String, String> {
        val params = createBaseParam()
        // The registration token goes under "id", replacing the user id that createBaseParam put
        // there.
        params["id"] = registerToken

        return params
    }

    internal fun createResetItemParam(courseId: Int, itemId: Int): MutableMap<String, String> {
        val params = createBaseParam()
        params["a"] = "reset_progress"
        params["course"] = courseId.toString()
        params["iid"] = itemId.toString()
        return params
    }

    /**
     * Returns null instead of a map for null input, so callers must check before sending.
     */
    internal fun createResetPasswordParams(resetPassword: ResetPassword?): MutableMap<String, String>? {
        if (resetPassword == null) {
            return null
        }

        val params = createBaseParam()

        params["mail"] = resetPassword.mail

        params["submit"] = resetPassword.submit

        return params
    }

    internal fun createSendUserPhoneParam(phone: String): MutableMap<String, String> {
        val params = createBaseParam()
        params["_sand_step"] = "phone_number"
        params["phone"] = phone
        params["submit"] = "1"
        // When signed in, this writes the same id the base map already holds; otherwise "id" stays
        // "".
        if (SessionManager.getInstance().userData != null) {
            params["id"] = SessionManager.getInstance().userData.id
        }
        return params
    }

    internal fun createSignInParams(signIn: SignIn?): MutableMap<String, String>? {
        if (signIn == null) {
            return null
        }

        val params = createBaseParam()

        params["lname"] = signIn.getlName()

        params["pass"] = signIn.pass

        params["remember"] = signIn.remember

        params["submit"] = signIn.submit

        return params
    }

    internal fun createSignUpParams(signUp: SignUp?): MutableMap<String, String>? {
        if (signUp == null) {
            return null
        }

        val params = createBaseParam()

        params["name"] = signUp.name

        params["mail"] = signUp.mail

        params["pass"] = signUp.pass

        params["submit"] = signUp.submit

        return params
    }

    /**
     * Returns null for null input, in the same way as the other request-object builders.
     */
    internal fun createSocialOAUthParams(socialOAuth: SocialOAuth?): MutableMap<String, String>? {
        if (socialOAuth == null) {
            return null
        }

        val params = createBaseParam()

        params["login"] = socialOAuth.login

        params["oauth_token"] = socialOAuth.oauth_token

        return params
    }

    /**
     * Null scalar arguments are sent as empty strings. Each non-null answer adds bracketed keys
     * under its question iid, for example answers[7][iid], answers[7][type] and
     * answers[7][answer][0].
     */
    fun createSubmitSurveyParams(surveyIid: Int?, itemIid: Int?, type: String?, answers: List<IQuestion?>?, rating: Int?, comment: String?): MutableMap<String, String> {
        val params = createBaseParam()

        params["rating"] = rating?.toString() ?: ""
        params["survey_iid"] = surveyIid?.toString() ?: ""
        params["item_iid"] = itemIid?.toString() ?: ""
        params["type"] = type ?: ""
        params["comment"] = comment ?: ""

        // A null or empty answer list adds no answer keys, leaving only the scalar fields.
        if ((answers?.size ?: 0) > 0) {
            answers?.forEach { question ->
                if (question == null) {
                    return@forEach
                }
                params["answers[${question.iid}][iid]"] = question.iid
                // The type is sent as the number that QuestionType.toNumber gives for it.
                params["answers[${question.iid}][type]"] = QuestionType.toNumber(question.type).toString()

                // The pages keep an int[] or a List; both are sent as an Array.
                question.answersOfUser?.let { when (it) { is IntArray -> it.toTypedArray(); is Collection<*> -> it.toTypedArray(); else -> it } }?.let { answersOfuser ->
                    var index = 0

                    // After the conversion above, only arrays produce answer keys; any other value
                    // adds nothing. The index grows only for Int entries, so [2, "x", 5] gives
                    // answer[0]=2 and answer[1]=5.
                    when (answersOfuser) {
                        is Array<*> -> {
                            answersOfuser.forEach {
                                if (it is Int) {
                                    params["answers[${question.iid}][answer][${index}]"] = it.toString()
                                    index++
                                }
                            }
                        }
                    }
                }
            }

        }
        return params
    }

    /**
     * The same avatar value is sent under both avatar and oavatar.
     */
    internal fun createUpdateAvatarUserParams(avatar: String): MutableMap<String, String> {
        val params = createBaseParam()
        params["_sand_step"] = "avatar"
        params["avatar"] = avatar
        params["oavatar"] = avatar
        params["submit"] = "1"
        return params
    }

    /**
     * When ciid or liid is 0, only the base map is returned, with no action or progress; negative
     * values are not caught here. Otherwise iid "55" with p 100 gives [{"tco_iid":"55","p"
     * :"100"}], with every value quoted.
     */
    fun createUpdateP(ciid: Int, liid: Int, iid: String, p: Int): MutableMap<String, String> {
        if (ciid == 0 || liid == 0) {
            return createBaseParam()
        }

        val progress = String.format(Locale.ENGLISH, "[{\"%s\":\"%s\",\"%s\" :\"%d\"}]",
            "tco_iid",
            iid,
            "p",
            p)

        val params = createBaseParam()
        params["a"] = "save_progress_multi"
        params["ciid"] = ciid.toString()
        params["progress"] = progress
        // liid is also sent as a top-level tco_iid, next to the one inside the progress JSON.
        params["tco_iid"] = liid.toString()

        return params
    }

    /**
     * Follows the same rules as createUpdateP, and adds the course progress as "cp" in the same
     * quoted form.
     */
    fun createUpdateProgressScorm(courseIid: Int, liid: Int, iid: String, progress: Int, courseProgress: Int): MutableMap<String, String> {
        if (courseIid == 0 || liid == 0) {
            return createBaseParam()
        }

        val progressText = String.format(Locale.ENGLISH, "[{\"%s\":\"%s\",\"%s\" :\"%d\",\"%s\" :\"%d\"}]",
            "tco_iid",
            iid,
            "p",
            progress,
            "cp",
            courseProgress)

        val params = createBaseParam()
        params["a"] = "save_progress_multi"
        params["ciid"] = courseIid.toString()
        params["progress"] = progressText
        params["tco_iid"] = liid.toString()

        return params
    }

    /**
     * Returns null when iid is negative or the word list is null or empty. The array starts with
     * the vocabset's own entry and then adds one entry per non-null word.
     */
    internal fun createUpdateVocabsetProgress(courseIid: Int, iid: Int, listProgress: List<WordProgress?>?, vocabProgress: Int, skill: String): MutableMap<String, String>? {
        var progress = ""

        if (iid < 0 || listProgress == null || listProgress.size == 0) {
            return null
        }

        // The first element carries the vocabset's overall progress: iid 8 with progress 50 gives
        // {"tco_iid":"8","p":"50"},
        var text = String.format(Locale.ENGLISH, "{\"tco_iid\":\"%d\",\"p\":\"%d\"},",
            iid,
            vocabProgress)

        progress += "[$text"

        listProgress.forEach { word ->
            if (word == null) {
                return@forEach
            }
            // Keys p0 to p5 map, in order, to the flash card, reading, listening, translate, spell
            // and speaking scores.
            text = String.format("{\"tco_iid\":\"%s\",\"p\":\"%s\",\"p0\":\"%s\",\"p1\":\"%s\",\"p2\":\"%s\",\"p3\":\"%s\",\"p4\":\"%s\",\"p5\":\"%s\"},",
                word.tco_iid,
                word.p,
                word.flashCard,
                word.reading,
                word.listening,
                word.translate,
                word.spell,
                word.speaking)

            progress += text
        }

        // Drop the trailing comma and close the JSON array
        progress = progress.substring(0, progress.length - 1) + "]"

        val params = createBaseParam()
        params["a"] = "save_progress_multi"
        params["ciid"] = courseIid.toString()
        params["tco_iid"] = iid.toString()
        params["progress"] = progress
        params["skill"] = skill

        return params
    }

    /**
     * Sends the vote value s for the course under the action "vote".
     */
    internal fun createVoteCourseParams(courseIid: Int, s: Int): MutableMap<String, String> {
        val params = createBaseParam()
        params["a"] = "vote"
        params["ciid"] = courseIid.toString()
        params["s"] = s.toString()
        return params
    }

    /**
     * An iid of -1 leaves out ciid, and a page of -1 leaves out paging; when paging is sent,
     * items_per_page is fixed at 12. Trial adds trial=1.
     */
    internal fun createApiMyCourseParam(
        action: String,
        iid: Int,
        page: Int,
        pageSize: Int?,
        isTrial: Boolean,
        type: String,
    ): MutableMap<String, String> {
        val params = createBaseParam()

        if (iid != -1) {
            params["ciid"] = iid.toString()
        }

        if (page != -1) {
            params["page"] = page.toString()
            params["items_per_page"] = 12.toString()
        }

        if (isTrial) {
            params["trial"] = 1.toString()
        }

        // "completed" and "not_complete" both ask for learning courses, filtered by mode passed or
        // failed. Any type not listed here, such as "get", adds no fields.
        when (type) {
            "learning" -> {
                params["type"] = "learning"
            }
            "completed" -> {
                params["type"] = "learning"
                params["mode"] = "passed"
            }
            "not_complete" -> {
                params["type"] = "learning"
                params["mode"] = "failed"
            }
            "personal" -> {
                params["only_get_allowed_to_learn_courses"] = "1"
            }
            "public" -> {
                params["_sand_expand[]"] = "academic_categories"
            }
        }

        return params
    }
}
