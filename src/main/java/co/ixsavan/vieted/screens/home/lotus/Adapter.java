/*
 * Supplies one pager page per HomeType id, in the order of HomeType.IDS, and each page receives
 * its own type string. The overview id gets a GeneralFragment, the personal id an
 * EnrollmentPlanFragment, and every other id an ItemFragment. Tab icons come from HomeType.ICONS
 * at the same index.
 */
package co.ixsavan.vieted.screens.home.lotus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.ixsavan.vieted.views.PagerSlidingTabStrip;

public class Adapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

  public Adapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    // position must lie in 0 to TOTAL-1, so position 2, for example, maps to PERSONAL and gets an
    // EnrollmentPlanFragment.
    String type = HomeType.IDS[position];
    if (type.equals(HomeType.OVERVIEW)) {
      return GeneralFragment.Companion.newInstance(type);
    }
    else if (type.equals(HomeType.PERSONAL)) {
      return EnrollmentPlanFragment.Companion.newInstance(type);
    }
    else {
      return ItemFragment.Companion.newInstance(type);
    }
  }

  /**
   * Every page is built anew on notifyDataSetChanged.
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    // TOTAL must match the lengths of IDS and ICONS, or the lookups above go out of bounds.
    return HomeType.TOTAL;
  }

  @Override
  public int getPageIconResId(int position) {

    return HomeType.ICONS[position];
  }

}
