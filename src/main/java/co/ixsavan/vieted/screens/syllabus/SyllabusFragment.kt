/*
 * Shows a course's syllabus as a filterable list, tracks the learner's progress on each item, and
 * opens the matching learning screen when an item is tapped. The syllabus comes from the bundle or
 * from a request. display() then builds the adapter, wires the filter bar and starts a chain of
 * calls: getPFromServer() fills in progress, then fetchStatusSurvey() marks finished surveys one
 * at a time. A tap goes through mOnLeafListener, handleCheckLearnCourse() and openLeaf(), which
 * picks a loader or fragment by node type and exercise or media type. The isClicked flag, set
 * before openLeaf() and cleared at its end or in onResume(), stops one tap from opening two
 * screens.
 */
package co.ixsavan.vieted.screens.syllabus

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View

import co.ixsavan.vieted.MainActivity
import co.ixsavan.vieted.VietEDApp
import co.ixsavan.vieted.actionbar.ActionbarHomeHandler
import co.ixsavan.vieted.actionbar.ActionbarInfo
import co.ixsavan.vieted.actionbar.NativeActionbarView
import co.ixsavan.vieted.api.dfe.DfeGetCourseSyllabus
import co.ixsavan.vieted.api.dfe.DfeGetP
import co.ixsavan.vieted.api.dfe.DfeGetStatusSurvey
import co.ixsavan.vieted.api.dfe.DfeResetItem
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.CourseSyllabus
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.constants.ExerciseType
import co.ixsavan.vieted.entities.constants.NType
import co.ixsavan.vieted.entities.constants.VideoType
import co.ixsavan.vieted.entities.exercises.Sentence
import co.ixsavan.vieted.entities.questions.IQuestion
import co.ixsavan.vieted.entities.questions.OpenEnded
import co.ixsavan.vieted.entities.questions.Survey
import co.ixsavan.vieted.entities.response.GetPResponse
import co.ixsavan.vieted.entities.response.StatusSurveyResponse
import co.ixsavan.vieted.entities.response.SyllabusResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.entities.response.getsco.Node
import co.ixsavan.vieted.entities.response.getsco.ScoExercise
import co.ixsavan.vieted.entities.response.getsco.ScoSco
import co.ixsavan.vieted.entities.response.getsco.ScoVideo
import co.ixsavan.vieted.entities.vocabsets.Vocabset
import co.ixsavan.vieted.fragments.PopupCheckedHandler
import co.ixsavan.vieted.fragments.PopupFragment
import co.ixsavan.vieted.fragments.RecyclerViewActionBarFragment
import co.ixsavan.vieted.fragments.UpdateCallback
import co.ixsavan.vieted.receivers.ConnectionReceiver
import co.ixsavan.vieted.screens.course.LectureUtils
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment
import co.ixsavan.vieted.screens.learns.question.learn.QuestionLearningFragment
import co.ixsavan.vieted.screens.learns.roleplay.RolePlayUtil
import co.ixsavan.vieted.screens.learns.roleplay.learn.RolePlayFragment
import co.ixsavan.vieted.screens.learns.videos.image.ImageFragment
import co.ixsavan.vieted.screens.learns.videos.pdf.PdfFragment
import co.ixsavan.vieted.screens.learns.videos.text.TextFragment
import co.ixsavan.vieted.screens.learns.videos.video.VideoFragment
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetLearningFragment
import co.ixsavan.vieted.screens.scorm.ScormFragment
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.SessionManager
import co.ixsavan.vieted.utils.ToastUtils
import co.ixsavan.vieted.utils.audios.SoundController

import com.evn.elearning.R
import com.ntq.fragments.ErrorController
import com.ntq.utils.NetworkUtils

import java.util.ArrayList

/**
 * Fragment for one course. The action bar, filter bar and recycler view are coordinated here, and
 * pending requests are held in fields so each can be destroyed before it is replaced or when the
 * view goes away.
 */
open class SyllabusFragment : RecyclerViewActionBarFragment(), ActionbarInfo, ActionbarHomeHandler, UpdateCallback,
        PopupCheckedHandler, FilterView.Listener {
    /**
     * Watches for the network coming back when the syllabus request returned nothing while
     * offline. It is unregistered before being replaced and in onDestroyView().
     */
    private var mConnectionReceiver: ConnectionReceiver? = null
    private var mCourseSyllabus: CourseSyllabus? = null
    private var mCourse: Path? = null
    private var mPath: Path? = null
    private var mSubMenuChecked: SubMenuChecked? = null
    private var mDfeGetCourseSyllabus: DfeGetCourseSyllabus? = null
    private var mAdapter: SyllabusAdapter? = null
    /**
     * The leaf awaiting the redo confirmation, so onPopupCallback() can open it after the popup
     * closes. notifyFilter() also highlights it again after the list is rebuilt.
     */
    private var mLeaf: ILeaf? = null
    private var isAnalytic: Boolean = false
    /**
     * Guard against double taps. It is true between a tap and the end of openLeaf(), and
     * onResume() clears it when the user comes back from a learning screen.
     */
    private var isClicked = false
    private var mDfeGetP: DfeGetP? = null
    private var mFilterView: FilterView? = null
    private var mDfeResetItem: DfeResetItem? = null
    /**
     * Loads the content for vocabsets, questions, dictations and role-plays. It is created in
     * onActivityCreated() and destroyed in onDestroyView().
     */
    private var mDataController: DataController? = null
    private var mDfeGetStatusSurvey: DfeGetStatusSurvey? = null

    /**
     * Tap handler given to every adapter this fragment builds. Taps are ignored until the adapter
     * and course exist, and taps by a user who is not logged in show a sign-in dialog instead.
     */
    private val mOnLeafListener: OnLeafListener = object : OnLeafListener {
        override fun onClick(sco: Node?) {
            if (mAdapter == null || mCourse == null || sco == null) return
            SoundController.get().play()
            if (!isClicked) {
                val session = SessionManager.getInstance()
                if (session.userData == null) {
                    showUserNeedLogInDialog(getString(R.string.need_sign_in_to_continue))
                } else {
                    isClicked = true
                    handleCheckLearnCourse(sco)
                }
            }
        }

        // Opens the SCORM page for the whole course. It needs both the course and its syllabus.
        override fun onSormClick() {
            if (mCourse != null && mCourseSyllabus != null) {
                mNavigationManager?.showPage(ScormFragment.newInstance(mCourse!!, mCourseSyllabus))
            }
        }
    }

    /**
     * Renders a syllabus that has been loaded. A "syllabus_scorm" subtype replaces this page with
     * the SCORM page and skips the list entirely. Otherwise it attaches a new unfiltered adapter,
     * highlights the leaf saved for this course, shows the filter bar with only the options the
     * syllabus can use, and then requests progress.
     */
    private fun display() {
        hideLoading()
        if (mCourseSyllabus == null) return
        if (mCourseSyllabus?.subType == "syllabus_scorm") {
            mNavigationManager.showPage(ScormFragment.newInstance(mCourse!!, mCourseSyllabus), false, false)
            return
        }
        mAdapter = createAdapter(mPath, mCourse, mCourseSyllabus, null, mOnLeafListener)
        // Null means highlight the leaf saved in MainActivity for this course, not a leaf opened
        // in this session.
        selectCurrentLeaf(null)
        mRecyclerView.adapter = mAdapter
        if (mCourse != null) {
            mFilterView!!.display(mCourse!!.p, this, getOptionFilter(mCourseSyllabus))
        }
        hideLoading()
        getPFromServer()
    }

    /**
     * Requests the syllabus for mCourse. Any earlier request is destroyed first, so only the
     * latest response can call display().
     */
    private fun getDataFromServer() {
        if (mCourse == null) return
        showLoading()
        DestroyUtils.destroyDfe(mDfeGetCourseSyllabus)
        mDfeGetCourseSyllabus = DfeGetCourseSyllabus()
        mDfeGetCourseSyllabus!!.addOnResponseListener(object : OnResponseListener<SyllabusResponse> {
            override fun onResponseSuccess(response: SyllabusResponse?) {
                if (response != null) {
                    mCourseSyllabus = response.courseSyllabus
                    display()
                } else if (!NetworkUtils.isNetworkConnected(context)) {
                    hideLoading()
                    mConnectionReceiver?.unregister()
                    mConnectionReceiver = object : ConnectionReceiver(context) {
                        override fun onNetworkConnected() {
                            if (mCourseSyllabus == null) getDataFromServer()
                        }
                    }
                    mConnectionReceiver!!.register()

                }
            }

            override fun onResponseError(errorType: ErrorType?) {
                if (errorType === ErrorType.LOAD_DATA_ERROR) {
                    ErrorController.doWithLoadDataError(this@SyllabusFragment)
                }
            }
        })
        mDfeGetCourseSyllabus!!.startRequest(if (mCourse == null) 0 else mCourse!!.syllabus, mCourse?.iid, 3)
    }

    /**
     * Resets the action bar and filter bar to their resting place and pads the list below them. It
     * is posted, so it checks isAdded() because the view may be gone by the time it runs.
     */
    override fun onSizeChanged(paddingTop: Int) {
        mRecyclerView.post(Runnable {
            if (!isAdded()) return@Runnable
            (mActionbar as NativeActionbarView).setTranslationY(0F)
            if (mFilterView != null) mFilterView!!.setTranslationY(0F)
            mRecyclerView.setPadding(0, paddingTop, 0, 0)
            mRecyclerView.scrollToPosition(0)
        })
    }

    /**
     * Slides the action bar and filter bar with the scroll. Scrolling toward the end (dy >= 0)
     * moves the action bar up by dy until it is fully hidden at y = -height, and moves the filter
     * bar up but never above y = 0. Scrolling back moves the action bar down, snaps it to 0 if it
     * has gone past, and places the filter bar at actionbarY + height. For example, with height 56
     * and y = -40, the filter bar lands at y = 16.
     */
    override fun setUpScrollListener() {
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val nativeActionbarView = mActionbar as NativeActionbarView
                val actionbarY = nativeActionbarView.y
                val actionbarHeight = nativeActionbarView.height.toFloat()
                // The new translation is computed from the value read before this scroll step, so
                // each callback moves the bar by exactly dy pixels.
                val offsetActionbarY = nativeActionbarView.translationY - dy

                val filterViewY = mFilterView!!.y
                val offsetFilterY = mFilterView!!.translationY - dy
                if (dy >= 0) {
                    if ((actionbarY) > -actionbarHeight) {
                        nativeActionbarView.setTranslationY(offsetActionbarY)
                    }
                    if (filterViewY > 0) {
                        mFilterView!!.setTranslationY(offsetFilterY)
                        if (mFilterView!!.y < 0) {
                            mFilterView!!.y = 0f
                        }
                    }
                } else {
                    if (actionbarY != 0f) {
                        if (actionbarY > 0) {
                            nativeActionbarView.y = 0f
                        } else {
                            nativeActionbarView.setTranslationY(offsetActionbarY)
                        }
                    }
                    // keep the filter bar right below the actionbar
                    if ((actionbarY + actionbarHeight) > 0) {
                        mFilterView!!.y = (actionbarY + actionbarHeight)
                    }
                }
            }
        })
    }

    /**
     * The keys must match the ones read in getDataFromBundle(), so the course, category, flags and
     * a syllabus already loaded survive recreation without a new request.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("course", mCourse)
        outState.putParcelable("category", mPath)
        outState.putBoolean("analytic", isAnalytic)
        outState.putParcelable("sub_menu", mSubMenuChecked)
        outState.putParcelable("syllabus", mCourseSyllabus)
    }

    /**
     * A syllabus from the arguments or from saved state is shown at once. Otherwise the request
     * starts after a 500 ms delay, and isAdded() is checked because the fragment may have been
     * removed in the meantime.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDataController = DataController()
        if (mCourseSyllabus != null) {
            display()
        } else {
            mRecyclerView.postDelayed(Runnable {
                if (isAdded) getDataFromServer()
            }, 500)
        }
        VietEDApp.get().sendScreen("Syllabus page")
    }

    /**
     * Ticking the popup's checkbox stores false, so later exercises with progress open without
     * asking to confirm a redo.
     */
    override fun onCheckedHandler(requestCode: Int, checked: Boolean) {
        val session = SessionManager.getInstance()
        session.isShowConfirmRedoQuestion = !checked
    }

    /**
     * Cancels every pending request and the network receiver so no callback touches a destroyed
     * view. It also saves the highlighted leaf so the next visit can restore it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mDataController != null) mDataController!!.destroy()
        if (mConnectionReceiver != null) mConnectionReceiver!!.unregister()
        DestroyUtils.destroyDfe(mDfeGetCourseSyllabus, mDfeGetP, mDfeResetItem, mDfeGetStatusSurvey)
        if (mCourse != null && mLeaf != null) {
            LectureUtils.saveCurrentLeaf(context, mCourse!!.iid, mLeaf!!.iid)
        }
    }

    /**
     * Posted so the new padding and the rebuilt adapter apply after the filter bar has laid out.
     */
    override fun onFilterChanged(filters: Array<String>?, padding: Int) {
        mRecyclerView.post(Runnable {
            onSizeChanged(padding)
            notifyFilter(filters)
        })
    }

    /**
     * Only the button reported as right continues. It opens the exercise stored in mLeaf by
     * openLeaf(), and the other button just closes the popup.
     */
    override fun onPopupCallback(requestCode: Int, isLeft: Boolean, isRight: Boolean) {
        super.onPopupCallback(requestCode, isLeft, isRight)
        if (isRight) {
            openQuestion(mLeaf)
        }
    }

    override fun onResume() {
        super.onResume()
        isClicked = false
    }

    /**
     * Another screen reports that the learner's data changed, so progress is fetched again. The
     * list itself is not reloaded.
     */
    override fun onUpdating(request: Int) {
        getPFromServer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mFilterView = view.findViewById(R.id.filter) as FilterView
    }

    override fun getActionbarTitle(): String? {
        return if (mCourse == null) null else mCourse!!.name
    }

    override fun onInfoClick() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_course_syllabus
    }

    /**
     * Reads both the newInstance() arguments and the saved state, which share the same keys.
     * mSubMenuChecked is always non-null afterwards.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        if (bundle == null) return
        mCourse = bundle.getParcelable<Path>("course")
        mPath = bundle.getParcelable<Path>("category")
        isAnalytic = bundle.getBoolean("analytic", false)
        mSubMenuChecked = bundle.getParcelable("sub_menu")
        mCourseSyllabus = bundle.getParcelable<CourseSyllabus>("syllabus")
        if (mSubMenuChecked == null) {
            mSubMenuChecked = SubMenuChecked()
        }
    }

    /**
     * Saves the tapped leaf as the course's current leaf before opening it. isClicked is set here
     * too, because openLeaf() refuses to run without it.
     */
    fun handleCheckLearnCourse(item: Any) {
        isClicked = true
        if (mCourse != null && item is ILeaf) {
            (activity as MainActivity).saveCurrentLeaf(mCourse!!.iid, item.iid)
        }
        openLeaf(item)
    }

    /**
     * Filters cannot be changed on an existing adapter, so the old one is cleaned and replaced.
     * mLeaf is highlighted again, or the saved leaf if mLeaf is null.
     */
    private fun notifyFilter(filters: Array<String>?) {
        if (mAdapter != null) mAdapter!!.clean()
        mAdapter = SyllabusAdapter(mPath, mCourse, mCourseSyllabus, filters, mOnLeafListener)
        mRecyclerView.adapter = mAdapter
        selectCurrentLeaf(mLeaf)
    }

    /**
     * Returns four flags in a fixed order for FilterView: video, question, dictation-or-roleplay
     * and vocabset. It returns null when there is no syllabus or no children, leaving FilterView
     * without options.
     */
    private fun getOptionFilter(syllabus: CourseSyllabus?): Array<Boolean>? {
        if (syllabus == null) return null
        val items = syllabus.children
        if (items == null || items.size == 0) return null
        val videoCanPlay = checkType(items, NType.VIDEO.toString())
        val question = checkType(items, ExerciseType.QUESTION.toString())
        var roleplay = checkType(items, ExerciseType.DICTATION.toString())
        if (!roleplay) roleplay = checkType(items, ExerciseType.ROLEPLAY.toString())
        val vocap = checkType(items, NType.VOCABSET.toString())
        return arrayOf(videoCanPlay, question, roleplay, vocap)
    }

    /**
     * Looks only at the children of top-level ScoSco nodes, not at the top level or any deeper
     * level. A node matches by its ntype or, for videos and exercises, by the string form of its
     * type. The first match returns true.
     */
    private fun checkType(items: Array<Node>, ntype: String): Boolean {
        val scos: List<ScoSco> = items.filterIsInstance(ScoSco::class.java)

        for (sco in scos) {
            val children = sco.children ?: continue
            for (node in children) {
                if (node.ntype == ntype) {
                    return true
                }
                if (node is ScoVideo) {
                    if (node.type?.toString() == ntype) {
                        return true
                    }
                }
                if (node is ScoExercise) {
                    if (node.type?.toString() == ntype) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Fetches the learner's progress for the course and applies it to the adapter's items. It
     * needs a logged-in user, and a success then starts the survey status chain. An error only
     * hides loading.
     */
    private fun getPFromServer() {
        val session = SessionManager.getInstance()
        if (session.userData == null || mCourse == null) return
        DestroyUtils.destroyDfe(mDfeGetP)
        mDfeGetP = DfeGetP()
        mDfeGetP!!.addOnResponseListener(object : OnResponseListener<GetPResponse?> {
            override fun onResponseSuccess(response: GetPResponse?) {
                if (!isAdded() || isDetached()) return
                // A null response passes null data through, so updateProgressToItem() receives the
                // adapter unchanged.
                updateProgressToItem(if (response == null) null else response.data,
                        mCourse, mCourseSyllabus, mAdapter)
                getSurveyStatusFromServer()
            }

            override fun onResponseError(errorType: ErrorType?) {
                hideLoading()
            }
        })
        mDfeGetP!!.startRequest(mCourse!!.iid, mCourse!!.syllabus, 3)
    }

    /**
     * Collects the iids of top-level survey nodes only. Surveys nested inside a SCO are not
     * checked.
     */
    private fun getSurveyIids(): List<Int>? {
        val syllabus = mCourseSyllabus ?: return null
        val items = syllabus.children ?: return null
        val filterItems = items.filter { it.ntype == NType.SURVEY.toString() }
        return filterItems.map { it.iid }
    }

    /**
     * Starts the survey chain at index 0. Nothing is sent if there are no surveys or if the course
     * iid is 0.
     */
    private fun getSurveyStatusFromServer() {
        val iids = getSurveyIids()
        val iid = if (mCourse == null) 0 else mCourse!!.iid
        if (iids == null || iids.size == 0 || iid == 0) {
            return
        }
        fetchStatusSurvey(0, iids, iid)
    }

    /**
     * Checks one survey at a time and recurses with position + 1 from the success callback, so
     * requests never overlap and reuse one field. The chain ends when the index runs past the
     * list, the fragment detaches, a request fails or the adapter is null. For surveys [12, 15] it
     * requests 12, then 15, then stops at index 2.
     */
    private fun fetchStatusSurvey(position: Int, surveys: List<Int>, iid: Int) {
        val surveyIid = if (position >= 0 && position < surveys.size) surveys[position] else 0
        if (surveyIid <= 0 || !isAdded() || isDetached()) return
        DestroyUtils.destroyDfe(mDfeGetStatusSurvey)
        mDfeGetStatusSurvey = DfeGetStatusSurvey()
        mDfeGetStatusSurvey!!.addOnResponseListener(object : OnResponseListener<StatusSurveyResponse?> {
            override fun onResponseSuccess(response: StatusSurveyResponse?) {
                if (!isAdded() || isDetached()) return
                if (mAdapter != null) {
                    // The adapter is searched by iid because list positions change with filters. A
                    // missing item gives -1, and that survey is skipped but the chain goes on.
                    val iRealPosition = mAdapter!!.getItemByIid(surveyIid) ?: -1
                    val item: Any? = if (iRealPosition >= 0) mAdapter!![iRealPosition] else null
                    if (item is Node) {
                        if (item.ntype == NType.SURVEY.toString()) {
                            // Only a true status changes the progress. The item is redrawn either
                            // way.
                            if (response?.status == true) {
                                item.progress = 100
                            }
                            mAdapter!!.notifyItemChanged(iRealPosition)
                        }
                    }
                    fetchStatusSurvey(position + 1, surveys, iid)
                }
            }

            override fun onResponseError(errorType: ErrorType?) {}
        })
        mDfeGetStatusSurvey!!.startRequest(surveyIid, iid)
    }

    /**
     * Opens the learning screen for a tapped leaf. It runs only when isClicked is set, and it
     * destroys every pending request first so no late callback can act on the list. It dispatches
     * on NType and then on the exercise or media type, and clears isClicked at the end.
     */
    open fun openLeaf(`object`: Any?) {
        if (!(`object` is ILeaf) || mCourse == null) return
        val leaf: ILeaf = `object`
        if (!isClicked) return
        val nType = NType.getNType(leaf.ntype) ?: return
        DestroyUtils.destroyDfe(mDfeGetCourseSyllabus, mDfeGetP, mDfeResetItem, mDfeGetStatusSurvey)

        when (nType) {
            NType.EXERCISE -> {
                // The cast relies on every leaf of NType EXERCISE being a ScoExercise.
                val type = (`object` as ScoExercise).type
                when (type) {
                    ExerciseType.DICTATION -> openDictation(leaf)
                    ExerciseType.ROLEPLAY -> openRolePlay(leaf)
                    else -> {
                        mLeaf = leaf
                        // user learned course
                        if (leaf.progress > 0 && SessionManager.getInstance().isShowConfirmRedoQuestion) {
                            showConfirmQuestionRedo()
                        } else {
                            openQuestion(leaf)
                        }
                    }
                }
            }
            NType.VOCABSET -> openVocabset(leaf)
            // A survey that was already submitted is not reopened. The status is checked on the
            // server first, and only a false or missing status opens the questions.
            NType.SURVEY -> {
                DestroyUtils.destroyDfe(mDfeGetStatusSurvey)
                mDfeGetStatusSurvey = DfeGetStatusSurvey()
                mDfeGetStatusSurvey!!.addOnResponseListener(object : OnResponseListener<StatusSurveyResponse?> {
                    override fun onResponseSuccess(response: StatusSurveyResponse?) {
                        if (!isAdded() || isDetached()) return
                        if (response?.status == true) {
                            ToastUtils.showToast(R.string.message_survey_exists)
                        } else {
                            openQuestion(leaf)
                        }
                    }

                    override fun onResponseError(errorType: ErrorType?) {}
                })
                mDfeGetStatusSurvey!!.startRequest(leaf.iid, if (mCourse == null) 0 else mCourse!!.iid)
            }
            NType.VIDEO -> {
                // The cast relies on every leaf of NType VIDEO being a ScoVideo.
                val type = (leaf as ScoVideo).type
                if (type != null) {
                    // PDF, text and image return a page for the navigation manager. VIDEO opens
                    // itself through openVideo() and returns null, and any other type opens
                    // nothing.
                    val fragmentChild: Fragment? = when (type) {
                        VideoType.VIDEO -> {
                            openVideo(leaf)
                            null
                        }
                        VideoType.PDF -> {
                            PdfFragment.newInstance(mCourse!!.iid, leaf)
                        }
                        VideoType.TEXT -> {
                            TextFragment.newInstance(mCourse!!.iid, leaf)
                        }
                        VideoType.IMAGE -> {
                            ImageFragment.newInstance(mCourse!!.iid, leaf)
                        }
                        else -> {
                            null
                        }
                    }
                    if (fragmentChild != null) {
                        mNavigationManager.showPage(fragmentChild)
                    }
                }
            }
            else -> ToastUtils.showToast("Bai tap nay hien chua ho tro")
        }

        isClicked = false
    }

    /**
     * Adds the video as an overlay in content_layout tagged "video" instead of pushing a page. It
     * is given this fragment as target with request code 100 and the current filters, so the video
     * screen can report back.
     */
    private fun openVideo(videoItem: ILeaf) {
        val fragment = VideoFragment.newInstance(mCourse, videoItem, mPath, mCourseSyllabus, if (mFilterView == null) null else mFilterView!!.filters)
        fragment.setTargetFragment(this, 100)
        fragmentManager!!.beginTransaction().add(R.id.content_layout, fragment, "video").commit()
    }

    private fun openVocabset(`object`: ILeaf) {
        showLoading()
        mDataController?.loadVocabset(mCourse!!.iid, `object`.iid, object : DataController.Listener {
            override fun error() {
                hideLoading()
                showToast(R.string.err_data)
            }

            override fun success(data: Any) {
                hideLoading()
                val vocabset = data as Vocabset
                mNavigationManager.showPage(VocabsetLearningFragment.newInstance(`object`, mCourse, vocabset))
            }
        })
    }

    /**
     * Loads and opens a question set. EXAM exercises are rejected before anything is sent. The
     * exercise's progress is reset on the server, and that request runs alongside the load without
     * waiting for its result.
     */
    private fun openQuestion(`object`: ILeaf?) {
        if (`object` == null) return
        if (`object` is ScoExercise && `object`.type === ExerciseType.EXAM) {
            ToastUtils.showToast(R.string.question_not_support)
            return
        }
        showLoading()
        resetItem( `object`)
        mDataController?.loadQuestion(`object`, object : DataController.Listener {
            override fun error() {
                hideLoading()
                showToast(R.string.err_data)
            }

            override fun success(data: Any?) {
                hideLoading()
                // A set containing any OpenEnded question is refused as a whole. Other entries
                // that are not IQuestion are dropped, and a survey gets a Survey item at index 0.
                // The page opens only if at least one question is left.
                if (data is ArrayList<*>) {
                    for (o in data) {
                        if (o is OpenEnded) {
                            ToastUtils.showToast(R.string.question_not_support)
                            return
                        }
                    }
                    val questions = ArrayList<IQuestion>()
                    for (o in data) {
                        if (o is IQuestion) {
                            questions.add(o)
                        }
                    }
                    if (NType.SURVEY.toString() == `object`.ntype) {
                        questions.add(0, Survey())
                    }
                    if (questions.size > 0) {
                        mNavigationManager.showPage(QuestionLearningFragment.newInstance(mCourse!!, `object`, questions))
                    }
                } else {
                    ToastUtils.showToast(R.string.question_empty_data)
                }
            }
        })
    }

    /**
     * Opens the dictation at word index 0 when the loaded data is a Sentence. Any other data type
     * only hides loading.
     */
    private fun openDictation(`object`: ILeaf) {
        showLoading()
        mDataController?.loadDictation(mCourse!!.iid, `object`.iid, object : DataController.Listener {
            override fun error() {
                hideLoading()
                showToast(R.string.err_data)
            }

            override fun success(data: Any) {
                hideLoading()
                if (data is Sentence) {
                    mNavigationManager.showPage(DictationLearningFragment.newInstance(mCourse, `object`,
                            data.wordList, 0))
                }
            }
        })
    }

    /**
     * Fire-and-forget request with no listener. It is held in a field only so it can be destroyed
     * later.
     */
    private fun resetItem(`object`: ILeaf) {
        DestroyUtils.destroyDfe(mDfeResetItem)
        mDfeResetItem = DfeResetItem()
        mDfeResetItem!!.startRequest(if (mCourse == null) 0 else mCourse!!.iid, `object`.iid)
    }

    /**
     * The data is reduced to its Sentence entries. The speakers and the default role assignments
     * are then derived from them before the role-play page opens.
     */
    private fun openRolePlay(`object`: ILeaf) {
        showLoading()
        mDataController?.loadRolePlay(mCourse!!.iid, `object`.iid, object : DataController.Listener {
            override fun error() {
                hideLoading()
                showToast(R.string.err_data)
            }

            override fun success(data: Any) {
                hideLoading()
                if (data !is ArrayList<*>) return
                val sentences = ArrayList<Sentence>()
                for (dt in data) {
                    if (dt is Sentence) {
                        sentences.add(dt)
                    }
                }
                val persons = RolePlayUtil.getListPerson(sentences)
                val rolePlays = RolePlayUtil.createDefaultItem(sentences, persons)
                mNavigationManager.showPage(RolePlayFragment.newInstance(mCourse, `object`, rolePlays, persons, sentences, 1))
            }
        })
    }

    /**
     * Shows the redo confirmation. The "confirm" tag lookup stops a second popup from stacking on
     * top of a visible one.
     */
    private fun showConfirmQuestionRedo() {
        if (childFragmentManager.findFragmentByTag("confirm") != null) return
        val fragment = PopupFragment()
                .addButtonName(R.string.ok1, false)
                .addButtonName(R.string.cancel1, true)
                .addMessage(R.string.message_confirm_reset_progress_when_leaning_question)
                .addChecked(0, R.string.message_do_not_alter_again)
        fragment.show(childFragmentManager, "confirm")
    }

    /**
     * Highlights the given leaf, or when it is null, the leaf iid that MainActivity saved for this
     * course. That iid is wrapped in a ScoVideo so it can go to highLightItem(). A saved iid of 0
     * highlights nothing.
     */
    fun selectCurrentLeaf(leaf: ILeaf?) {
        if (mAdapter == null) return
        if (leaf != null) {
            mAdapter!!.highLightItem(leaf)
        } else {
            val act = activity
            if (act is MainActivity) {
                val syllabus = (act as MainActivity).getCurrentLeaf(if (mCourse == null) 0 else mCourse!!.iid)
                if (syllabus != 0) {
                    mAdapter!!.highLightItem(ScoVideo(syllabus))
                }
            }
        }
    }

    companion object {
        /**
         * Passing a syllabus already loaded lets onActivityCreated() display it without a request.
         */
        fun newInstance(course: Path, syllabus: CourseSyllabus?): SyllabusFragment {
            val fragment = SyllabusFragment()
            val bundle = Bundle()
            bundle.putParcelable("course", course)
            bundle.putParcelable("syllabus", syllabus)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Without a syllabus, the fragment fetches it from the server after it is created.
         */
        fun newInstance(course: Path): SyllabusFragment {
            val fragment = SyllabusFragment()
            val bundle = Bundle()
            bundle.putParcelable("course", course)
            fragment.arguments = bundle
            return fragment
        }
    }
}
