/*
 * Shows an avatar and a rating bar in a dialog, and on submit hands the bar's rating, cut to a
 * whole number, to the parent fragment if it implements VoteHandler, then closes. The avatar
 * string and the rating come from the creation arguments on first create and from saved state
 * after the dialog is recreated. onSaveInstanceState writes both back under the same keys that
 * newInstance uses, so either bundle can be read by getData.
 */
package co.ixsavan.vieted.screens.course.s5.vote;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import co.ixsavan.vieted.imageloader.ImageUtils;
import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.views.CircleImageView;

import com.evn.elearning.R;

public class CourseOverviewVoteDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String EXTRA_AVATAR = "avatar"; // String
    public static final String EXTRA_RATING = "rating"; // Float

    @Override
    public Integer getLayoutRes() {
        return R.layout.dialog_course_overview_vote_no_comment;
    }

    public String mStrAvatar;
    public CircleImageView mAvatar;
    public RatingBar mVote;
    public float mRating = 0;


    /**
     * A null bundle leaves the fields at their current values: a null avatar and a rating of 0. A
     * bundle without the rating key also gives 0.
     */
    private void getData(Bundle b) {
        if (b == null) {
            return;
        }


        mStrAvatar = b.getString(EXTRA_AVATAR);

        mRating = b.getFloat(EXTRA_RATING, 0);

    }

    public static CourseOverviewVoteDialog newInstance(String avatar, float rating) {


        Bundle b = new Bundle();

        b.putString(EXTRA_AVATAR, avatar);

        b.putFloat(EXTRA_RATING, rating);


        CourseOverviewVoteDialog f = new CourseOverviewVoteDialog();

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read first because it holds the avatar after it was prefixed in
        // onActivityCreated.
        if (savedInstanceState != null) {
            getData(savedInstanceState);
        }
        else {
            getData(getArguments());
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAvatar = (CircleImageView) view.findViewById(R.id.avatar);

        mVote = (RatingBar) view.findViewById(R.id.ratingBar);


        view.findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(EXTRA_AVATAR, mStrAvatar);

        outState.putFloat(EXTRA_RATING, mRating);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onViewCreated, so mAvatar is already bound. A null or empty avatar
        // leaves the image view as the layout set it.
        if (mStrAvatar != null && !mStrAvatar.isEmpty()) {


            // A relative path gets the fixed upload base URL in front, so "a.png" becomes that
            // base followed by "a.png". The result replaces mStrAvatar, so the full URL is what
            // gets saved.
            if (!(mStrAvatar.startsWith("http") || mStrAvatar.startsWith("https"))) {

                mStrAvatar = TextUtils.concat("https://elearning-api.example/ufiles/", mStrAvatar).toString();
            }


            ImageUtils.display(mAvatar, mStrAvatar);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {


            // The cast drops the fraction, so a rating of 3.5 is sent as 3. If there is no parent,
            // or the parent is not a VoteHandler, the vote is dropped, but the dialog still
            // closes.
            Fragment fragment = getParentFragment();

            if (fragment != null && fragment instanceof VoteHandler) {
                ((VoteHandler) fragment).vote((int) mVote.getRating());
            }


            dismiss();
        }
    }
}
