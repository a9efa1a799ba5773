/*
 * Base screen for one learning item inside a course, holding the item leaf and its course and
 * restoring both through the saved state under the keys "leaf" and "course". Views are looked up
 * in onViewCreated, after which onActivityCreated builds child navigation into content_layout and
 * shows the leaf name as the title. Subclasses use the shared helpers to fetch progress from the
 * server, reset the item, update the progress line and show right or wrong feedback toasts.
 * Analytics records the item start on creation and, when the view is destroyed, a skip if progress
 * is below 100.
 */
package co.ixsavan.vieted.screens.learns;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.api.dfe.DfeGetP;
import co.ixsavan.vieted.api.dfe.DfeResetItem;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.response.GetPResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.firebase.analytics.AnalyticController;
import co.ixsavan.vieted.fragments.BaseMenuFragment;
import co.ixsavan.vieted.navigationmanager.FragmentNavigation;
import co.ixsavan.vieted.navigationmanager.INavigationController;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.audios.SoundController;
import co.ixsavan.vieted.views.toastviews.DraggableToastView;
import co.ixsavan.vieted.widgets.progress_line_home.LineProgress;

import com.evn.elearning.R;

public abstract class BaseChildLearningFragment extends BaseMenuFragment
        implements View.OnClickListener {

    /**
     * Found in onViewCreated; the showDraggableToast methods dereference it without a check, so
     * they must only be called while the view exists.
     */
    public DraggableToastView mToastView;

    public INavigationController navigationController;

    public TextView titleView;

    public ILeaf leaf;

    public Path course;

    public LineProgress lineProgress;

    /**
     * At most one of each request is kept; starting a new one first hands the previous one to
     * destroyDfe, and onDestroyView releases both.
     */
    public DfeGetP dfeGetP;
    public DfeResetItem mDfeResetItem;

    @Override
    public boolean isFooterVisible() {
        return false;
    }

    public void goBack() {
        if (navigationManager != null) {
            navigationManager.goBack();
        }
    }

    /**
     * Falls back to 0 when no course has been read from the bundle.
     */
    public int getCourseIid() {
        return course != null ? course.getIid() : 0;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Same keys as onSaveInstanceState, so the values written there are read back here.
        leaf = bundle.getParcelable("leaf");
        course = bundle.getParcelable("course");
    }

    public void getPFromServer(int courseIid, int leafIid, OnResponseListener<GetPResponse> listener) {
        // Releases any earlier request before replacing the field, so only the latest one is kept.
        DestroyUtils.INSTANCE.destroyDfe(dfeGetP);
        dfeGetP = new DfeGetP();
        dfeGetP.addOnResponseListener(listener);
        dfeGetP.startRequest(courseIid, leafIid, 3);
    }

    public void hideDraggableToast() {
        if (mToastView != null) {
            mToastView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Child screens opened from this fragment go into the content_layout container.
        navigationController = new FragmentNavigation(this, R.id.content_layout);
        // titleView was looked up in onViewCreated, which the fragment lifecycle runs before this
        // method, so the layout must contain dialog_title.
        titleView.setText(leaf != null ? leaf.getName() : "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            SoundController.get().play();
            navigationManager.goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the leaf and course to be set before this call; otherwise nothing is logged.
        if (leaf != null && course != null) {
            AnalyticController.get().logItemStart(leaf.getNtype(), leaf.getName(), course.getName(), course
                    .getPathName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DestroyUtils.INSTANCE.destroyDfe(dfeGetP, mDfeResetItem);
        if (navigationController != null) {
            navigationController.destroy();
        }
        // An item left with progress under 100, for example 80, counts as skipped; at 100 nothing
        // is logged.
        if (leaf != null && course != null && leaf.getProgress() < 100) {
            AnalyticController.get().logItemSkip(leaf.getNtype(), leaf.getName(), course.getName(), course
                    .getPathName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("leaf", leaf);
        outState.putParcelable("course", course);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.back_btn).setOnClickListener(this);
        mToastView = (DraggableToastView) view.findViewById(R.id.toast_view);
        lineProgress = (LineProgress) view.findViewById(R.id.line_progress);
    }

    public void resetItemOnServer() {
        DestroyUtils.INSTANCE.destroyDfe(mDfeResetItem);
        mDfeResetItem = new DfeResetItem();
        // leaf must be non-null here; the course id falls back to 0 when course is missing.
        mDfeResetItem.startRequest(getCourseIid(), leaf.getIid());
    }

    public void setProgress(int progress) {
        // Ignores updates arriving while the fragment is detached or before the progress line is
        // found.
        if (!isAdded()) {
            return;
        }
        if (lineProgress == null) {
            return;
        }
        lineProgress.setProgress(progress);
    }

    public void showDraggableToastCorrect(@StringRes int resourceString) {
        mToastView.display(resourceString, true);
    }

    public void showDraggableToastCorrect(String correctString) {
        mToastView.display(correctString, true);
    }

    public void showDraggableToastIncorrect(String inCorrectString) {
        mToastView.display(inCorrectString, false);
    }

    public void showDraggableToastIncorrectWithAnswer(String inCorrectString) {
        mToastView.display(inCorrectString, false);
    }

    /**
     * Lets a parent overview screen refresh its footer label after this item's progress changes;
     * other parents are left alone.
     */
    public void updateProgressOverviewFragment() {
        if (leaf == null) {
            return;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof LearnOverviewFragment) {
            LearnOverviewFragment overviewFragment = (LearnOverviewFragment) parent;
            overviewFragment.updateProgressItem();
        }
    }
}
