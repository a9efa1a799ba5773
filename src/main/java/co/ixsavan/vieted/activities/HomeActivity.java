package co.ixsavan.vieted.activities;

import android.support.v4.app.Fragment;

import co.ixsavan.vieted.drawerlayout.MenuLeftFragment;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.course.s5.CourseOverviewFragment;

import com.ntq.activities.NActivity;

/**
 * The home host: it keeps the left menu in step with the signed-in user and opens courses.
 */
public abstract class HomeActivity extends NActivity {

    /**
     * Refreshes the user shown in the left menu, once the menu has its view.
     */
    public void updateMenuLeft() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MenuLeftFragment && fragment.getView() != null) {
                ((MenuLeftFragment) fragment).update();
            }
        }
    }

    /**
     * Opens the course's overview as a new page; its Start opens the syllabus.
     */
    public void showCourse(Course course) {
        NavigationManager navigationManager = getNavigationManager();
        if (navigationManager == null || course == null) {
            return;
        }
        navigationManager.showPage(CourseOverviewFragment.newInstance(course));
    }
}
