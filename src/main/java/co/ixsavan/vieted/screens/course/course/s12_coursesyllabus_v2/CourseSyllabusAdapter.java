package co.ixsavan.vieted.screens.course.course.s12_coursesyllabus_v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments, kept as they are: the same instance comes back for a position.
 */
public class CourseSyllabusAdapter extends FragmentPagerAdapter {
    public List<Fragment> mFragments;

    public CourseSyllabusAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
