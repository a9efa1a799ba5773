/*
 * Shows a full-width dialog that does not dim the screen behind it, lists the videos of a
 * DiffMathPhonetic, and plays the chosen one in the active VietEDYoutubeFragment. The group and
 * the current video index are read by getDataFromBundle and written back under the same keys in
 * onSaveInstanceState. onViewCreated finds the views and wires the clicks, onActivityCreated
 * builds the adapter and title, and onResume passes the current video's id to showYoutubeVideo. A
 * course button fetches the group's course overview once per created view and hands the course to
 * HomeActivity.
 */
package co.ixsavan.vieted.screens.video_list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import co.ixsavan.vieted.activities.HomeActivity;
import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.api.dfe.DfeGetCourseOverview;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.DiffMathPhonetic;
import co.ixsavan.vieted.entities.PhoneticVideo;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.response.CourseOverviewResponse;
import co.ixsavan.vieted.screens.BaseVideoDialog;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.videos.VietEDYoutubeFragment;

import com.evn.elearning.R;

import java.util.ArrayList;

public class VideoListFragment extends BaseVideoDialog {

    public static final String          EXTRA_DIFF_MATCH_PHONETIC   = "extra_diff_match_phonetic";
    public static final String          EXTRA_EXTRA_CURRENT_VIDEO   = "extra_extra_current_video";

    public RecyclerView                 mRecyclerView;
    public TextView                     mNameView;

    public View                         mOkView;

    public View                         mCloseView;

    public VideoListAdapter             mAdapter;
    public DiffMathPhonetic             mMathPhonetic;

    /**
     * Index into mMathPhonetic.getChildren() of the video to play; it is 0 when the bundle has no
     * value, since getInt defaults to 0.
     */
    public int                          mCurrentVideo;

    /**
     * Pending course request; it is passed to destroyDfe before being replaced, after it answers,
     * and in onDestroy.
     */
    public DfeGetCourseOverview         mGetCourseOverview;
    // the course switch is allowed only once per created view
    public boolean                      mCourseChangeEnabled;

    @Override
    public void getDataFromBundle(Bundle bundle) {
        // A null bundle leaves both fields as they are, so mMathPhonetic may stay null.
        if (bundle == null) {
            return;
        }
        mMathPhonetic = bundle.getParcelable(EXTRA_DIFF_MATCH_PHONETIC);
        mCurrentVideo = bundle.getInt(EXTRA_EXTRA_CURRENT_VIDEO);
    }

    /**
     * Only the group goes into the arguments, so the current video index starts at 0.
     */
    public static VideoListFragment newInstance(DiffMathPhonetic mathPhonetic) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_DIFF_MATCH_PHONETIC, mathPhonetic);
        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    @Override
    public Integer getLayoutRes() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mMathPhonetic != null) {
            // An existing non-empty adapter is reused and keeps its selected row; a new adapter
            // starts with row 0 selected whatever mCurrentVideo holds.
            if (mAdapter == null || mAdapter.getItemCount() == 0) {
                mAdapter = new VideoListAdapter(mMathPhonetic.getChildren());
            }
            mNameView.setText(getString(R.string.title_video_list_view, mMathPhonetic.getName()));
        }
        // Runs even when mMathPhonetic is null, in which case mAdapter may be null and the list
        // stays empty.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing plays when the group or its list is missing, or the index is out of range.
        PhoneticVideo phoneticVideo = getCurrentVideo();
        if (phoneticVideo == null) {
            return;
        }
        showYoutubeVideo(phoneticVideo.getVid());
    }

    private PhoneticVideo getCurrentVideo() {
        if (mMathPhonetic == null) {
            return null;
        }
        ArrayList<PhoneticVideo> videos = mMathPhonetic.getChildren();
        // E.g. with 3 videos, an index of 3 or more gives null rather than throwing.
        if (videos == null || videos.size() == 0 || mCurrentVideo >= videos.size()) {
            return null;
        }
        return videos.get(mCurrentVideo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_DIFF_MATCH_PHONETIC, mMathPhonetic);
        outState.putInt(EXTRA_EXTRA_CURRENT_VIDEO, mCurrentVideo);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Window window = getDialog().getWindow();
        // Without a window the dialog keeps its default size.
        if (window == null) {
            return;
        }
        // Full screen width, parent height, and no dimming of the screen behind the dialog.
        window.setLayout(metrics.widthPixels, LayoutParams.MATCH_PARENT);
        window.setDimAmount(0.0f);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mCloseView = view.findViewById(R.id.button_close);
        mNameView = (TextView) view.findViewById(R.id.name);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setSelected redraws the old and new rows and returns the clicked item.
                PhoneticVideo phoneticVideo = mAdapter.setSelected(position);
                if (phoneticVideo == null) {
                    return;
                }
                // Stored so the choice is saved in onSaveInstanceState and replayed by onResume.
                mCurrentVideo = position;
                Fragment fragment = getNavigationController().getActive();
                // Playback changes only when the navigation controller's active fragment is a
                // VietEDYoutubeFragment; the selection moves either way.
                if (fragment == null || !(fragment instanceof VietEDYoutubeFragment)) {
                    return;
                }
                ((VietEDYoutubeFragment) fragment).play(phoneticVideo.getVid());
            }
        }));
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mOkView = view.findViewById(R.id.text_course_ac);
        // Set again on each view creation, so the course request is sent at most once per created
        // view.
        mCourseChangeEnabled = true;
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCourseChangeEnabled) {
                    changedToCourse(mMathPhonetic.getCourseIid());
                }
                // Cleared after the first click, whether the request then succeeds or fails.
                mCourseChangeEnabled = false;

            }
        });
    }

    private void changedToCourse(final int iid) {
        DestroyUtils.INSTANCE.destroyDfe(mGetCourseOverview);
        mGetCourseOverview = new DfeGetCourseOverview();
        mGetCourseOverview.addOnResponseListener(new OnResponseListener<CourseOverviewResponse>() {
            @Override
            public void onResponseSuccess(CourseOverviewResponse response) {
                // The request is released on both success and error.
                DestroyUtils.INSTANCE.destroyDfe(mGetCourseOverview);
                FragmentActivity activity = getActivity();
                // The course is shown only while the fragment is attached to a HomeActivity;
                // otherwise the response is dropped.
                if (activity == null || !(activity instanceof HomeActivity)) {
                    return;
                }
                HomeActivity homeActivity = (HomeActivity) activity;
                homeActivity.showCourse(response.getCourse());
            }

            @Override
            public void onResponseError(ErrorType error) {
                DestroyUtils.INSTANCE.destroyDfe(mGetCourseOverview);
            }
        });
        mGetCourseOverview.startRequest(iid, false, false);
    }

    @Override
    public void onDestroy() {
        // Releases a request that is still pending when the fragment is destroyed.
        DestroyUtils.INSTANCE.destroyDfe(mGetCourseOverview);
        super.onDestroy();
    }
}
