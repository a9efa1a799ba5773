/*
 * Contract for an indicator bound to a ViewPager. It receives page changes itself and can forward
 * them to one extra listener.
 */
package co.ixsavan.vieted.widgets;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener mListener);

    void notifyDataSetChanged();
}
