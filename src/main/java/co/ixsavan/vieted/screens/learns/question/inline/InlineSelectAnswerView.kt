/*
 * Shows a list of strings in a popup window at given offsets over a parent view, and hands the
 * tapped string to a single OnItemClick listener before dismissing. display builds a fresh
 * RecyclerView, PopUpAdapter and PopupWindow on each call, dismissing any earlier popup, and
 * destroy dismisses and drops them. The listener set through setOnItemClick is kept across both
 * calls. Rows are ItemPopUpWindow views, which hide their divider on the last row.
 */
package co.ixsavan.vieted.screens.learns.question.inline

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import co.ixsavan.vieted.adapters.AppViewHolder
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter
import co.ixsavan.vieted.adapters.RecyclerItemClickListener
import com.evn.elearning.R

class InlineSelectAnswerView {

    private var mPopupWindow: PopupWindow? = null
    private var mAdapter: PopUpAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mOnItemClick: OnItemClick? = null

    /**
     * Does nothing when no popup exists; otherwise it dismisses the popup if it is showing and
     * forgets it, so a new one can be built.
     */
    private fun destroyPopUpWindow() {
        if (mPopupWindow == null) {
            return
        }

        if (mPopupWindow!!.isShowing) {
            mPopupWindow!!.dismiss()
        }
        mPopupWindow = null
    }

    fun destroy() {
        destroyPopUpWindow()
        mAdapter = null
        mRecyclerView = null
    }

    /**
     * A null parent shows nothing. The offsets act as x and y within the parent's window, because
     * showAtLocation is given NO_GRAVITY.
     */
    fun display(parent: View?, horizontalOffset: Int, verticalOffset: Int, stringList: List<String>) {
        if (parent == null) {
            return
        }
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.include_popup_windows_layout, null)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView!!.layoutManager = LinearLayoutManager(parent.context)
        // A tap maps the row position to its string through the adapter, passes it on, then
        // dismisses the popup.
        mRecyclerView!!.addOnItemTouchListener(RecyclerItemClickListener(parent.context,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        mOnItemClick?.onItemClick(mAdapter!![position])
                        if (mPopupWindow != null && mPopupWindow!!.isShowing) {
                            mPopupWindow!!.dismiss()
                        }
                    }
                }))
        mAdapter = PopUpAdapter()
        mRecyclerView!!.adapter = mAdapter
        mAdapter!!.clearAll()
        mAdapter!!.addAll(stringList)
        mRecyclerView!!.adapter = mAdapter
        // Any popup from a previous call is dismissed before the new one replaces it.
        destroyPopUpWindow()
        val width = parent.context.resources.getDimensionPixelSize(R.dimen.width_popup_windows)

        // The width comes from a dimension resource while the height wraps the list; the true
        // argument makes the popup focusable.
        mPopupWindow = PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        mPopupWindow!!.setBackgroundDrawable(parent.context.resources.getDrawable(R.color.color_disable_gray))
        // With a background set, touches outside the popup dismiss it.
        mPopupWindow!!.isOutsideTouchable = true
        mPopupWindow!!.isFocusable = true
        // Showing is posted to the parent's queue so that it runs once the parent can host it. If
        // the parent's window cannot take a popup, the BadTokenException is caught and nothing
        // appears.
        parent.post {
            try {
                mPopupWindow?.showAtLocation(parent, Gravity.NO_GRAVITY, horizontalOffset, verticalOffset)
            } catch (e: WindowManager.BadTokenException) {
            }
        }
    }

    /**
     * Only one listener is held; a new call replaces the old one.
     */
    fun setOnItemClick(onItemClick: OnItemClick) {
        mOnItemClick = onItemClick
    }

    interface OnItemClick {
        fun onItemClick(textSelect: String)
    }

    internal class PopUpAdapter : BaseRecyclerAdapter<String>() {

        init {
            // Starts with an empty list, which display then fills through clearAll and addAll.
            dataSource = ArrayList()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return AppViewHolder(ItemPopUpWindow(parent.context))
        }

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val item = holder.itemView as ItemPopUpWindow
            // Only the last row drops its divider: with 3 items, itemCount - 1 is 2, so only
            // position 2 gets isEnd true.
            item.display(get(position), position >= itemCount - 1)
        }
    }

    /**
     * Row view whose constructors all inflate the same layout and cache the answer text and
     * divider views.
     */
    internal class ItemPopUpWindow : RelativeLayout {

        private var mNameView: TextView? = null
        private var mLine: View? = null

        constructor(context: Context) : super(context) {
            init(context)
        }

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            init(context)
        }

        constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
            init(context)
        }

        /**
         * RelativeLayout offers this four-argument constructor only from Lollipop on.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
            init(context)
        }

        private fun init(context: Context) {
            View.inflate(context, R.layout.include_popup_window, this)
            mNameView = findViewById(R.id.tv_answer)
            mLine = findViewById(R.id.line_indicator)
        }

        fun display(text: String, isEnd: Boolean) {
            mNameView!!.text = text
            // Both branches set visibility, so a row that is reused after being last gets its
            // divider back.
            if (isEnd) {
                mLine!!.visibility = View.GONE
            } else {
                mLine!!.visibility = View.VISIBLE
            }
        }
    }
}
