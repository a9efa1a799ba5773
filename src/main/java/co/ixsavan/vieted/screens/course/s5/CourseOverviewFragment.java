/*
 * A screen showing one course's overview: banner, name, member count, star rating, HTML
 * description in a WebView, and a start or resume button. The course comes from the arguments.
 * onActivityCreated fetches fresh overview data, merges it into mCourse and redraws through
 * display(), which also runs on every resume. Swiping left opens the syllabus and swiping right
 * goes back. Tapping the stars opens a vote dialog, which answers through vote() to send the vote
 * and show the returned star value. Each request object is destroyed before it is replaced and
 * again in onDestroyView.
 */
package co.ixsavan.vieted.screens.course.s5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.api.dfe.DfeGetCourseOverview;
import co.ixsavan.vieted.api.dfe.DfeVoteCourse;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.response.CourseOverviewResponse;
import co.ixsavan.vieted.entities.response.VoteCourseResponse;
import co.ixsavan.vieted.fragments.BaseMenuFragment;
import co.ixsavan.vieted.imageloader.ImageUtils;
import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.course.s5.vote.CourseOverviewVoteDialog;
import co.ixsavan.vieted.screens.course.s5.vote.VoteHandler;
import co.ixsavan.vieted.screens.syllabus.SyllabusFragment;
import co.ixsavan.vieted.utils.AppPrefers;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.utils.SessionManager;
import co.ixsavan.vieted.utils.WebViewUtils;
import co.ixsavan.vieted.utils.strings.Text;
import co.ixsavan.vieted.views.OnSweepListener;

import com.evn.elearning.R;
import com.ntq.utils.NetworkUtils;

import java.util.Locale;

public class CourseOverviewFragment extends BaseMenuFragment implements View.OnClickListener, VoteHandler {
    /**
     * %s receives the overview HTML, or an empty string, and the page's body text is white.
     */
    public static final String FORMAT_TEXT_WEB_VIEW = "<html><head><style type=\"text/css\">body{color: #fff;}</style></head><body>%s</body></html>";
    public static final String EXTRA_COURSE = "course";
    public static final String EXTRA_CATEGORY = "extra_category";
    /**
     * The dialog is shown under this tag, and openVoteDialog looks the tag up so a second dialog
     * is never stacked.
     */
    public static final String VOTE_DIALOG = "vote_dialog";
    public OnSweepListener mOnSwipeTouchListener;
    public Course mCourse;
    public DfeGetCourseOverview mDfeGetCourseOverview;
    public TextView mStart;
    public WebView mContentTv;
    public TextView mNumberPersonTv;
    public ImageView mBannerImg;
    public RatingBar mRatingBar;
    public TextView mNameView;

    public TextView mBannerText;
    public DfeVoteCourse mDfeVoteCourse;
    public View mLayoutContent;

    public static CourseOverviewFragment newInstance(Course course) {
        CourseOverviewFragment fragment = new CourseOverviewFragment();
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_COURSE, course);
        fragment.setArguments(data);
        return fragment;
    }

    public static CourseOverviewFragment newInstance(Course course, Path path) {
        CourseOverviewFragment fragment = new CourseOverviewFragment();
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_COURSE, course);
        data.putParcelable(EXTRA_CATEGORY, path);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The swipe listener has to exist before this runs, because it is attached to the root, the
     * content layout, the WebView and the rating bar.
     */
    private void initView(View view) {
        mLayoutContent = view.findViewById(R.id.course_overview);
        mStart = (TextView) view.findViewById(R.id.start);
        mContentTv = (WebView) view.findViewById(R.id.content_layout);
        mNumberPersonTv = (TextView) view.findViewById(R.id.number_person);
        mBannerImg = (ImageView) view.findViewById(R.id.banner);
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        mBannerText = (TextView) view.findViewById(R.id.banner_text);
        mNameView = (TextView) view.findViewById(R.id.tv_name);
        view.findViewById(R.id.back).setOnClickListener(this);
        mStart.setOnClickListener(this);
        mRatingBar.setOnClickListener(this);
        WebViewUtils.INSTANCE.settingWebView(mContentTv, getActivity());
        // A transparent WebView lets the course colour set on the root in display() show behind
        // the overview text.
        mContentTv.setBackgroundColor(0);


        view.setOnTouchListener(mOnSwipeTouchListener);
        mLayoutContent.setOnTouchListener(mOnSwipeTouchListener);
        mContentTv.setOnTouchListener(mOnSwipeTouchListener);
        // The stars take the whole touch, so it leaves the course's rating as shown: what the
        // swipe listener does not take as a swipe is a tap, which opens the vote dialog.
        mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mOnSwipeTouchListener.onTouch(v, event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_course_overview;
    }

    @Override
    public void getDataFromBundle(Bundle data) {
        if (data == null) {
            return;
        }
        mCourse = data.getParcelable(EXTRA_COURSE);
    }

    private void putDataToBundle(Bundle data) {
        if (data == null) {
            return;
        }
        // The saved course includes data already merged in from the API.
        data.putParcelable(EXTRA_COURSE, mCourse);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch runs each time the activity is created, and the course id is recorded as
        // previewed in AppPrefers.
        getDataFromApi();
        if (mCourse != null) {
            AppPrefers.Companion.getInstance().addCoursePreview(mCourse.getIid());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetCourseOverview, mDfeVoteCourse);
        WebViewUtils.INSTANCE.destroyWebView(mContentTv);
    }

    private void getDataFromApi() {
        // With no course or no network nothing is requested, and the screen shows only the
        // argument data, drawn by onResume.
        if (mCourse == null || !NetworkUtils.isNetworkConnected(getContext())) {
            return;
        }

        // The previous request is destroyed first so only one overview listener can update the
        // views.
        DestroyUtils.INSTANCE.destroyDfe(mDfeGetCourseOverview);
        mDfeGetCourseOverview = new DfeGetCourseOverview();
        mDfeGetCourseOverview.addOnResponseListener(new OnResponseListener<CourseOverviewResponse>() {
            @Override
            public void onResponseError(ErrorType errorType) {
                // Errors go to the base fragment's default handling and leave the current course
                // on screen.
                getDefaultErrorListener(errorType);
            }

            @Override
            public void onResponseSuccess(CourseOverviewResponse result) {

                // A null or unsuccessful response leaves mCourse and the views unchanged.
                if (result == null || !result.isSuccess()) {
                    return;
                }

                // Merges into the existing instance rather than replacing it, then redraws the
                // views through display(), which also runs from onResume.
                if (mCourse == null) {
                    mCourse = result.getCourse();
                } else {
                    mCourse.copy(result.getCourse());
                }
                display();

            }
        });
        mDfeGetCourseOverview.startRequest(mCourse.getIid(), false, false);
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public boolean shouldUnlockDrawer() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each handler returns false when there is no navigation manager, so the event is not
        // treated as a swipe. On the rating bar, an ACTION_UP that is not a swipe becomes a click.
        mOnSwipeTouchListener = new OnSweepListener(VietEDApp.get()) {
            @Override
            public boolean onSwipeLeft(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
                if (navigationManager != null){
                    navigationManager.showPage(SyllabusFragment.Companion.newInstance(mCourse));
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSwipeRight(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
                if (navigationManager != null){
                    navigationManager.goBack();
                    return true;
                }
                return false;
            }
        };
        initView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        putDataToBundle(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ratingBar:
                // Taps on the stars do nothing without a logged-in user or when the course has no
                // vote.
                if (SessionManager.getInstance().getUserData() == null) {
                    break;
                }
                if (mCourse != null && mCourse.getVote() != null) {
                    // The dialog starts from the course avatar and the star value of the course's
                    // current vote.
                    openVoteDialog(mCourse.getAvatar(), mCourse.getVote().getStar());
                }
                break;
            case R.id.back:
                if (navigationManager != null) {
                    navigationManager.goBack();
                }
                break;
            case R.id.start:
                buttonStartClick();
                break;
            default:
                break;
        }
    }

    /**
     * Start and resume both open the syllabus; the button label only reflects getP().
     */
    private void buttonStartClick() {
        if (mCourse == null) {
            return;
        }
        navigationManager.showPage(SyllabusFragment.Companion.newInstance(mCourse));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume means restored or argument data shows before the fetch
        // returns.
        display();
    }

    /**
     * Called by the vote dialog through VoteHandler. A loading indicator stays up until either
     * callback hides it. Only the rating bar is updated with the returned star; mCourse is not, so
     * the next display() shows mCourse.getStar() again.
     */
    @Override
    public void vote(int stars) {
        if (mCourse == null) {
            return;
        }

        DestroyUtils.INSTANCE.destroyDfe(mDfeVoteCourse);

        mDfeVoteCourse = new DfeVoteCourse();

        mDfeVoteCourse.addOnResponseListener(new OnResponseListener<VoteCourseResponse>() {
            @Override
            public void onResponseError(ErrorType errorType) {
                // A failed vote only hides the loading indicator, and the rating bar keeps its
                // previous value.
                hideLoading();
            }

            @Override
            public void onResponseSuccess(VoteCourseResponse result) {
                // Once the fragment is detached its views are no longer touched.
                if (!isAdded()) {
                    return;
                }
                hideLoading();

                if (result == null) {
                    return;
                }

                VoteCourseResponse.VoteCourse vote = result.getVoteCourse();

                if (vote == null) {
                    return;
                }

                mRatingBar.setRating(vote.getStar());
            }
        });
        showLoading();
        mDfeVoteCourse.startRequest(mCourse.getIid(), stars);
    }

    private void openVoteDialog(String course_icon, float rate) {
        if (SessionManager.getInstance().getUserData() == null) {
            openLogin();
            return;
        }

        // A dialog already showing under the tag blocks a second one.
        if (getChildFragmentManager().findFragmentByTag(VOTE_DIALOG) != null) {
            return;
        }

        // Skipped when the base fragment reports that fragment transactions cannot run now.
        if (!canChangeFragmentManagerState()) {
            return;
        }

        CourseOverviewVoteDialog.newInstance(course_icon, rate).show(getChildFragmentManager(), VOTE_DIALOG);
    }

    /**
     * Does nothing without a course. Otherwise it fills every view from mCourse and paints the
     * root in the course colour.
     */
    private void display() {

        if (mCourse == null) {
            return;
        }

        View parent = getView();
        if (parent != null) {
            parent.setBackgroundColor(mCourse.getColor());
        }

        mNumberPersonTv.setText(String.valueOf(mCourse.getMember()));
        ImageUtils.display(mBannerImg, mCourse.getAvatar(), R.drawable.ic_load_fail);
        mBannerImg.setVisibility(View.VISIBLE);
        mNameView.setText(Text.htmlFrom(mCourse.getName()));
        mRatingBar.setRating(mCourse.getStar());
        // post defers loading the WebView until the view's message queue runs, then wraps the
        // overview in FORMAT_TEXT_WEB_VIEW.
        mContentTv.post(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.INSTANCE.settingWebview(mContentTv);
                WebViewUtils.INSTANCE.showHTMLBodyOnWV(mContentTv, String.format(Locale.ENGLISH,
                        FORMAT_TEXT_WEB_VIEW,
                        TextUtils.isEmpty(mCourse.getOverview())
                                ? ""
                                : mCourse.getOverview()));
            }
        });
        // Example: getP() of 0 shows "start", and any positive value shows "resume".
        mStart.setText(mCourse.getP() > 0 ? R.string.resume : R.string.start);
        mStart.setVisibility(View.VISIBLE);
        // The content layout and the start button are made visible only once a course has been
        // drawn.
        mLayoutContent.setVisibility(View.VISIBLE);
    }
}
