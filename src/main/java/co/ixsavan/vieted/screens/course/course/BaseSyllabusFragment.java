/*
 * Base for course-syllabus screens that carry a course, syllabus, leaf and path through their
 * arguments and saved state, fetch learning progress, and open a leaf in LearnFragment.
 * getDataFromBundle and saveExtras use the same keys, so state written on save is read back on
 * restore. Opening a leaf goes through getCategoryFromServer, which opens the page at once for
 * courses without a paid path and otherwise only after a path overview request succeeds. Starting
 * either request releases the previous one held in its field, and subclasses receive progress
 * through onProgressReceived.
 */
package co.ixsavan.vieted.screens.course.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.ixsavan.vieted.api.dfe.DfeGetP;
import co.ixsavan.vieted.api.dfe.DfeGetPathOverview;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.P;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.response.GetPResponse;
import co.ixsavan.vieted.entities.response.GetPathOverviewResponse;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.fragments.BaseMenuFragment;
import co.ixsavan.vieted.screens.course.course.s12_coursesyllabus_v2.CourseV2Fragment;
import co.ixsavan.vieted.screens.dialogfragments.learncomplete.LearnCompleteCallBack;
import co.ixsavan.vieted.screens.dialogfragments.learncomplete.LearnCompleteDialogFragment;
import co.ixsavan.vieted.screens.learns.LearnFragment;
import co.ixsavan.vieted.utils.DestroyUtils;

import com.ntq.fragments.ErrorController;

import java.util.HashMap;

public abstract class BaseSyllabusFragment extends BaseMenuFragment implements LearnCompleteCallBack {

    public static final String LEARN_COMPLETE_DIALOG = "learn_complete_dialog";
    /**
     * Request code matched in onActivityResult; a successful result with this code replaces leaf.
     */
    public static final int REQUEST_CODE_FROM_FRAME_LECTURE = 222;
    public static final String EXTRA_LEAF = "extra_leaf";
    public Course course;
    public CourseSyllabus syllabus;
    public DfeGetP progressRequest;
    public DfeGetPathOverview pathOverviewRequest;
    public boolean hideButton = false;
    public ILeaf leaf;
    public Path path;

    /**
     * Does nothing without both a course and a leaf. A path payment of zero or less needs no
     * lookup, so LearnFragment opens with the path already in the field. A positive value, for
     * example 15, is sent as the path id, and the page opens only after that response arrives.
     */
    private void getCategoryFromServer(Course course, ILeaf leaf) {
        if (course == null || leaf == null) return;

        if (course.getPathPayment() <= 0) {
            this.navigationManager.showPage(LearnFragment.newInstance(leaf, this.course, this.syllabus, this.path), CourseV2Fragment.class.getSimpleName());
        } else {
            requestPathOverview(course.getPathPayment(), new OnResponseListener<GetPathOverviewResponse>() {
                @Override
                public void onResponseSuccess(GetPathOverviewResponse response) {
                    // The path comes from the request object rather than the response argument and
                    // is stored in the field, so saveExtras keeps it.
                    path = pathOverviewRequest.getPath();
                    navigationManager.showPage(LearnFragment.newInstance(leaf, BaseSyllabusFragment.this.course, syllabus, path), CourseV2Fragment.class.getSimpleName());
                }

                @Override
                public void onResponseError(ErrorType errorType) {
                    // Only load-data errors are surfaced; other error types leave the screen
                    // unchanged and open no page.
                    if (errorType == ErrorType.LOAD_DATA_ERROR) ErrorController.doWithLoadDataError(BaseSyllabusFragment.this);
                }
            });
        }

    }

    @Override
    public void getDataFromBundle(Bundle data) {
        // These keys must match saveExtras. Missing keys give null, and hideButton falls back to
        // false.
        if (data == null) return;
        this.course = data.getParcelable("extra_course");
        this.syllabus = data.getParcelable("extra_syllabus");
        this.hideButton = data.getBoolean("extra_hide_button", false);
        this.leaf = data.getParcelable(EXTRA_LEAF);
        this.path = data.getParcelable("extra_category");
    }

    public void getProgressFromServer() {
        if (this.course == null) return;

        // Releases any earlier progress request before replacing the field, so only the newest
        // request stays referenced and is cleaned up in onDestroyView.
        DestroyUtils.INSTANCE.destroyDfe(this.progressRequest);
        this.progressRequest = new DfeGetP();
        this.progressRequest.addOnResponseListener(new OnResponseListener<GetPResponse>() {

            @Override
            public void onResponseSuccess(GetPResponse getPResponse) {
                onProgressReceived(getPResponse.getData());
            }

            @Override
            public void onResponseError(ErrorType errorType) {

            }

        });
        this.progressRequest.startRequest(this.course.getIid(), this.course.getSyllabus(), 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data update leaf; a cancelled result keeps the
        // current leaf.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_FROM_FRAME_LECTURE:
                    leaf = data.getParcelableExtra(EXTRA_LEAF);
                    break;
            }
        }
    }

    @Override
    public boolean isMenuHidden() {
        return false;
    }

    @Override
    public void findNewCourse() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases both requests together with the view, since their callbacks navigate or update
        // fields of this fragment.
        DestroyUtils.INSTANCE.destroyDfe(this.pathOverviewRequest, this.progressRequest);
    }

    public abstract void onProgressReceived(HashMap<String, P> data);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveExtras(outState);
    }


    public void jumpToCurrentLecture() {
    }

    /**
     * Looks for an existing dialog under the tag in the child fragment manager, so repeated calls
     * show only one dialog.
     */
    public void showLearnCompleteDialog() {
        if (getChildFragmentManager().findFragmentByTag(LEARN_COMPLETE_DIALOG) != null)
            return;
        new LearnCompleteDialogFragment().show(getChildFragmentManager(), LEARN_COMPLETE_DIALOG);

    }

    @Override
    public void shareLearnComplete() {
    }

    @Override
    public void updateCurrentFragment() {
        super.updateCurrentFragment();
    }

    /**
     * Null output is ignored. ScoFragment extends this by calling super and then adding its own
     * keys.
     */
    public void saveExtras(Bundle output) {
        if (output == null) return;

        output.putParcelable("extra_course", this.course);
        output.putParcelable("extra_syllabus", this.syllabus);
        output.putBoolean("extra_hide_button", this.hideButton);
        output.putParcelable(EXTRA_LEAF, this.leaf);
        output.putParcelable("extra_category", this.path);
    }

    public void openLeaf(ILeaf leaf) {
        getCategoryFromServer(course, leaf);
    }

    /**
     * Releases any earlier overview request, then attaches the listener before starting the new
     * request for pathIid.
     */
    public void requestPathOverview(int pathIid, OnResponseListener<GetPathOverviewResponse> listener) {
        DestroyUtils.INSTANCE.destroyDfe(pathOverviewRequest);
        pathOverviewRequest = new DfeGetPathOverview();
        this.pathOverviewRequest.addOnResponseListener(listener);
        this.pathOverviewRequest.startRequest(pathIid);
    }

}
