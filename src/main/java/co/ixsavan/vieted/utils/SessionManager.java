/*
 * Holds the signed-in user and a few session flags in one shared instance that getInstance creates
 * on first use. Getters that read the user fall back to defaults when none is set. serialize and
 * khoiphuc work as a pair: the user and the redo-confirmation flag go to AppPrefers, while the
 * audio-permission flag, the lock-changed flag and the FCM token go to the given Bundle.
 */
package co.ixsavan.vieted.utils;

import android.os.Bundle;

import co.ixsavan.vieted.entities.User;

import com.google.firebase.iid.FirebaseInstanceId;

public class SessionManager {
    /**
     * Created on the first getInstance call; serialize does nothing while it is still null.
     */
    public static SessionManager mInstance;
    public static final String EXTRA_RECORD_AUDIO_PERMISSION = "extra_record_audio_permission";
    public static final String EXTRA_IS_LOCKED_CHANGED = "extra_is_locked_changed";
    public static String EXTRA_TOKEN_FCM = "extra_fcm_token";
    public User userData;
    public boolean record_audio_permission = false;
    public boolean is_locked_changed = false;
    /**
     * Set by setFcmToken and khoiphuc and saved by serialize; getFcmToken does not read it.
     */
    public String fcmToken;
    public boolean isShowConfirmRedoQuestion;

    /**
     * Clears only the user; the flags and the token keep their values.
     */
    public void destroy() {
        this.userData = null;
    }


    /**
     * Asks FirebaseInstanceId for the current token on each call instead of returning the fcmToken
     * field.
     */
    public String getFcmToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * False when no user is set, otherwise the user's own isPass result.
     */
    public static boolean isPass() {
        User user = SessionManager.getInstance().getUserData();
        if (user == null) return false;
        return user.isPass();
    }

    /**
     * Returns -1 when no user is set; getToken returns an empty string in the same case.
     */
    public int getIid() {
        return userData == null ? -1 : userData.getIid();
    }

    public String getToken() {
        return userData == null ? "" : userData.getToken();
    }

    public String getUserName() {
        if (userData != null) return userData.getName();
        return "";
    }

    public boolean hasUser() {
        return this.userData != null;
    }

    public boolean isRecord_audio_permission() {
        return record_audio_permission;
    }

    public void setRecord_audio_permission(boolean record_audio_permission) {
        this.record_audio_permission = record_audio_permission;
    }

    public boolean isLockedChanged() {
        return is_locked_changed;
    }

    public void setLockedChanged(boolean is_locked_changed) {
        this.is_locked_changed = is_locked_changed;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }



    public boolean isShowConfirmRedoQuestion() {
        return isShowConfirmRedoQuestion;
    }

    /**
     * Also writes the flag to AppPrefers at once, so it is stored without waiting for serialize.
     */
    public void setShowConfirmRedoQuestion(boolean showConfirmRedoQuestion) {
        isShowConfirmRedoQuestion = showConfirmRedoQuestion;
        AppPrefers.Companion.getInstance().saveIsShowConfirmRedoQuestion(isShowConfirmRedoQuestion);
    }



    public static SessionManager getInstance() {
        if (mInstance == null) {
            mInstance = new SessionManager();
        }
        return mInstance;
    }

    public User getUserData() {
        return userData;
    }

    public void setUserData(User userData) {
        this.userData = userData;
    }

    /**
     * Does nothing if outState is null or no instance exists yet; the user is written to
     * AppPrefers, not to the Bundle.
     */
    public static void serialize(Bundle outState) {
        if (outState != null && mInstance != null) {
            AppPrefers.Companion.getInstance().saveUserData(mInstance.userData);
            outState.putBoolean(EXTRA_RECORD_AUDIO_PERMISSION, mInstance.record_audio_permission);
            outState.putBoolean(EXTRA_IS_LOCKED_CHANGED, mInstance.is_locked_changed);
            outState.putString(EXTRA_TOKEN_FCM, mInstance.fcmToken);
            AppPrefers.Companion.getInstance().saveIsShowConfirmRedoQuestion(mInstance.isShowConfirmRedoQuestion);
        }
    }

    /**
     * Bundle values are read only when a Bundle is given, otherwise the flags and token keep their
     * current values; the user and the redo flag are always reloaded from AppPrefers.
     */
    public static void khoiphuc(Bundle savedInstanceState) {

        SessionManager inst = SessionManager.getInstance();
        if (savedInstanceState != null) {
            inst.record_audio_permission = savedInstanceState.getBoolean(EXTRA_RECORD_AUDIO_PERMISSION);
            inst.is_locked_changed = savedInstanceState.getBoolean(EXTRA_IS_LOCKED_CHANGED);
            inst.fcmToken = savedInstanceState.getString(EXTRA_TOKEN_FCM);
        }
        inst.userData = AppPrefers.Companion.getInstance().getDataUserSaved();
        inst.isShowConfirmRedoQuestion = AppPrefers.Companion.getInstance().isShowConfirmRedoQuestion();
    }
}
