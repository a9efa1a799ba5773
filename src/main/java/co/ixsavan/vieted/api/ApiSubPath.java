/*
 * Holds the URL paths that API code refers to by constant name. Every value begins with a slash
 * and carries only a path, with no host or query. Several names share one path, so two constants
 * with the same value point at the same route.
 */
package co.ixsavan.vieted.api;

public interface ApiSubPath {
    String SIGN_IN = "/user/login";
    String SIGN_UP = "/user/register";
    String SOCIAL_OAUTH = "/user/oauth-success";
    String UNRELATE_QUORA ="/user/unrelate";
    String UPDATE_USER ="/user/update";
    String GET_VERSION_APP = "/hocvet-api-version";
    String RESET_MAT_KHAU = "/user/forgot-password";
    String GET_ABOUT_VIET_ED = "/vieted/xpeak-information";
    /**
     * MY_COURSE, MY_COURSE_COMPLETED and MYCOURSE_LEARNING all hold "/site/api/my-courses", and
     * changing one leaves the others on the old path.
     */
    String MY_COURSE = "/site/api/my-courses";
    String MY_COURSE_COMPLETED = "/site/api/my-courses";
    String MYCOURSE_LEARNING = "/site/api/my-courses";
    String GET_LIST_COURSE_HOME = "/path/api/get-path";
    String GET_COURSE_OVERVIEW = "/course/api/get-course";
    /**
     * Six constants here hold "/api/v1/syllabus/get": this one, GET_DATA_DICTATION,
     * GET_DATA_VOCABSET, GET_VIDEO, GET_CATEGORY and GET_SCO.
     */
    String GET_COURSE_SYLLABUS = "/api/v1/syllabus/get";
    String GET_DATA_DICTATION = "/api/v1/syllabus/get";
    /**
     * UPLOAD_PROGRESS and RESET_ITEM both resolve to "/tracker".
     */
    String UPLOAD_PROGRESS = "/tracker";
    String RESET_ITEM = "/tracker";
    String GET_DATA_VOCABSET = "/api/v1/syllabus/get";
    String GET_DETAIL_TEACHER = "/course/api/detail-teacher";
    String QUORA_COMMENT ="/quora/comment";
    String GET_STATS = "/vieted/stats";
    String REGISTER_NOTIFICATION = "/user/register_notification";
    String GET_STATUS_SURVEY= "/take/api/does-survey-take-exist";
    String SUBMIT_SURVEY = "/take/api/save-survey-take";
    String GET_INVITED_COURSES = "/site/api/get-invited-courses";
    String GET_PUBLIC_COURSES = "/site/api/get-public-courses";
    String GET_QUORA_LIST_TOP = "/quora/api/list-top";
    String MY_ENROLLMENT_PLAN = "/user/api/get-enrolment-plans";
    String EDIT_QUORA = "/quora/update";
    String DELETE_QUORA = "/quora/delete";
    String DELETE_COMENT_QUORA = "/quora/del-comment";
    String DIFFMATTH = "/vocabset/api/diff-match-phonetic";
    String GET_VIDEO = "/api/v1/syllabus/get";
    String GET_CATEGORY = "/api/v1/syllabus/get";
    String GET_SCO = "/api/v1/syllabus/get";
}
