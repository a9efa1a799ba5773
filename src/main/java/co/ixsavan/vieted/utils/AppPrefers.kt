/*
 * Keeps app settings and sign-in state in the preferences file named by getPreferenceName, through
 * the prefs and editor of BasePrefers, with one shared instance from getInstance. Course preview
 * ids live in a memory set that is loaded at construction and grown by addCoursePreview. That set
 * reaches storage only when saveCourseIdList writes it as a comma-joined string. User data is
 * stored as Gson JSON, and the home path is cached after its first non-zero read.
 */
package co.ixsavan.vieted.utils

import android.content.Context
import android.text.TextUtils
import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.entities.User
import co.ixsavan.vieted.entities.request.SocialOAuth
import com.google.gson.Gson
import com.ntq.utils.BasePrefers

class AppPrefers constructor(context: Context) : BasePrefers(context) {

    /**
     * Null when nothing was stored or the stored string held no ids. addCoursePreview creates the
     * set on demand.
     */
    private var mCoursePreviewSet: HashSet<Int>?

    var currentHomePath = 0
        get() {
            // Zero doubles as "not loaded", so while the stored value is 0 or absent every read
            // goes back to prefs.
            if (field == 0) {
                field = prefs.getInt(KEY_CURRENT_HOME_PATH, 0)
            }
            return field
        }
        private set

    val dataUserSaved: User?
        get() {
            // A missing key or an empty string both give null. Otherwise a new User is parsed from
            // the JSON on each read.
            val json = prefs.getString(KEY_USER_DATA, null) ?: return null
            return if (json.isNotEmpty()) {
                Gson().fromJson(json, User::class.java)
            } else {
                null
            }
        }

    val socialOAuth: SocialOAuth?
        get() {
            val type = prefs.getString(KEY_SOCIAL_TYPE, "")
            val token = prefs.getString(KEY_SOCIAL_TOKEN, "")
            // Both type and token must be non-empty. They default to empty, so if either key is
            // absent no SocialOAuth is built.
            return if (type!!.isNotEmpty() && token!!.isNotEmpty()) {
                SocialOAuth(type, token)
            } else {
                null
            }
        }

    val isShowConfirmRedoQuestion: Boolean
        get() = prefs.getBoolean("is_show_confirm_redo_question", true)

    val isSignIn: Boolean
        get() = prefs.getBoolean(KEY_IS_LOGGED_IN, false)

    val isSocialSignIn: Boolean
        get() = prefs.getBoolean(KEY_IS_SOCIAL_LOGGED_IN, false)

    init {
        // manage course id preview list
        val preview = prefs.getString(KEY_COURSE_PREVIEW, "")
        // Loaded only here. Later reads use the in-memory set, not prefs.
        mCoursePreviewSet = parseCoursePreview(preview)
    }

    override fun getPreferenceName(): String {
        return "VietEDPerfers"
    }

    fun addCoursePreview(iid: Int) {
        if (mCoursePreviewSet == null) {
            mCoursePreviewSet = HashSet()
        }
        // Duplicate ids collapse in the set. Nothing is stored until saveCourseIdList runs.
        mCoursePreviewSet!!.add(iid)
    }

    fun saveCourseIdList() {
        // A null or empty set encodes to null, and putString with null removes the key, so the
        // next load finds no ids.
        val encodedList = encodeCoursePreview(mCoursePreviewSet)
        editor.putString(KEY_COURSE_PREVIEW, encodedList)
        editor.apply()
    }

    fun saveCurrentHomePath(iid: Int) {
        currentHomePath = iid
        // The field and the stored value are set together so the cached getter and prefs agree.
        // apply writes to disk in the background.
        editor.putInt(KEY_CURRENT_HOME_PATH, iid)
        editor.apply()
    }

    fun saveIsShowConfirmRedoQuestion(isShow: Boolean) {
        editor.putBoolean("is_show_confirm_redo_question", isShow)
        editor.apply()
    }

    fun saveSocialData(social: String, token: String) {
        // Each key is committed synchronously, type first and then token.
        editor.putString(KEY_SOCIAL_TYPE, social).commit()
        editor.putString(KEY_SOCIAL_TOKEN, token).commit()
    }

    /**
     * Synchronized on this instance so concurrent saves do not interleave their serialise and
     * commit steps.
     */
    @Synchronized
    fun saveUserData(data: User?) {
        if (data == null) {
            // Storing null removes the key, so dataUserSaved then returns null.
            editor.putString(KEY_USER_DATA, null).commit()
            return
        }
        val json = Gson().toJson(data)
        editor.putString(KEY_USER_DATA, json).commit()
    }

    /**
     * Reads the same key as isSignIn. Writes commit synchronously.
     */
    var signIn: Boolean
        get() = isSignIn
        set(value) {
        editor.putBoolean(KEY_IS_LOGGED_IN, value).commit()
    }

    var socialSignIn: Boolean
        get() = isSocialSignIn
        set(value) {
        editor.putBoolean(KEY_IS_SOCIAL_LOGGED_IN, value).commit()
    }

    companion object {

        const val KEY_COURSE_PREVIEW = "extra_course_preview"
        const val KEY_CURRENT_HOME_PATH = "key_current_home_path"
        const val KEY_IS_LOGGED_IN = "key_is_logged_in"
        const val KEY_IS_SOCIAL_LOGGED_IN = "key_is_social_logged_in"
        const val KEY_SOCIAL_TOKEN = "_key_social_token_"
        const val KEY_SOCIAL_TYPE = "_key_social_type_"
        const val KEY_USER_DATA = "_user_data_"

        /**
         * Created lazily by getInstance and reused once set.
         */
        private var sInstance: AppPrefers? = null

        private fun encodeCoursePreview(set: Set<Int>?): String? {
            if (set == null || set.isEmpty()) {
                return null
            }
            // Each id is followed by a comma, for example {3, 5} gives "3,5,". parseCoursePreview
            // drops the trailing empty piece.
            val builder = StringBuilder()
            for (element in set) {
                builder.append(element)
                builder.append (",")
            }
            return builder.toString()
        }

        private fun parseCoursePreview(preview: String?): HashSet<Int>? {
            if (preview == null) return null
            val split = preview.split(",".toRegex())
            // Trims trailing empty pieces. "3,5," splits to ["3","5",""], and the last non-empty
            // index is 1, so two pieces remain. "" leaves none and returns null.
            val array = split.take(split.indexOfLast { it.isNotEmpty() } + 1)
            if (array.isEmpty()) return null
            val set = HashSet<Int>()
            // Parsing stops at the first non-numeric piece and returns the ids read so far, for
            // example "3,x,5" gives {3}.
            return try {
                for (id in array) {
                    // Skips empty pieces inside the list, such as the middle one in "3,,5".
                    if (!TextUtils.isEmpty(id)) {
                        set.add(Integer.parseInt(id))
                    }
                }
                set
            } catch (e: NumberFormatException) {
                set
            } catch (e: NullPointerException) {
                set
            }
        }

        fun getInstance(): AppPrefers {
            // Built from VietEDApp.get() on the first call and reused afterwards.
            if (sInstance == null) {
                sInstance = AppPrefers(VietEDApp.get())
            }

            return sInstance!!
        }
    }
}
