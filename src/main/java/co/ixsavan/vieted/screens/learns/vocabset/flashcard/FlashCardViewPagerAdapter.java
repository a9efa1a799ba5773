/*
 * Pager adapter that turns a list of ItemViewPager entries into pages, creating a fresh
 * ItemPagerFragment for a position whenever the pager asks getItem for it.
 */
package co.ixsavan.vieted.screens.learns.vocabset.flashcard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlashCardViewPagerAdapter extends FragmentStatePagerAdapter {
    public List<ItemViewPager> data = new ArrayList<>();

    public FlashCardViewPagerAdapter(FragmentManager fm) {
	super(fm);
    }

    public void add(ItemViewPager item) {
	data.add(item);
	notifyDataSetChanged();
    }

    public void addAll(List<ItemViewPager> itemViewPagers) {
	data.addAll(itemViewPagers);
	notifyDataSetChanged();
    }

    public void clear() {
	data.clear();
	notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ItemPagerFragment.newInstance(data.get(position));
    }

    @Override
    public int getCount() {
	return data == null ? 0 : data.size();
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged from add, addAll or clear drop all
     * current pages, which are then rebuilt from data.
     */
    @Override
    public int getItemPosition(Object object) {
	return POSITION_NONE;
    }
}
