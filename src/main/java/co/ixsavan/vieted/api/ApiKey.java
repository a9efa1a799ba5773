/*
 * Gathers string keys under one interface so that other code refers to them by constant name
 * instead of by literal. Every field is implicitly public, static and final, and each is a
 * compile-time constant that gets inlined into any class reading it. A changed value therefore
 * reaches only the classes that are recompiled afterwards. Most values are the lower-case,
 * underscore-joined form of the constant name, and the comments below mark where name and value
 * part ways.
 */
package co.ixsavan.vieted.api;

public interface ApiKey {
    /**
     * ID holds "id", while IID, TIID, CIID, LVID and the other id-like keys further down are
     * separate strings, so each use has to pick the exact one.
     */
    String ID = "id";
    String SLUG = "slug";
    String COLOR = "color";
    String PD = "pd";
    String FEEDBACK_TRUE = "feedback_true";
    String FEEDBACK_FALSE = "feedback_false";
    String ET = "et";
    String GB = "gb";
    String US = "us";
    String VID_GB = "vid_gb";
    String VID_US = "vid_us";
    String L_PAIR = "l_pair";
    String R_PAIR = "r_pair";
    String SW = "sw";
    String SVID = "svid";
    String CURATED = "curated";
    String DUMMY = "dummy";
    String TCOS = "tcos";
    String HAS_AUDIO = "has_audio";
    String P7 = "p7";
    String PHONETICS = "phonetics";
    String PHONIC = "phonic";
    String ST = "st";
    String ACS = "acs";
    String ACCESS = "access";
    String POINT = "point";
    String PDF = "pdf";
    String RESULT = "result";
    String MY_COURSE = "my_course";
    String DESCRIPTION = "description";
    String DATA = "data";
    String COUNTER = "counter";
    String IID = "iid";
    String TIID = "tiid";
    String MONEY = "money";
    String XCOIN = "xcoin";
    String VMONEY = "vmoney";
    String VID = "vid";
    String NID = "nid";
    String NTYPE = "ntype";
    String A = "a";
    String OAUTH_TOKEN = "oauth_token";
    String VK = "vk";
    String PATH_SLUG = "path_slug";
    String LDAP_ENABLED = "ldap_enabled";
    String CODE = "code";
    /**
     * The value is "err_code", not "error_code", so it cannot be rebuilt from the constant name.
     */
    String ERROR_CODE = "err_code";
    /**
     * Shortened the same way, to "err_code_text".
     */
    String ERROR_CODE_TEXT = "err_code_text";
    String MESSAGE = "message";
    String VERSION_NAME = "version_name";
    String VERSION_CODE = "version_code";
    String LINK = "link";
    String STATUS = "status";
    String REMEMBER = "remember";
    String LVID = "lvid";
    /**
     * Holds the same "_sand_ajax" string as SAND_AJAX further down, so either name yields an
     * identical key.
     */
    String _SAND_AJAX = "_sand_ajax";
    String SAND_TOKEN = "_sand_token";
    String SAND_UID = "_sand_uid";
    String SAND_DEVICE_ID = "_sand_device_id";
    String SAND_APP_ID = "_sand_app_id";
    String SAND_APP_NAME = "_sand_app_name";
    String SAND_PLATFORM = "_sand_platform";
    /**
     * Breaks the "_sand_" prefix shared by its neighbours, because the value is just "_v".
     */
    String SAND_VERSION = "_v";
    String SAND_READMIN = "_sand_readmin";
    String SAND_AJAX = "_sand_ajax";
    String SAND_STEP = "_sand_step";
    String SAND_UIID = "_sand_uiid";
    String SAND_DOMAIN = "_sand_domain";
    String TYPE = "type";
    String TPL_TYPE = "tpl_type";
    /**
     * The camel-case "noPerPage" is a different key from "items_per_page" below, and the two are
     * not interchangeable.
     */
    String NOPERPAGE = "noPerPage";
    String PAGE = "page";
    String ITEMS_PER_PAGE = "items_per_page";
    /**
     * Holds the same value as ITEMS_PER_PAGE and differs only by the missing plural in the name,
     * so either constant produces the same key.
     */
    String ITEM_PER_PAGE = "items_per_page";
    String TITLE = "title";
    String CONTENT = "content";
    String CATEGORY = "category";
    String PRICE = "price";
    String MEMBER = "member";
    /**
     * The camel-case value "isEnrol" is spelled with a single l, unlike the constant name.
     * IS_TEACHER right below keeps underscores.
     */
    String IS_ENROLL = "isEnrol";
    String IS_TEACHER = "is_teacher";
    String COUNT = "count";
    String LEVEL = "level";
    String SCHOOL = "school";
    String COMMENT = "comment";
    String SPENT = "spent";
    String TIME = "time";
    String OBJECT = "object";
    String OBJECTS = "objects";
    String COURSE = "course";
    String CONTENT_PAIR = "content_pair";
    String RATING = "rating";
    String STAR = "star";
    String WEIGHT = "weight";
    String TM = "tm";
    String TCO_IID = "tco_iid";
    String CARD_ID = "card_id";
    String NAME = "name";
    String AUDIO = "audio";
    String CONTENT_DISPLAY = "content_display";
    String CONTENT_MOBILE = "content_mobile";
    String FOLDER = "folder";
    String SPEAKER = "speaker";
    String VIMEO = "vimeo";
    String YOUTUBE = "youtube";
    String NAME_MOBILE = "name_mobile";
    String TOTAL = "total";
    String LESSONS = "lessons";
    String OVERVIEW = "overview";
    String INTRO = "intro";
    String PROGRESS = "progress";
    String INTRO_STICKY = "intro_sticky";
    String INSTRUCTION = "instruction";
    String LESSON = "lesson";
    String PROGRAM = "program";
    String LOGIN = "login";
    String USER = "user";
    String ROLES = "roles";
    /**
     * TOKEN ("token"), OAUTH_TOKEN ("oauth_token") and SAND_TOKEN ("_sand_token") are three
     * distinct keys, not aliases.
     */
    String TOKEN = "token";
    String C = "c";
    String CP = "cp";
    String SUCCESS = "success";
    String ROOT = "root";
    String DIR = "dir";
    String ITEM_IID = "item_iid";
    /**
     * The value is the camel-case "wordWrong", and WRONGPHONICS is likewise "wrongPhonics".
     * CORRECT_ANSWER between them uses underscores.
     */
    String WORDWRONG = "wordWrong";
    String CORRECT_ANSWER = "correct_answer";
    String WRONGPHONICS = "wrongPhonics";
    /**
     * DICTAUDIO ("dictaudio") and DICT_AUDIO ("dict_audio") differ only by the underscore, and
     * they are two distinct keys, so swapping them changes the key that is used.
     */
    String DICTAUDIO = "dictaudio";
    String DICT_AUDIO = "dict_audio";
    String MAIL = "mail";
    String PASS = "pass";
    String CONTENT_UF = "content_uf";
    String IS_ROLEPLAY = "is_roleplay";
    String SUBMIT = "submit";
    String COURSE_TAG = "course_tag";
    String SYLLABUS = "syllabus";
    String LNAME = "lname";
    String VNAME = "vname";
    String SUBJECT = "subject";
    String STUDENTS = "students";
    String START_DATE = "start_date";
    String END_DATE = "end_date";
    String LOCKED = "locked";
    String REORDERS = "reorders";
    String INLINE_DRAGDROP = "inline_dragdrop";
    String SKILL = "skill";
    String PATH = "path";
    String EXAMPLES = "examples";
    String UNITS = "units";
    String S = "s";
    String WL = "wl";
    String SPEAKING_TYPE = "speaking_type";
    String DISPLAY_TYPE = "display_type";
    String REORDER_TYPE = "reorder_type";
    String QUICKBOX = "quickbox";
    String SERI_FIELD = "seri_field";
    String PIN_FIELD = "pin_field";
    String ANSWER_AS_HINT = "answer_as_hint";
    String MC_GAP = "mc_gap";
    String MC_SORT = "mc_sort";
    String REORDER_SEP = "reorder_sep";
    /**
     * The P0 to P7 keys are declared out of numeric order. Declaration order has no effect on
     * interface constants, so they can be regrouped without changing behaviour.
     */
    String P1 = "p1";
    String P2 = "p2";
    String P3 = "p3";
    String P4 = "p4";
    String PAIR_SEP = "pair_sep";
    String P5 = "p5";
    String P6 = "p6";
    String P0 = "p0";
    String HELP_TEXT = "help_text";
    String ACCOUNT_NAME = "account_name";
    String ACCOUNT_NUMBER = "account_number";
    String BANK_BRANCH = "bank_branch";
    String BANK_NAME = "bank_name";
    String PATH_PAYMENT = "path_payment";
    String TRIAL = "trial";
    /**
     * The value is the camel-case "userIid", unlike the snake-case ITEM_IID, COURSE_IID and
     * SURVEY_IID.
     */
    String USERIID = "userIid";
    String COURSES = "courses";
    String DG = "dg";
    String WORD = "word";
    String STATS = "stats";
    String VOCABS = "vocabs";
    String SUB_TYPE = "sub_type";
    String PATH_NAME = "path_name";
    String SHORT_DESCRIPTION = "short_description";
    String BANNER = "banner";
    String TEACHER = "teacher";
    String URL = "url";
    String CIID = "ciid";
    String PREVIEW = "preview";
    String NR_KEYS = "nr_keys";
    String WR = "wr";
    String DEPTH = "depth";
    String HINTS = "hints";
    String CONCEPTS = "concepts";
    String LINTRO = "lintro";
    String CHILDREN = "children";
    String LEXAMPLES = "lexamples";
    String VOTE = "vote";
    String TOPICS = "topics";
    String COMMENTS = "comments";
    String DMN = "dmn";
    String TEXT = "text";
    String MC_ANSWERS = "mc_answers";
    String P = "p";
    String RECEIVE_IID = "receive_iid";
    String RECEIVE_QB_IID = "receive_qb_iid";
    String CALL_QB_IID = "call_qb_iid";
    String CALL_IID = "call_iid";
    String CALL_USER_INFO = "call_user_info";
    String RECEIVE_USER_INFO = "receive_user_info";
    String SURVEY_IID = "survey_iid";
    String BG_COLOR = "bg_color";
    String IS_ANSWER = "is_answer";
    String HINT_SEP = "hint_sep";
    String SYLLABUSES = "syllabuses";
    String FAVORITE_COURSE = "favorite_course";
    String PUBLIC_COURSE = "public_course";
    String PRIVATE_COURSE = "private_course";
    String PRIVATE = "private";
    /**
     * IS_FAVORITE and IS_UNLOCK use the camel-case values "isFavorite" and "isUnlock", while
     * IS_ANSWER above keeps the underscore form "is_answer".
     */
    String IS_FAVORITE = "isFavorite";
    String BEGIN_CALL_TIME = "begin_call_time";
    String IS_UNLOCK = "isUnlock";
    String DURATION = "duration";
    String COURSE_IID = "course_iid";
    String HINTS_STR = "hints_str";
    String HINTS_COUNT = "hints_count";
    String QUESTIONS = "questions";
    String PHONE = "phone";
    String VOCABSET = "vocabset";
    String VCS_SKILLS = "vcs_skills";
    /**
     * AVATAR, AVATAR_URL, AVATAR_DISABLED, OAVATAR and LAVATAR are five separate strings, and each
     * has to be matched exactly.
     */
    String AVATAR = "avatar";
    String AVATAR_URL = "avatar_url";
    String AVATAR_DISABLED = "avatar_disabled";
    String OAVATAR = "oavatar";
    String LAVATAR = "lavatar";
    String ANSWERS = "answers";
    String QUESTIONS_ORDER = "questions_order";
    String BANK_ID = "bank_id";
    String SCORM_DIRECTORY_URL = "scorm_directory_url";
    /**
     * From here to the end the constants run in alphabetical order, ATTACHMENTS to V, unlike the
     * unordered list above.
     */
    String ATTACHMENTS = "attachments";
    String COMPULSORY = "compulsory";
    String DEFAULT_PARTNER_VIDEO_PROVIDER = "default_partner_video_provider";
    String EXERCISES = "exercises";
    String ID_PACKAGE = "id_package";
    String MCDM = "mcdm";
    String MODE = "mode";
    String MP3 = "mp3";
    String PID = "pid";
    String TEMPLATE = "template";
    String TRACKING = "tracking";
    String TS = "ts";
    String U = "u";
    String V = "v";
}
