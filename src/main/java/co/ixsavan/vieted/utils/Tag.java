/*
 * String keys declared in an interface, so they are implicitly public static final; each value is
 * its constant's name in lowercase, except YOUTUBE_APP.
 */
package co.ixsavan.vieted.utils;

public interface Tag {
    String APP_NEED_UPDATE_DIALOG = "app_need_update_dialog";
    String TRY_TO_LEARN = "try_to_learn";
    String GOOGLE_PLAY_SERVICE = "google_play_service";
    String CHOOSE_CHARACTER = "choose_character";
    String DIALOG_VIDEO_PHONETIC = "dialog_video_phonetic";
    String PATH_INFO = "path_info";
    String CONFIRM = "confirm";
    String MENU = "menu";
    String USER_NOT_LOGIN_DIALOG = "user_not_login_dialog";
    String YOUTUBE_APP = "youtube";
}
