/*
 * Builds a combined list by fetching several course groups one after another and showing them with
 * a sticky header per group. loadCourses starts getCourseForGroup at index 0. Each step sends one
 * request for TYPES[index]: the enrollment plan for "personal", DfeMyCourse for the others. When
 * that request completes, the step calls itself with the next index and the same shared list. Once
 * the index runs past TYPES, display hands the list to the adapter. Each group adds a Title
 * labelled from TEXT_TYPES and its courses, plus a CourseEmpty row when it has no courses. A
 * failed request adds nothing for its group. A title's view-more click asks the parent
 * HomePageFragment to switch to that group's page.
 */
package co.ixsavan.vieted.screens.home.lotus

import android.os.Bundle
import co.ixsavan.vieted.api.dfe.DfeGetEnrollmentPlan
import co.ixsavan.vieted.api.dfe.DfeMyCourse
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.response.EnrollmentPlanResponse
import co.ixsavan.vieted.entities.response.MyCourseResponse
import co.ixsavan.vieted.screens.home.views.XGeneralView
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.views.recycleview.StickHeaderItemDecoration
import com.evn.elearning.R
private val GeneralFragment.recycler_view get() = requireView().findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)

class GeneralFragment : ItemFragment() {

    companion object {
        /**
         * TYPES and TEXT_TYPES are read at the same index, so they must keep the same length and
         * order. TYPES order is the order in which groups appear.
         */
        val TYPES = arrayOf("learning", "personal", "completed", "not_complete")
        val TEXT_TYPES = arrayOf(R.string.learning,R.string.personal,
                R.string.completed,R.string.not_completed)
        /**
         * Every DfeMyCourse request asks for page 1 with 5 courses per page.
         */
        const val PAGE = 1
        const val PAGE_SIZE = 5
        @JvmStatic
        fun newInstance(type: String): GeneralFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = GeneralFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var mAdapter: GeneralAdapter? = null

    val mOnClickToViewMore: XGeneralView.OnGeneralViewClickListener = object : XGeneralView.OnGeneralViewClickListener {
        override fun onClickToViewMore(title: Title?) {

            // tplType carries the group's TYPES entry, which HomeType turns into a page index.
            handleChangePage(title?.tplType)
        }

    }

    private fun handleChangePage(type: String?) {
        var fragment = parentFragment
        // Does nothing unless the parent is a HomePageFragment.
        if (fragment is HomePageFragment) {
            fragment.setPage(HomeType.getIndexOfType(type))
        }
    }

    override fun loadCourses() {
        showLoading()

        // Starts the chain with a fresh list that every step appends to.
        getCourseForGroup(0, ArrayList())
    }

    // Loads the groups one after another, then shows everything collected
    private fun getCourseForGroup(index: Int, items: ArrayList<Any>?) {
        // getOrNull returns null past the last type, which ends the chain.
        val type = TYPES.getOrNull(index)
        if (type == null) {
            display(items)
            return
        }

        if (type == "personal") {
            DestroyUtils.destroyDfe(mDfeGetEnrollmentPlan)

            mDfeGetEnrollmentPlan = DfeGetEnrollmentPlan()
            mDfeGetEnrollmentPlan!!.addOnResponseListener(object : OnResponseListener<EnrollmentPlanResponse?> {
                override fun onResponseError(errorType: ErrorType?) {
                    // A failed group is skipped, but the chain still moves on, so later groups
                    // load.
                    getCourseForGroup(index = index + 1, items = items)
                }

                override fun onResponseSuccess(data: EnrollmentPlanResponse?) {
                    val courses = getCourseOfEnrollmentPlan(data)
                    // A null response or an empty list counts as empty. The group then gets a
                    // title without view-more and a CourseEmpty row.
                    val empty = (courses?.size ?: 0) == 0

                    val title = Title(getString(TEXT_TYPES[index])).setViewMore(empty.not()).setTplType(type)
                    items?.add(title)
                    items?.addAll(courses ?: ArrayList<Any>())
                    val message = getString(getEmptyMessageRes(type))
                    if (empty) {
                        items?.add(CourseEmpty(message, if (empty.not()) type else null))
                    }
                    // Recursing from inside the callback keeps requests strictly one at a time and
                    // in TYPES order.
                    getCourseForGroup(index = index + 1, items = items)
                }
            })
            mDfeGetEnrollmentPlan!!.startRequest()
        } else {
            DestroyUtils.destroyDfe(mDfeGetMyCourse)

            // The same field is reused for each non-personal group, so each new request tears down
            // the previous one first.
            mDfeGetMyCourse = DfeMyCourse(type, PAGE, PAGE_SIZE)
            mDfeGetMyCourse?.addOnResponseListener(object : OnResponseListener<MyCourseResponse?> {
                override fun onResponseError(errorType: ErrorType?) {
                    getCourseForGroup(index = index + 1, items = items)
                }

                override fun onResponseSuccess(data: MyCourseResponse?) {
                    val empty = (data?.courses?.size ?: 0) == 0

                    val title = Title(getString(TEXT_TYPES[index])).setViewMore(empty.not()).setTplType(type)
                    items?.add(title)
                    items?.addAll(data?.courses ?: ArrayList())
                    val message = getString(getEmptyMessageRes(type))
                    if (empty) {
                        items?.add(CourseEmpty(message, if (empty.not()) type else null))
                    }
                    getCourseForGroup(index = index + 1, items = items)
                }
            })
            mDfeGetMyCourse?.startRequest()
        }
    }

    // Only the first path of the plan is shown
    private fun getCourseOfEnrollmentPlan(data: EnrollmentPlanResponse?): ArrayList<Any>? {

        // A null or empty list yields null, which the caller treats as no courses. Non-Path items
        // are skipped, and the loop stops after the first Path. For example, [Title, Path A, Path
        // B] gives [Path A]. The inner return exits the whole function with that list.
        return data?.items?.takeIf { it.isNotEmpty() }?.let {
            val result= ArrayList<Any>()
            for (k in it) {
                if (k is Path) {
                    result.add(k)
                }

                if (result.size == 1)
                    break
            }
            return result
        }
    }

    private fun display(items: ArrayList<Any>?) {
        hideLoading()
        // addAll appends to whatever the adapter already holds.
        mAdapter?.addAll(items)
    }

    override fun setupRecyclerView() {
        if (mAdapter != null) {
            recycler_view.adapter = mAdapter
        } else {
            mAdapter = GeneralAdapter(mOnClickToViewMore)
            recycler_view.adapter = mAdapter
            recycler_view.postDelayed({
                loadCourses()
            }, 300L)
        }


        // The cast holds because the adapter is always a GeneralAdapter.
        recycler_view.addItemDecoration(StickHeaderItemDecoration(recycler_view.adapter as StickHeaderItemDecoration.StickyHeaderInterface))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the enrollment plan request is torn down here.
        DestroyUtils.destroyDfe(mDfeGetEnrollmentPlan)
    }

    var mDfeGetEnrollmentPlan: DfeGetEnrollmentPlan? = null
}
