/*
 * Shows a video lesson above a scrollable syllabus list, fetches the chosen leaf's video from the
 * server, plays it in a player page picked by the video's source, and reports watch progress back.
 * Arguments or saved state restore course, syllabus and position in getDataFromBundle. Then
 * onViewCreated sizes the player area, onActivityCreated builds the list through display, and
 * onResume either fetches the video or starts the one already held. Player callbacks feed
 * updateProgressVideo, which sends progress only when a new part is recorded and the value does
 * not drop. The fields mLeaf, mVideo, progress and mAdapter are shared across all these steps.
 */
package co.ixsavan.vieted.screens.learns.videos.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import anim.AnimController
import co.ixsavan.vieted.actionbar.ActionbarBackHandler
import co.ixsavan.vieted.api.dfe.DfeGetP
import co.ixsavan.vieted.api.dfe.DfeUpdateProgressVideo
import co.ixsavan.vieted.api.dfe.DfeVideo
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.CourseSyllabus
import co.ixsavan.vieted.entities.P
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Video
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.constants.VideoType
import co.ixsavan.vieted.entities.query.VideoQuery
import co.ixsavan.vieted.entities.response.GetPResponse
import co.ixsavan.vieted.entities.response.VideoProgressResponse
import co.ixsavan.vieted.entities.response.VideoResponse
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.entities.response.getsco.Node
import co.ixsavan.vieted.entities.response.getsco.ScoVideo
import co.ixsavan.vieted.firebase.analytics.AnalyticController
import co.ixsavan.vieted.screens.learns.LearnOverviewFragment
import co.ixsavan.vieted.screens.scorm.ScormFragment
import co.ixsavan.vieted.screens.syllabus.OnLeafListener
import co.ixsavan.vieted.screens.syllabus.SyllabusAdapter
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment
import co.ixsavan.vieted.screens.syllabus.createAdapter
import co.ixsavan.vieted.screens.syllabus.updateProgressToItem
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.SessionManager
import co.ixsavan.vieted.utils.audios.SoundController
import co.ixsavan.vieted.videos.VideoListenner
import co.ixsavan.vieted.videos.VietEDYoutubeFragment
import co.ixsavan.vieted.videos.YoutubeHandler
import co.ixsavan.vieted.videos.attachment.AttachmentVideoFragment
import co.ixsavan.vieted.videos.vimeo.VimeoFragment
import com.evn.elearning.R

class VideoFragment : LearnOverviewFragment(), YoutubeHandler, ActionbarBackHandler, VideoListenner {
    /**
     * Player callback carrying the index of the part being played; updateProgressVideo decides
     * whether it is worth sending.
     */
    override fun onVideoPlaying(part: Int) {
        updateProgressVideo(mVideo, part)
    }

    /**
     * When YouTube playback ends, the footer button is relabeled to invite moving on.
     */
    override fun youtubeFinish() {
        setNameButtonFooterView(getString(R.string.continue_next))
    }

    private var mAdapter: SyllabusAdapter? = null
    private var mVideo: Video? = null
    /**
     * Playback position handed to the YouTube player. It is reset to 0 on a leaf change, captured
     * from the player in destroyYoutube, and kept across saved state.
     */
    private var mCurrentTime: Int = 0
    private var mDuration: Int = 0
    private var mSubMenuChecked: Array<String>? = null
    private var mRecyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var mPath: Path? = null
    private var mCourse: Path? = null
    private var mCourseSyllabus: CourseSyllabus? = null
    // animation type passed to AnimController
    private var mAnimType = 10
    private var mHandler: Handler? = null
    /**
     * Last known progress of the current video. It is cleared on each fetch, filled from the getP
     * response keyed by video iid, and replaced by the server reply after an update.
     */
    private var progress: P? = null
    private var mDfeVideo: DfeVideo? = null

    val courseSyllabus: CourseSyllabus?
        get() = mCourseSyllabus

    override fun getLayoutRes(): Int {
        return R.layout.fragment_lecture_video_v2
    }

    //-------------------------------------------------------------------------
    // SECTION: init:start
    //-------------------------------------------------------------------------

    /**
     * click on leaf
     */
    private val mOnLeafListener = object : OnLeafListener {
        // Clicking the leaf already shown does nothing. For another leaf, a ScoVideo of type VIDEO
        // reloads in place; any other leaf closes this fragment and is handed to the
        // SyllabusFragment target.
        override fun onClick(sco: Node?) {
            if (sco == null || mLeaf == null) {
                return
            }
            if (sco.iid != mLeaf!!.iid) {
                SoundController.get().play()
                if (sco is ScoVideo && sco.type != null) {
                    if (sco.type == VideoType.VIDEO) {
                        mLeaf = sco
                        // A newly picked video starts from the beginning instead of the previous
                        // video's position.
                        mCurrentTime = 0
                        getDataFromServer()
                        return
                    }
                }
                close()
                val target = targetFragment
                if (target != null && target is SyllabusFragment) {
                    target.handleCheckLearnCourse(sco)
                }
            }
        }

        // Opens the SCORM page for the course, and only when course, syllabus and navigation
        // manager are all set.
        override fun onSormClick() {
            if (mCourse == null || mCourseSyllabus == null
                || mNavigationManager == null) {
                return
            }
            val scormFragment = ScormFragment.newInstance(mCourse!!,
                    mCourseSyllabus)
            mNavigationManager!!.showPage(scormFragment)
        }
    }

    //-------------------------------------------------------------------------
    // SECTION: handler
    //-------------------------------------------------------------------------

    /**
     * get data
     */
    private fun getDataFromServer() {

        if (mLeaf == null) {
            return
        }

        // Cleared so progress from the previous video is not merged into this one before
        // getPFromServer answers.
        progress = null

        if (mCourse != null) {
            AnalyticController.get()
                .logItemStart(mLeaf!!.ntype, mLeaf!!.name, mCourse!!.name,
                    mCourse!!.pathName)
        }

        // The earlier request is destroyed so its listener cannot overwrite mVideo with an older
        // leaf's video.
        DestroyUtils.destroyDfe(mDfeVideo)

        mDfeVideo = DfeVideo()
        mDfeVideo!!.addOnResponseListener(object : OnResponseListener<VideoResponse> {
            override fun onResponseSuccess(data: VideoResponse?) {
                hideLoading()
                if (mDfeVideo != null
                    && mDfeVideo!!.videoResponse != null) {
                    // The video is read from the request object, not from the data parameter.
                    mVideo = mDfeVideo!!.videoResponse!!.video
                    startVideo()
                }

                // Action bar sync and highlighting need the navigation controller; mAdapter is
                // expected to be set by display before this runs.
                if (mNavigationController == null) {
                    return
                }
                mActionbar.syncActionBar(this@VideoFragment)
                mAdapter!!.highLightItem(mLeaf)

            }

            override fun onResponseError(errorType: ErrorType?) {
                hideLoading()
            }

        })

        showLoading()

        // The request is keyed by the leaf iid and the VIDEO type name.
        mDfeVideo!!.startRequest(mLeaf!!.iid, VideoType.VIDEO.name)

    }

    private fun display() {

        // The old adapter is cleaned before a new one replaces it.
        if (mAdapter != null) {
            mAdapter!!.clean()
        }

        mAdapter = createAdapter(mPath,
            null,
            mCourseSyllabus,
            mSubMenuChecked,
            mOnLeafListener)
        mRecyclerView!!.adapter = mAdapter
        mAdapter!!.highLightItem(mLeaf)
        // Scrolls so the highlighted item sits near the top, offset by a dimension resource.
        layoutManager!!.scrollToPositionWithOffset(mAdapter!!.currentPosition,
            resources.getDimensionPixelSize(R.dimen.y_offset_toast_vocabset))
        val sessionManager = SessionManager.getInstance()
        if (sessionManager.userData != null) {
            // Progress is fetched only when the session holds user data.
            getPFromServer()
        }
    }

    private var mDfeGetP: DfeGetP? = null

    private fun getPFromServer() {
        if (mCourse == null) {
            return
        }
        DestroyUtils.destroyDfe(mDfeGetP)

        mDfeGetP = DfeGetP()
        mDfeGetP!!.addOnResponseListener(object : OnResponseListener<GetPResponse> {
            override fun onResponseSuccess(data: GetPResponse?) {
                // A failed request arrives as null.
                if (data == null) return
                // Pushes the progress map into the syllabus items shown by the adapter.
                updateProgressToItem(data.data,
                    mCourse,
                    courseSyllabus,
                    mAdapter)
                if (mVideo != null) {
                    // The map is keyed by video iid as a string; with no entry, progress stays
                    // null.
                    progress = data.data.get(mVideo!!.iid.toString())
                }
            }

            override fun onResponseError(errorType: ErrorType?) {
            }
        })

        mDfeGetP!!.startRequest(mCourse!!.iid, mCourse!!.syllabus, 3)

    }

    private var mDfeUpdateProgressVideo: DfeUpdateProgressVideo? = null
    /**
     * Records part pos into the progress data, which splits the video into PART_NUMBER_VIDEO
     * parts. When push returns false, nothing is sent. The value from calculateP is sent only if
     * it is not below the stored p. For example, with stored p 60 and a computed 50, the method
     * returns before any request.
     */
    private fun updateProgressVideo(video: Video?, pos: Int) {

        var pd = progress?.pd
        if (pd == null) {
            // With no recorded progress yet, a fresh record is made with 10 parts and no watched
            // parts.
            pd = VideoQuery.PD(PART_NUMBER_VIDEO, ArrayList())
        }
        if (!pd.push(pos)) {
            return
        }
        val p = pd.calculateP()
        if (progress != null && p < progress!!.p) {
            return
        }
        val progressList = ArrayList<VideoQuery.Progress>()
        // video must be non-null here; onVideoPlaying passes mVideo.
        progressList.add(VideoQuery.Progress(video!!.iid.toInt(), p, pd))

        val videoQuery = VideoQuery(progressList, courseId)
        DestroyUtils.destroyDfe(mDfeUpdateProgressVideo)
        mDfeUpdateProgressVideo = DfeUpdateProgressVideo()
        mDfeUpdateProgressVideo!!.addOnResponseListener(object : OnResponseListener<VideoProgressResponse> {
            override fun onResponseSuccess(data: VideoProgressResponse?) {
                // A reply arriving after the fragment is detached is ignored.
                if (!isAdded) {
                    return
                }
                val response = mDfeUpdateProgressVideo!!.videoProgressResponse
                if (response != null
                    && response.p != null
                    && response.p.size > 0) {
                    // The first returned entry becomes the new baseline for the comparison in
                    // later calls.
                    progress = response.p[0]
                    if (mAdapter != null) {
                        mAdapter!!.updateProgress(mVideo, progress)
                    }
                }
            }

            override fun onResponseError(errorType: ErrorType?) {

            }

        })
        mDfeUpdateProgressVideo!!.startRequest(videoQuery)
    }

    private fun updateProgress() {

    }

//-------------------------------------------------------------------------
// SECTION: init:end
//-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    // SECTION: Init android
    //-------------------------------------------------------------------------
    override fun getDataFromBundle(bundle: Bundle?) {
        // Keys match onSaveInstanceState and newInstance. courseId falls back to 0 when there is
        // no course.
        super.getDataFromBundle(bundle)
        if (bundle != null) {
            mVideo = bundle.getParcelable("video")
            mPath = bundle.getParcelable("category")
            mCourseSyllabus = bundle.getParcelable("syllabus")
            mCourse = bundle.getParcelable("course")
            mCurrentTime = bundle.getInt("current_time", 0)
            courseId = mCourse?.iid ?: 0
            mDuration = bundle.getInt("duration")
            mSubMenuChecked = bundle.getStringArray("sub_menu")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.layoutManager = layoutManager
        val contentLayout = view.findViewById<View>(R.id.content_layout)
        val layoutParams = contentLayout.layoutParams
        // The player area gets a 16:9 height from the screen width, using integer division: 1080
        // px wide gives 1080*9/16 = 607 px.
        layoutParams.height = resources.displayMetrics.widthPixels * 9 / 16
        contentLayout.layoutParams = layoutParams
        mRecyclerView!!.setHasFixedSize(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // display needs the RecyclerView and layout manager set in onViewCreated, so it runs after
        // them.
        display()
    }

    override fun onBackHandled(): Boolean {
        // The exit animation type is switched before close so onCreateAnimation uses it.
        mAnimType = 12
        showLoading()
        updateProgress()
        val target = targetFragment
        if (target != null && target is SyllabusFragment) {
            // Clears the target's current leaf selection, and true is returned so the back press
            // is consumed here.
            target.selectCurrentLeaf(null)
        }
        close()
        return true
    }

    @SuppressLint("WrongConstant")
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // nextAnim is ignored; the animation comes from mAnimType and the enter flag.
        return AnimController.createAnimation(mAnimType, enter, !enter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the video and getP requests are destroyed here.
        DestroyUtils.destroyDfe(mDfeGetP, mDfeVideo)
    }


    /**
     * start video get data from server
     */
    override fun onResume() {
        super.onResume()
        showLoading()
        // A fragment made by newInstance has no "video" entry, so the first resume fetches it.
        // Later resumes restart the held video at once; startVideo fetches progress itself.
        if (mVideo == null) {
            getDataFromServer()
        } else {
            startVideo()
            hideLoading()
        }
    }


    /**
     * Saves the YouTube player's position so the next onResume resumes from it. It reports the
     * player's progress when that is higher than the leaf's, then removes the player page.
     */
    private fun destroyYoutube() {
        val navigationController = mNavigationController ?: return
        val active = navigationController.active
        if (active != null && active is VietEDYoutubeFragment) {
            val fragment = active
            mCurrentTime = fragment.currentTime
            if (mLeaf != null) {
                val p = fragment.progress
                if (p > mLeaf!!.progress) {
                    updateProgressOnServer(mLeaf!!.iid.toString(), p)
                }
            }
            navigationController.remove(active)
        }
    }


    override fun onPause() {
        super.onPause()
        // Only a YouTube player is removed on pause; attachment and Vimeo pages are left as they
        // are.
        destroyYoutube()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("video", mVideo)
        outState.putParcelable("category", mPath)
        outState.putParcelable("syllabus", mCourseSyllabus)
        outState.putParcelable("course", mCourse)

        outState.putInt("current_time", mCurrentTime)
        outState.putInt("duration", mDuration)
        outState.putStringArray("sub_menu", mSubMenuChecked)
    }

    /**
     * Removes this fragment through its fragment manager; does nothing when there is no manager.
     */
    fun close() {
        val fragmentManager = fragmentManager ?: return
        fragmentManager
            .beginTransaction()
            .remove(this)
            .commit()
    }

    //-------------------------------------------------------------------------
    // SECTION: End init
    //-------------------------------------------------------------------------
    /**
     * start video
     */
    fun startVideo() {
        // Nothing starts without a video or while isLocked is true.
        if (mVideo == null || isLocked) {
            return
        }

        getPFromServer()

        if (mAdapter != null) {
            // Adds the video to the adapter at position 0.
            mAdapter!!.add(mVideo!!, 0)
        }
        // Any pending delayed start is cancelled so only one runs.
        DestroyUtils.destroyHandler(mHandler)

        mHandler = Handler()
        // After 500 ms, attachment and the controller are checked again, since the fragment may
        // have left in the meantime.
        mHandler!!.postDelayed({
            if (mNavigationController == null || !isAdded) {
                return@postDelayed
            }

            val controller = mNavigationController

            val active = controller!!.active
            val vid = mVideo!!.vid
            // vid holds the source name at index 0 and its id at index 1. An active player of the
            // same kind is reused; otherwise a new player page is shown. Any other source name
            // starts nothing.
            when (vid[0]) {
                "youtube" -> if (active != null && active is VietEDYoutubeFragment) {
                    active.play(vid[1], mCurrentTime)
                } else {
                    val fragment = VietEDYoutubeFragment.newInstance(vid[1], mCurrentTime)
                    controller.showPage(fragment, false, false)
                }

                "attachment" -> if (active != null && active is AttachmentVideoFragment) {
                    active.play(vid[1])
                } else {
                    val attachmentFragment = AttachmentVideoFragment.newInstance(vid[1])
                    controller.showPage(attachmentFragment, false, false)
                }

                "vimeo" -> if (active != null && active is VimeoFragment) {
                    // A reused Vimeo player is resumed without passing the id.
                    active.play()
                } else {
                    val vimeoFragment = VimeoFragment.newInstance(vid[1])
                    controller.showPage(vimeoFragment, false, false)
                }
            }
        }, 500)
    }

    companion object {
        /**
         * Number of parts a video is split into for progress tracking.
         */
        const val PART_NUMBER_VIDEO = 10
        /**
         * The leaf is stored under "leaf", and no "video" entry is added, so onResume fetches the
         * video on first show.
         */
        fun newInstance(course: Path?, iLeaf: ILeaf?, path: Path?, syllabus: CourseSyllabus?, subMenuChecked: Array<String>?): VideoFragment {

            val args = Bundle()

            args.putParcelable("leaf", iLeaf)
            args.putParcelable("course", course)
            args.putParcelable("category", path)
            args.putParcelable("syllabus", syllabus)

            args.putStringArray("sub_menu", subMenuChecked)
            val fragment = VideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
