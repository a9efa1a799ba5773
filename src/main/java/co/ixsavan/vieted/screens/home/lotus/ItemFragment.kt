/*
 * Shows a paged list of the user's courses of one "type" and opens a course when a row is tapped.
 * setupRecyclerView creates the adapter once and schedules the first loadCourses. Each successful
 * page is appended to both listCourses and the adapter, and currentPage advances. The scroll
 * listener asks for the next page when the last loaded row is fully visible, no request is running
 * and fewer than total items are held. Tapping a row shows a dialog if the course has expired;
 * otherwise it fetches the syllabus and then navigates to a SCORM or syllabus page.
 */
package co.ixsavan.vieted.screens.home.lotus

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import co.ixsavan.vieted.adapters.RecyclerItemClickListener
import co.ixsavan.vieted.api.dfe.DfeGetCourseSyllabus
import co.ixsavan.vieted.api.dfe.DfeMyCourse
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.response.MyCourseResponse
import co.ixsavan.vieted.entities.response.SyllabusResponse
import co.ixsavan.vieted.fragments.BaseBundleFragment
import co.ixsavan.vieted.fragments.RecyclerViewActionBarFragment
import co.ixsavan.vieted.fragments.UpdateCallback
import co.ixsavan.vieted.screens.ConfirmDialogFragment
import co.ixsavan.vieted.screens.scorm.ScormFragment
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment
import co.ixsavan.vieted.utils.AppPrefers
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.utils.SessionManager
import co.ixsavan.vieted.utils.ToastUtils
import co.ixsavan.vieted.views.XTextView
import com.evn.elearning.R

open class ItemFragment : BaseBundleFragment(), UpdateCallback {

    /**
     * Guards against overlapping page requests. It is set after a request starts and cleared in
     * both response callbacks, and the scroll listener only loads when it is false.
     */
    var isLoading = false
    private var mAdapter: ItemAdapter? = null
    private var mDfeGetCourseSyllabus: DfeGetCourseSyllabus? = null
    @JvmField protected var mDfeGetMyCourse: DfeMyCourse? = null
    /**
     * Server-reported item count from the last successful page. It starts at 0, so scrolling
     * cannot trigger a load before the first response arrives.
     */
    var total: Int = 0
    var type: String? = null
    /**
     * Keeps the same items that were appended to the adapter. Its size minus one is the index the
     * scroll listener waits for.
     */
    var listCourses = arrayListOf<Path>()
    /**
     * One-based page number. It advances only when a page returns at least one course, so an error
     * or an empty page leaves the next request on the same page.
     */
    var currentPage: Int = 1

    fun setMDfeGetMyCourse(mDfeGetMyCourse: DfeMyCourse?) {
        this.mDfeGetMyCourse = mDfeGetMyCourse
    }

    /**
     * Drops the previous list request through DestroyUtils before building a new one, so only one
     * list request object is held at a time.
     */
    open fun loadCourses() {
        DestroyUtils.destroyDfe(mDfeGetMyCourse)
        // type!! throws if the fragment was built without a "type" argument.
        mDfeGetMyCourse = DfeMyCourse(type!!, currentPage, PAGE_SIZE).apply {
            this.addOnResponseListener(object : OnResponseListener<MyCourseResponse> {
                override fun onResponseSuccess(data: MyCourseResponse?) {
                    hideLoading()
                    this@ItemFragment.isLoading = false
                    // On failure, rows already loaded stay in place; the empty-list text appears
                    // only when nothing has been loaded yet.
                    if (data == null || !data.isSuccess) {
                        if (listCourses.isEmpty()) requireView().findViewById<XTextView>(R.id.text_empty_list).setVisibility(View.VISIBLE)
                        return
                    }
                    val courses = data.courses
                    total = data.total
                    if (courses != null && courses.size > 0) {
                        listCourses.addAll(courses)
                        mAdapter?.addAll(courses)
                        // Example: PAGE_SIZE 12, first response has 12 courses and total 30.
                        // listCourses then holds 12, currentPage becomes 2, and reaching index 11
                        // asks for page 2.
                        currentPage++
                    } else if (listCourses.isEmpty()) {
                        requireView().findViewById<XTextView>(R.id.text_empty_list).setVisibility(View.VISIBLE)
                    }
                }

                override fun onResponseError(errorType: ErrorType?) {
                    hideLoading()
                    this@ItemFragment.isLoading = false
                    if (listCourses.isEmpty()) requireView().findViewById<XTextView>(R.id.text_empty_list).setVisibility(View.VISIBLE)
                    ToastUtils.showToast(errorType.toString())
                }

            })
        }
        mDfeGetMyCourse?.startRequest()

        showLoading()
        isLoading = true
    }

    fun getMDfeGetMyCourse(): DfeMyCourse? {
        return mDfeGetMyCourse
    }

    /**
     * mAdapter is a field, so a recreated view gets the same adapter back and its rows stay
     * without reloading. Only the first call creates the adapter and schedules the first load 300
     * ms later through the RecyclerView's postDelayed.
     */
    open fun setupRecyclerView() {
        if (mAdapter != null) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        } else {
            mAdapter = ItemAdapter()
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
            requireView().findViewById<RecyclerView>(R.id.recycler_view).postDelayed({
                loadCourses()
            },
                300
            )
        }
    }

    /**
     * A null bundle leaves type as it was. A bundle without "type" sets it to null, which makes
     * the type!! uses in loadCourses and onViewCreated throw.
     */
    override fun getDataFromBundle(bundle: Bundle?) {
        bundle?.let {
            type = it.getString("type")
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_course
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
    }

    /**
     * The callbacks of both requests call hideLoading and requireView, and requireView throws once
     * the view is gone. Both request objects are handed to DestroyUtils here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideLoading()
        DestroyUtils.destroyDfe(mDfeGetMyCourse)
        DestroyUtils.destroyDfe(mDfeGetCourseSyllabus)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
    }

    /**
     * Empties the adapter only when the user changed and no user is signed in now. listCourses,
     * total and currentPage are left as they are.
     */
    override fun onUpdating(request: Int) {
        if (request == UpdateCallback.USER_CHANGED && !SessionManager.getInstance().hasUser()) {
            mAdapter?.clearAll()
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        requireView().findViewById<XTextView>(R.id.text_empty_list).setText(getEmptyMessageRes(type!!))

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The tapped item is read from whichever adapter is attached: a GeneralAdapter if one is
        // set, otherwise mAdapter. Only Path items react.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnItemTouchListener(
            RecyclerItemClickListener(context, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    var o: Any? = null
                    if (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter is GeneralAdapter) {
                        o = (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as GeneralAdapter?)!![position]
                    } else {
                        o = mAdapter?.get(position)
                    }
                    if (o is Path) {
                        if (o.isExpired) {
                            // Looking the dialog up by its "confirm" tag first keeps repeated taps
                            // from stacking several expiry dialogs.
                            val confirmDialogFragment = childFragmentManager.findFragmentByTag("confirm")
                            if (confirmDialogFragment == null) {
                                ConfirmDialogFragment.newInstance(resources.getString(R.string.course_expires), false, true)
                                    .show(childFragmentManager, "confirm")
                            }
                        } else {

                            handleOpenCourse(o)

                        }
                    }
                }
            })
        )

        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as LinearLayoutManager?
                if (!isLoading) {
                    if (listCourses.size < total) {
                        // Example: total 30 and 12 loaded. Once index 11 is fully visible, the
                        // next page is requested, and isLoading then blocks further calls until
                        // the response comes back.
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == listCourses.size - 1) {
                            //bottom of list!
                            loadCourses()
                            showLoading()
                        }
                    }
                }
            }
        })

    }

    /**
     * Maps the list type to the text shown when the list is empty. Any type not listed falls back
     * to my_course_no_item.
     */
    fun getEmptyMessageRes(type: String): Int {
        return when (type) {
            "overview" -> R.string.my_course_no_item
            "not_complete" -> R.string.my_course_no_complete
            "completed" -> R.string.my_course_no_complete
            "personal" -> R.string.my_course_no_item
            "public" -> R.string.my_course_no_public
            "learning" -> R.string.my_course_no_item
            else -> R.string.my_course_no_item
        }

    }

    /**
     * Replaces any earlier syllabus request, shows loading, and requests the syllabus for the
     * tapped Path.
     */
    private fun handleOpenCourse(data: Path?) {
        if (data == null) return
        DestroyUtils.destroyDfe(mDfeGetCourseSyllabus)
        mDfeGetCourseSyllabus = DfeGetCourseSyllabus().apply {
            this.addOnResponseListener(object : OnResponseListener<SyllabusResponse> {
                override fun onResponseSuccess(syllabusResponse: SyllabusResponse?) {
                    // The UI is touched only while the fragment is still added and attached. A
                    // null response shows a toast and does not navigate.
                    if (isAdded() && !isDetached()) {
                        hideLoading()
                        if (syllabusResponse == null) {
                            ToastUtils.showToast(R.string.message_course_empty)
                            return
                        }
                        // The tapped course's iid is saved as the current home path before
                        // navigating.
                        AppPrefers.getInstance().saveCurrentHomePath(data.iid)
                        val courseSyllabus = syllabusResponse.courseSyllabus

                        val recyclerViewActionBarFragment: RecyclerViewActionBarFragment
                        // A subType of "syllabus_scorm" opens ScormFragment; any other value,
                        // including a null courseSyllabus, opens SyllabusFragment with the same
                        // arguments.
                        if (courseSyllabus?.subType == "syllabus_scorm") {
                            recyclerViewActionBarFragment = ScormFragment.newInstance(data, courseSyllabus)
                        } else {
                            recyclerViewActionBarFragment = SyllabusFragment.newInstance(data, courseSyllabus)
                        }
                        mNavigationManager.showPage(recyclerViewActionBarFragment)
                    }
                }

                override fun onResponseError(errorType: ErrorType?) {
                    hideLoading()
                }
            })
        }
        showLoading()
        mDfeGetCourseSyllabus?.startRequest(data.syllabus, data.iid, 1)
    }

    /**
     * Pull-to-refresh is off, so new pages load only through the scroll listener.
     */
    override fun isPullToRefreshEnabled(): Boolean {
        return false
    }

    companion object {

        /**
         * Number of courses requested per page in loadCourses.
         */
        const val PAGE_SIZE = 12

        /**
         * Stores type in the arguments under "type", the key getDataFromBundle reads and
         * onSaveInstanceState writes back.
         */
        @JvmStatic
        fun newInstance(type: String): ItemFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            val fragment = ItemFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}
