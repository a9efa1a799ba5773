/*
 * Builds a home screen that fetches learning paths from the server, groups them into three
 * expandable sections and shows them in a RecyclerView where at most one section is open at a
 * time. When the activity is created it either redisplays groups already held in memory or
 * requests the path list; that response builds the groups, then starts a second request for a
 * "challenge" list. display() binds the adapter and starts a progress request for the current
 * path, whose results are written into each Path item. The open section is kept in the shared
 * Expand object and applied by notifyExpand(). The fragment also checks the app version once,
 * opens a syllabus passed in the activity intent, and asks for confirmation before exiting on
 * back.
 */
package co.ixsavan.vieted.screens.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import co.ixsavan.vieted.MainActivity
import co.ixsavan.vieted.actionbar.ActionbarBackHandler
import co.ixsavan.vieted.actionbar.ActionbarInfo
import co.ixsavan.vieted.api.dfe.DfeAppVersion
import co.ixsavan.vieted.api.dfe.DfeGetP
import co.ixsavan.vieted.api.dfe.DfeGetPathList
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Course
import co.ixsavan.vieted.entities.HomeIntro
import co.ixsavan.vieted.entities.P
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.response.AppVersionResponse
import co.ixsavan.vieted.entities.response.GetPResponse
import co.ixsavan.vieted.entities.response.GetPathResponse
import co.ixsavan.vieted.firebase.analytics.AnalyticController
import co.ixsavan.vieted.fragments.BaseMenuFragment
import co.ixsavan.vieted.fragments.PopupFragment
import co.ixsavan.vieted.fragments.UpdateCallback
import co.ixsavan.vieted.screens.home.entitys.Expand
import co.ixsavan.vieted.screens.home.entitys.GroupPath
import co.ixsavan.vieted.screens.home.views.XHomeTabBar
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment
import co.ixsavan.vieted.screens.dialogfragments.appneedupdate.AppNeedUpdateDialogFragment as VersionDialogFragment
import co.ixsavan.vieted.utils.AppPrefers
import co.ixsavan.vieted.utils.AppUtils
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.SessionManager
import co.ixsavan.vieted.widgets.OnHomeTabBarListener
import co.ixsavan.vieted.utils.RequestCode

import com.evn.elearning.R

class HomeFragment : BaseMenuFragment(), ActionbarBackHandler, UpdateCallback, View.OnClickListener, ActionbarInfo {

    /**
     * Read from and written to the saved bundle, but not otherwise used in this fragment.
     */
    private var mCourseDefault: Course? = null
    /**
     * Path used as the target of the progress request; replaced by the server's path when the path
     * list arrives.
     */
    private var mPath: Path? = null

    /**
     * One request holder serves both the path-list request and the challenge request, so starting
     * one destroys the other.
     */
    private var mDfeGetPath: DfeGetPathList? = null
    private var mDfeGetP: DfeGetP? = null
    private var mDfeAppVersion: DfeAppVersion? = null
    private var mAdapter: HomeAdapter? = null
    /**
     * Groups shown by the adapter, in the order built by detectItem(); not saved to the bundle, so
     * a fragment restored from state fetches them again.
     */
    private var mItemList: ArrayList<GroupPath>? = null
    private var mChallengeList: ArrayList<Path>? = null

    /**
     * Position of the last clicked item, set by the item listener and by detectXpeakPlusItem(),
     * and kept across state saves.
     */
    @Suppress("JoinDeclarationAndAssignment")
    private var mCurrentPosView: Int

    /**
     * Iid of the last opened path, loaded from preferences in onViewCreated() and matched in
     * detectXpeakPlusItem().
     */
    internal var currentHomePath: Int = 0

    private var mRecycleView: RecyclerView? = null
    private var showVersion: Boolean = false

    init {
        mCurrentPosView = 0
    }

    override fun getLayoutRes(): Int
        = R.layout.fragment_header

    override fun isActionbarVisible(): Boolean {
        return true
    }

    override fun getActionbarTitle(): String {
        return getString(R.string.app_name)
    }

    /**
     * The keys match onSaveInstanceState(). When the version key is missing, showVersion defaults
     * to true, so a fresh fragment checks the version.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        if (bundle == null) return

        mPath = bundle.getParcelable(ARG_CATEGORY)
        showVersion = bundle.getBoolean(SHOW_VERSION_DIALOG, true)
        mCourseDefault = bundle.getParcelable(COURSE_DEFAULT)
        mChallengeList = bundle.getParcelableArrayList(CHALLENGE)
        mCurrentPosView = bundle.getInt(CURRENT_PLAY_POSITION)
    }

    /**
     * Collapses every group except the one at Expand's positionExpand. With position 1 and three
     * groups, groups 0 and 2 collapse, group 1 expands and the list background becomes
     * arrayBackground[1]. Position -1 matches no group, so all collapse.
     */
    internal fun notifyExpand() {
        if (mItemList == null) return
        val size = mItemList!!.size
        val pos = Expand.get().positionExpand
        for (i in 0 until size) {
            if (i != pos) {
                mAdapter!!.collapseGroup(mItemList!![i])
            } else {
                mAdapter!!.expandGroup(mItemList!![i])
                // Guards against a group index beyond the three backgrounds.
                if (i < arrayBackground.size) {
                    mRecycleView!!.setBackgroundResource(arrayBackground[i])
                }
            }
        }
    }

    /**
     * A list that was already built (the fragment kept while its view was recreated) is
     * redisplayed without a network call. A null or empty list triggers a new fetch.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (mItemList != null) {
            if (mItemList!!.size > 0) {
                display()
            } else {
                getDataFromServer()
            }
        } else {
            getDataFromServer()
        }

        if (showVersion) {
            checkAppVersion()
        }

        handleCourseNotification()
    }

    /**
     * If the launching intent carries a "course" Path, opens its syllabus and then overwrites the
     * extra with null, so later calls do not open it again.
     */
    private fun handleCourseNotification() {
        val intent = activity!!.intent
        if (intent != null) {
            val course = intent.getParcelableExtra<Path>("course")
            if (course != null) {
                val fragment = SyllabusFragment.newInstance(course)
                navigator.showPage(fragment)
                intent.putParcelableArrayListExtra("course", null)
            }
        }
    }

    /**
     * Shows loading, then on success stores the server's path, builds the groups and chains the
     * challenge request. On error it only hides loading, leaving the list empty.
     */
    private fun getDataFromServer() {
        this.showLoading()
        DestroyUtils.destroyDfe(mDfeGetPath)
        mDfeGetPath = DfeGetPathList()
        mDfeGetPath!!.addOnResponseListener(object : OnResponseListener<GetPathResponse> {
            override fun onResponseSuccess(data: GetPathResponse?) {
                mPath = mDfeGetPath!!.path
                detectItem(mDfeGetPath!!.pathList)
                getChallengeFromServer()
            }

            override fun onResponseError(errorType: ErrorType?) {
                hideLoading()
            }
        })
        mDfeGetPath!!.startRequest(true, "xpeak-v2.9")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(COURSE_DEFAULT, mCourseDefault)
        outState.putParcelable(ARG_CATEGORY, mPath)
        outState.putBoolean(SHOW_VERSION_DIALOG, showVersion)
        outState.putInt(CURRENT_PLAY_POSITION, mCurrentPosView)
        outState.putParcelableArrayList(CHALLENGE, mChallengeList)
    }

    /**
     * Builds exactly three groups in a fixed order, each looked up by slug in the server list:
     * phonetics, basic communication and "other". display() runs at the end, so the adapter and
     * progress request follow every successful fetch.
     */
    private fun detectItem(pathList: ArrayList<Path>?) {
        if (pathList == null) return

        mItemList = ArrayList()

        var father = Path.findBySlug(pathList,
                "phonetics-v29")

        mItemList!!.add(GroupPath(father.name, father.part, detectPhoneticItem(father)))

        father = Path.findBySlug(pathList,
                "giao-tiep-co-ban")

        mItemList!!.add(GroupPath(father.name, father.part, detectXpeakItem(father)))

        father = Path.findBySlug(pathList, "other")


        mItemList!!.add(GroupPath(father.name, father.part, detectXpeakPlusItem(father)))

        display()
    }

    /**
     * Produces the intro card, then for each child a Title header followed by that child's own
     * children. Each grandchild's content gets the R.string.phanbiet text prepended unless it
     * already starts with it, so building the list again does not double the prefix.
     */
    private fun detectPhoneticItem(category: Path?): ArrayList<Any>? {
        val array = ArrayList<Any>()

        val basicIntro = HomeIntro(
                R.drawable.ic_intro_anna,
                getString(R.string.why_phonetic_must_study),
                getString(R.string.detail_anna),
                "bU3igEbxyzo")

        array.add(basicIntro)
        // The intro is added before this check, but a null category still returns null rather than
        // the intro-only list.
        if (category == null)
            return null

        val startTitle = getString(R.string.phanbiet)
        for (father in category.children) {
            if (father == null) continue
            val title = Title(father.name, 18, 16f, 10f)
            title.part = father.part
            array.add(title)

            val children = father.children ?: continue
            for (children1 in children) {
                if (children1 == null) continue

                val content = children1.content
                if (content != null) {
                    if (!content.startsWith(startTitle)) {
                        children1.content = startTitle + children1.content
                    }
                }

                array.add(children1!!)
            }
        }

        return array
    }

    /**
     * Produces an intro card followed by every non-null child, with each child's content emptied
     * before it is added.
     */
    private fun detectXpeakItem(category: Path?): ArrayList<Any>? {
        if (category == null) return null

        val array = ArrayList<Any>()

        val xpeakIntro = HomeIntro(
                R.drawable.ic_giaotiep,
                getString(R.string.learn_as_xpeak),
                getString(R.string.detail_anna_xpeak),
                "NmS_hLbsmio")
        array.add(xpeakIntro)

        val children = category.children
        for (father in children) {
            if (father == null)
                continue
            father.content = ""

            array.add(father)
        }

        return array
    }

    /**
     * No intro card here, and null children are added too. When a child's iid equals
     * currentHomePath, mCurrentPosView becomes the list size after the add, i.e. its index plus
     * one (the third item gives 3).
     */
    private fun detectXpeakPlusItem(category: Path?): ArrayList<Any>? {
        if (category == null) return null
        val array = ArrayList<Any>()

        val children = category.children
        if (children != null) {
            for (father in children) {
                array.add(father)

                if (father != null && father.iid == currentHomePath) {
                    mCurrentPosView = array.size
                }
            }
        }

        return array

    }

    /**
     * Loading is hidden before the empty checks, so it ends even when nothing is shown.
     */
    private fun display() {
        hideLoading()
        if (mItemList == null) return
        if (mItemList!!.size == 0) return

        mAdapter = HomeAdapter(mItemList!!, mItemListener, mIntroListener)
        // Clicking the open group sets the position to -1, which closes every group. Clicking any
        // other group makes it the only open one.
        mAdapter!!.setOnGroupClickListener { flatPos, group ->
            val parentPos = mItemList!!.indexOf(group)
            val currentParentPos = Expand.get().positionExpand
            if (parentPos == currentParentPos) {
                //un-expand on click on the same group.
                Expand.get().positionExpand = -1
            } else {
                Expand.get().positionExpand = parentPos
            }

            notifyExpand()

            return@setOnGroupClickListener true
        }

        mRecycleView!!.adapter = mAdapter
        notifyExpand()
        // Runs after the adapter is set, because onUpdating() returns early while mAdapter is
        // null.
        onUpdating(UpdateCallback.USER_CHANGED)
        mRecycleView!!.visibility = View.VISIBLE
    }

    /**
     * Skipped when a challenge list was already restored from the bundle. Errors are ignored and
     * leave mChallengeList unchanged.
     */
    private fun getChallengeFromServer() {
        if (mChallengeList != null && mChallengeList!!.size > 0)
            return

        // Called from inside the path-list success callback after its data has been read, so
        // destroying that request here does not lose the list.
        DestroyUtils.destroyDfe(mDfeGetPath)
        mDfeGetPath = DfeGetPathList()
        mDfeGetPath!!.addOnResponseListener(object : OnResponseListener<GetPathResponse> {
            override fun onResponseSuccess(data: GetPathResponse?) {
                mChallengeList = mDfeGetPath!!.pathList
            }

            override fun onResponseError(errorType: ErrorType?) {

            }
        })
        mDfeGetPath!!.startRequest(true, "challenge")
    }

    /**
     * A right-button answer to the exit confirmation finishes the activity. Other answers and
     * request codes only reach the base class.
     */
    override fun onPopupCallback(requestCode: Int, isLeft: Boolean, isRight: Boolean) {
        super.onPopupCallback(requestCode, isLeft, isRight)

        if (requestCode == RequestCode.CLOSE_APP) {
            if (isRight) {
                activity!!.finish()
            }
        }
    }

    /**
     * Clears showVersion before the request, so a saved and restored fragment does not check
     * again. The dialog tag lookup prevents stacking a second update dialog.
     */
    private fun checkAppVersion() {
        showVersion = false
        DestroyUtils.destroyDfe(mDfeAppVersion)
        mDfeAppVersion = DfeAppVersion()
        mDfeAppVersion!!.addOnResponseListener(object : OnResponseListener<AppVersionResponse> {
            override fun onResponseSuccess(data: AppVersionResponse?) {
                val response = mDfeAppVersion!!.response
                if (response != null) {
                    val version = response.version
                    if (version != null) {
                        //show dialog update version
                        val versionNumber = version.versionCode
                        val isUpdate = AppUtils.mustUpdateVersion(versionNumber)
                        if (isUpdate && childFragmentManager.findFragmentByTag(SHOW_VERSION_DIALOG) == null) {
                            val dialog = VersionDialogFragment()
                            dialog.show(childFragmentManager, SHOW_VERSION_DIALOG)
                        }
                    }
                }
            }

            override fun onResponseError(errorType: ErrorType?) {

            }
        })
        mDfeAppVersion!!.startRequest()
    }

    /**
     * Needs both an adapter and a path. Without a signed-in user, all progress is reset to 0
     * instead of being fetched. Other request codes do nothing.
     */
    override fun onUpdating(request: Int) {
        val adapter = mAdapter ?: return
        val path = mPath ?: return

        if (request == UpdateCallback.USER_CHANGED) {
            //get progress learning from server.
            if (SessionManager.getInstance().userData == null) {
                clearProgress(adapter)
                return
            }

            DestroyUtils.destroyDfe(mDfeGetP)
            mDfeGetP = DfeGetP()
            mDfeGetP!!.addOnResponseListener(object : OnResponseListener<GetPResponse> {
                override fun onResponseSuccess(data: GetPResponse?) {
                    // A failed request arrives as null. A null or empty map leaves the current
                    // progress untouched.
                    val progress = data?.data
                    if (progress != null && progress.size != 0) {
                        updateProgress(progress)
                    }
                }

                override fun onResponseError(errorType: ErrorType?) {

                }
            })

            val pathId = path.iid

            // The path's iid is passed as both of the first two arguments.
            mDfeGetP!!.startRequest(pathId, path.iid, 4)
        }
    }

    /**
     * Progress keys are Path iids as strings: an item with iid 12 takes its value from the entry
     * "12". Items with no entry and non-Path items such as intros and titles keep their values.
     */
    private fun updateProgress(mapP: Map<String, P>) {
        if (mAdapter == null || mItemList == null) return

        for (father in mItemList!!) {
            val children = father.children
            if (children == null) continue

            children.indices.forEach {
                val obj = children[it]
                if (obj !is Path) return@forEach
                val p = mapP[obj.iid.toString()]
                if (p != null) {
                    obj.p = p.p
                }
            }
        }

        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Only Path items are reset; intro and title entries are skipped.
     */
    private fun clearProgress(adapter: HomeAdapter) {
        for (father in mItemList!!) {
            val children = father.children ?: continue
            for (obj in children) {
                if (obj == null || obj !is Path)
                    continue
                obj.p = 0
            }
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Saving the iid lets the next home build find it via currentHomePath.
     */
    fun openSyllabus(path: Path?) {
        if (path == null) return
        AppPrefers.getInstance().saveCurrentHomePath(path.iid)
        val syllabusFragment = SyllabusFragment.newInstance(path)

        navigator.showPage(syllabusFragment, true, true,
                SyllabusFragment::class.java.simpleName)
    }

    /**
     * The "youtube" tag keeps a second video dialog from opening while one is showing.
     */
    private fun showVideoIntro(item: HomeIntro?) {
        if (!isAdded) return
        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag("youtube")
        if (fragment == null) {
            val dialog = VideoPhoneticFragment.newIntance(item!!)
            dialog.show(fragmentManager, "youtube")
        }
    }

    /**
     * Always returns false. When navigation has no page to go back to, it asks for confirmation
     * before exiting.
     */
    override fun onBackHandled(): Boolean {
        if (!isAdded) return false

        if (!mNavigationManager.goBack()) showDialogExitApp()
        return false
    }

    /**
     * The "confirm" tag prevents duplicate dialogs, and the CLOSE_APP code routes the answer to
     * onPopupCallback().
     */
    private fun showDialogExitApp() {
        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag("confirm")
        if (fragment == null) {
            val dialog = PopupFragment()
                    .addButtonName(R.string.cancel1, true)
                    .addButtonName(R.string.ok1, false)
                    .addMessage(R.string.close_system_text)
                    .addRequestCode(RequestCode.CLOSE_APP)
            dialog.show(fragmentManager, "confirm")
        }
    }

    /**
     * Only the menu button reacts, opening the left drawer.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.menu -> (activity as MainActivity).openDrawer(MainActivity.MENU_LEFT)
            else -> {
            }
        }
    }

    /**
     * Learning online only logs the screen and, without a user, asks the user to sign in. The
     * speaking practice tab does nothing.
     */
    private val mOnHomeTabBarListener = object : OnHomeTabBarListener {
        override fun onLearnOnline() {
            AnalyticController.get().logScreen("home_hoc_on_line")
            if (!SessionManager.getInstance().hasUser()) {
                showUserNeedLogInDialog(getString(R.string.need_sign_in_to_continue))
            }
        }

        override fun onPracticeSpeak(view: View) {
        }
    }

    /**
     * The position is stored even when the path is null. Only paths of type "course" open a
     * syllabus; every other type shows the coming-soon message whether or not displayType is set.
     */
    private val mItemListener = object : ItemListener {
        override fun onClick(path: Path?, position: Int) {
            mCurrentPosView = position
            if (path == null) return

            AppPrefers.getInstance().saveCurrentHomePath(path.iid)

            val type = path.ntype
            if ("course" == type) {
                openSyllabus(path)
            } else {
                val subType = path.displayType
                if (subType == null) {
                    showToast(R.string.message_comming_soon)
                } else {
                    showToast(R.string.message_comming_soon)
                }
            }
        }
    }

    private val mIntroListener = object : IntroView.Listener {
        override fun onWatchClick(item: HomeIntro?) {
            showVideoIntro(item)
        }
    }


    override fun shouldUnlockDrawer(): Boolean {
        return true
    }

    /**
     * This runs before onActivityCreated(), so the RecyclerView and currentHomePath are ready
     * before any list is built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<XHomeTabBar>(R.id.tab_view).setListener(mOnHomeTabBarListener)

        currentHomePath = AppPrefers.getInstance().currentHomePath

        mRecycleView = requireView().findViewById(R.id.recycler_view)
        mRecycleView!!.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Destroys all three pending requests so no callback touches the view afterwards, and calls
     * destroy() on the shared Expand object.
     */
    override fun onDestroyView() {
        DestroyUtils.destroyDfe(mDfeGetPath, mDfeGetP, mDfeAppVersion)
        Expand.get().destroy()

        super.onDestroyView()
    }

    companion object {

        private const val ARG_CATEGORY = "category"
        private const val COURSE_DEFAULT = "course_default"
        private const val CHALLENGE = "challenge"
        private const val CURRENT_PLAY_POSITION = "current_play_position"

        /**
         * Serves both as the bundle key and as the tag of the update dialog.
         */
        private val SHOW_VERSION_DIALOG = "show_version_dialog"

        /**
         * One background per group, indexed by group position in notifyExpand(). All three entries
         * currently use the same drawable.
         */
        private val arrayBackground = intArrayOf(
                R.drawable.ic_background_home,
                R.drawable.ic_background_home,
                R.drawable.ic_background_home)
    }
}
