/*
 * Turns a syllabus node array into a flat list of leaves and serves one pager page per leaf, each
 * built by LearnController for the stored course. Positions, titles and lookups all go through
 * that same list, so page indexes match list indexes.
 */
package co.ixsavan.vieted.screens.learns;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.entities.response.getsco.ScoSco;
import co.ixsavan.vieted.fragments.ErrorFragment;

import java.util.ArrayList;
import java.util.List;

public class LearnViewPagerAdapter extends FragmentPagerAdapter {

    public List<ILeaf> mLeafList;
    public Course mCourse;

    public LearnViewPagerAdapter(FragmentManager fm, Node[] leafList, Course course) {
        super(fm);
        initData(leafList);
        mCourse = course;
    }

    private void initData(Node[] leafs) {
        // A null or empty array leaves mLeafList null, which getCount reports as zero pages.
        if (leafs == null || leafs.length == 0) {
            return;
        }
        mLeafList = new ArrayList<>();
        for (Node node : leafs) {
            if (node == null) {
                continue;
            }
            // Only one level is expanded: leaf children of a ScoSco are added in order, and other
            // children and null entries are skipped.
            if (node instanceof ScoSco) {
                ScoSco scoSco = (ScoSco) node;
                Node[] subNodes = scoSco.getChildren();
                if (subNodes != null && subNodes.length != 0) {
                    for (Node subNode : subNodes) {
                        if (subNode == null) {
                            continue;
                        }
                        if (subNode instanceof ILeaf) {
                            mLeafList.add((ILeaf) subNode);
                        }
                    }
                }
            } else if (node instanceof ILeaf) {
                mLeafList.add((ILeaf) node);
            }
        }
    }

    public ILeaf getLeafAt(int pos) {
        // Positions beyond the end give null rather than an exception.
        return mLeafList != null && pos < mLeafList.size() ? mLeafList.get(pos) : null;
    }

    @Override
    public int getCount() {
        return mLeafList != null ? mLeafList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = LearnController.getCurrentFragment(getLeafAt(position), mCourse);
        // An unsupported leaf gets an error page, because the pager cannot take a null fragment.
        return fragment == null ? new ErrorFragment() : fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = "";
        ILeaf leaf = null;
        if (mLeafList != null && position < mLeafList.size()) {
            leaf = mLeafList.get(position);
        }
        if (leaf != null) {
            pageTitle = leaf.getName();
        }
        return pageTitle;
    }

    /**
     * Matches by leaf id, not by object, so a copy read from a bundle still finds its page.
     */
    public int getPositionPage(ILeaf leaf) {
        if (leaf == null || mLeafList == null) {
            return 0;
        }
        int count = mLeafList.size();
        if (count == 0) {
            return 0;
        }

        // For ids 5, 8, 12 a leaf with id 8 gives 1, while id 9 matches nothing and gives 0.
        for (int i = 0; i < count; i++) {
            ILeaf iLeaf = mLeafList.get(i);
            if (iLeaf != null && iLeaf.getIid() == leaf.getIid()) {
                return i;
            }
        }

        return 0;
    }
}
