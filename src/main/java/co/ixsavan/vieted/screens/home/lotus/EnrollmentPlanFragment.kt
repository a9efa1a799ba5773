/*
 * Loads one enrollment plan, caches its raw item list in mItems, and shows it through a
 * GeneralAdapter whose Title rows act as sticky headers. setupRecyclerView creates the adapter on
 * the first call and schedules loadCourses on the view shortly afterwards. A successful response
 * fills mItems and calls display. The timer view toggles mFilterByDateExpires and redraws from the
 * cached list without a new request. The request object is torn down before each new request and
 * again in onDestroy.
 */
package co.ixsavan.vieted.screens.home.lotus

import android.os.Bundle
import co.ixsavan.vieted.api.dfe.DfeGetEnrollmentPlan
import co.ixsavan.vieted.api.dfev2.OnResponseListener
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.entities.constants.ErrorType
import co.ixsavan.vieted.entities.response.EnrollmentPlanResponse
import co.ixsavan.vieted.screens.home.views.XGeneralView
import co.ixsavan.vieted.utils.DestroyUtils
import co.ixsavan.vieted.views.recycleview.StickHeaderItemDecoration
import com.evn.elearning.R
/**
 * Looks the view up on each access through requireView, so it only works while the fragment has a
 * view.
 */
private val EnrollmentPlanFragment.recycler_view get() = requireView().findViewById<android.support.v7.widget.RecyclerView>(R.id.recycler_view)
private val EnrollmentPlanFragment.timer get() = requireView().findViewById<android.view.View>(R.id.timer)

class EnrollmentPlanFragment : ItemFragment() {

    private var mItems: ArrayList<Any>? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_enrollment_plan
    }

    override fun setupRecyclerView() {
        // When the view is recreated, the existing adapter is reattached with its data. Only the
        // first setup starts a load.
        if (mAdapter != null) {
            recycler_view.adapter = mAdapter
        } else {
            mAdapter = GeneralAdapter(mOnClickToViewMore)
            recycler_view.adapter = mAdapter
            // The load is posted to run 300 ms later on the view's queue, after this setup has
            // returned.
            recycler_view.postDelayed({
                loadCourses()
            }, 300L)
        }


        // The cast holds because the adapter is always a GeneralAdapter, which implements
        // StickyHeaderInterface.
        recycler_view.addItemDecoration(StickHeaderItemDecoration(recycler_view.adapter as StickHeaderItemDecoration.StickyHeaderInterface))
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String): EnrollmentPlanFragment {
            val args = Bundle()
            args.putString("type", type)
            val fragment = EnrollmentPlanFragment()
            fragment.arguments = args
            return fragment
        }
    }

    val mOnClickToViewMore: XGeneralView.OnGeneralViewClickListener = object : XGeneralView.OnGeneralViewClickListener {
        override fun onClickToViewMore(title: Title?) {

        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        timer.setOnClickListener {
            // Filtering works on the cached mItems, so toggling never hits the network.
            mFilterByDateExpires = !mFilterByDateExpires
            it.setBackgroundResource(if (mFilterByDateExpires) R.drawable.bg_circle_enrollment_plan_blue else R.drawable.bg_circle_enrollment_plan_gray)
            display()
        }
    }

    var mFilterByDateExpires: Boolean = false
    override fun loadCourses() {
        // Any previous request is torn down before a new one replaces the field.
        DestroyUtils.destroyDfe(mDfeGetEnrollmentPlan)

        mDfeGetEnrollmentPlan = DfeGetEnrollmentPlan()
        mDfeGetEnrollmentPlan!!.addOnResponseListener(object : OnResponseListener<EnrollmentPlanResponse?> {
            override fun onResponseError(errorType: ErrorType?) {
                hideLoading()
            }

            override fun onResponseSuccess(data: EnrollmentPlanResponse?) {
                // A result that arrives after the fragment is no longer added is dropped, and the
                // loading indicator is left as it is.
                if (isAdded && !isDetached) {
                    mItems = data?.items

                    display()
                }
            }
        })
        showLoading()
        mDfeGetEnrollmentPlan!!.startRequest()
    }

    fun display() {
        // When the filter is on, expired paths are left out
        val items: ArrayList<Any>? = if (mFilterByDateExpires) {
            // filterTo builds a new list, so mItems keeps the expired paths for when the filter is
            // turned off. For example, [Title, expired Path, active Path] becomes [Title, active
            // Path]. A Title stays even when all its paths are removed.
            mItems?.filterTo(ArrayList()) { !(it is Path && it.isExpired) }
        } else {
            mItems
        }

        // If no data has loaded yet, items is null here.
        mAdapter?.setDataSource(items)
        hideLoading()
    }

    override fun onDestroy() {
        DestroyUtils.destroyDfe(mDfeGetEnrollmentPlan)
        mDfeGetEnrollmentPlan = null
        super.onDestroy()
    }

    var mDfeGetEnrollmentPlan: DfeGetEnrollmentPlan? = null
    var mAdapter: GeneralAdapter? = null

}
