/*
 * String keys used across the app. All values are distinct, and each is its constant's name in
 * lower case, except QUESTION_POSITION, whose value is question_pos, and IS_OPEN_APP_INTRO, whose
 * value starts with extra_.
 */
package co.ixsavan.vieted.utils;

/**
 * Interface fields are implicitly public static final, so every key here is a compile-time
 * constant.
 */
public interface Extra {
    String PATH_LIST = "path_list";
    String QUESTION_POSITION = "question_pos";
    String MESSAGE = "message";
    String QUESTION_LIST = "question_list";
    String VOCAB = "vocab";
    String STATUS = "status";
    String TIME_FIRST = "time_first";
    String TYPE = "type";
    String SUB_MENU = "sub_menu";
    String ANALYTIC = "analytic";
    String USER = "user";
    String QB_USER = "qb_user";
    String USER_LIST = "user_list";
    String PERSON_LIST = "person_list";
    String CURRENT_PERSON = "current_person";
    String ITEM_LIST = "item_list";

    String DURATION = "duration";
    String CURRENT_TIME = "current_time";
    String VIDEO_ID = "video_id";
    String PATH = "path";
    String COMMAND_TO_SERVICE = "command_to_service";
    String VOCABSET_LIST = "vocabset_list";
    String VOCABSET = "vocabset";
    String EXERCISE = "exercise";
    String WORD = "word";
    String COURSE = "course";
    String INLINE = "inline";
    String EXPAND = "expand";
    String LEAF = "leaf";
    String REQUEST_CODE = "request_code";
    String SENTENCE = "sentence";
    String SENTENCE_LIST = "sentence_list";
    String CATEGORY = "category";
    String SYLLABUS = "syllabus";
    String WORD_COMPARE = "word_compare";
    String VERSION = "version";
    String PICTURE = "picture";
    String PROMOTION = "promotion";
    String COURSE_DEFAULT = "course_default";
    String SHOW_VERSION_DIALOG = "show_version_dialog";
    String SCO = "sco";
    String CURRENT_PLAY_POSITION = "current_play_position";
    String CHECKED = "checked";
    String CHECKED_TEXT = "checked_text";
    String COURSE_ID = "course_id";
    String CHALLENGE = "challenge";
    String PACKAGE_TRY_TO_LEARN_LIST = "package_try_to_learn_list";
    String PACKAGE_TRY_TO_LEARN = "package_try_to_learn";
    String VIDEO = "video";
    String SURVEY = "survey";
    String BUTTON_LEFT = "button_left";
    String BUTTON_RIGHT = "button_right";
    String BEGIN_NOW = "begin_now";
    String INTRODUCTION = "introduction";
    String IS_SHOW_CONFIRM_REDO_QUESTION = "is_show_confirm_redo_question";
    String IS_OPEN_APP_INTRO = "extra_is_open_app_intro";
    String PERCENT = "percent";
    String VISIBLE_RESULT_VIEW = "visible_result_view";
    String PENDING_INTENT = "pending_intent";
}
