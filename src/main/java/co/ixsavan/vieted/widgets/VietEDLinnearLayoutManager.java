/*
 * A vertical, non-reversed linear layout manager. Its smooth scrolls always use a scroller that
 * lands the target item flush with the list's top at a fixed speed per pixel.
 */
package co.ixsavan.vieted.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class VietEDLinnearLayoutManager extends LinearLayoutManager {
    public VietEDLinnearLayoutManager(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Replaces the default scroller on every smoothScrollToPosition call, so any smooth scroll
        // request snaps to the top.
        RecyclerView.SmoothScroller smoothScroller = new VietEDLinnearLayoutManager.TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        this.startSmoothScroll(smoothScroller);
    }

    public class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Direction comes from the outer manager, which compares the target with the current
            // first child.
            return VietEDLinnearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // One millisecond per pixel whatever the screen density, so a 600 px scroll runs about
            // 600 ms.
            return 1.0F;
        }

        @Override
        public int getVerticalSnapPreference() {
            // -1 is SNAP_TO_START: the target's top lines up with the list's top instead of the
            // nearest edge.
            return -1;
        }
    }
}
