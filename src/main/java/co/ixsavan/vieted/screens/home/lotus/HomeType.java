/*
 * Lists the home tab ids in pager order, with a parallel array of icons at the same positions. IDS
 * and ICONS both hold six entries, and TOTAL is that count, so all three must change together.
 */
package co.ixsavan.vieted.screens.home.lotus;

import com.evn.elearning.R;

import java.util.Arrays;

public class HomeType {
  public static final String OVERVIEW = "overview";
  public static final String LEARNING = "learning";
  public static final String PERSONAL = "personal";
  public static final String PUBLIC = "public";
  public static final String COMPLETED = "completed";
  public static final String NOT_COMPLETE = "not_complete";
  public static final String[] IDS =
      { OVERVIEW, LEARNING, PERSONAL, PUBLIC, COMPLETED, NOT_COMPLETE };

  public static final int TOTAL = 6;

  public static final int[] ICONS =
      { R.drawable.ic_course_overview, R.drawable.ic_course_learning, R.drawable.ic_course_personal,
          R.drawable.ic_course_public, R.drawable.ic_course_complete, R.drawable.ic_course_not_complete,};

  /**
   * Returns the pager position for a type, so "personal" gives 2, and an unknown string or null
   * gives -1.
   */
  public static int getIndexOfType(String type) {
    return Arrays.asList(IDS).indexOf(type);
  }
}
