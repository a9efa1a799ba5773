/*
 * Base for an overview page inside the learning pager, showing one leaf's progress, its locked or
 * unlocked state and a go button. It reads the course id and leaf from the bundle and saves them
 * back under the same keys. State flows up to the parent fragments: lock checks ask a
 * LearnFragment parent, and footer labels go to a LearnViewPagerFragment parent. Subclasses fill
 * in the empty hooks for starting the lesson, applying server progress and reacting when the page
 * is hidden, and must assign lockedView and unlockedView before onActivityCreated runs.
 */
package co.ixsavan.vieted.screens.learns;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.actionbar.ActionbarInfo;
import co.ixsavan.vieted.api.dfe.DfePUpdate;
import co.ixsavan.vieted.api.dfev2.OnResponseListener;
import co.ixsavan.vieted.entities.P;
import co.ixsavan.vieted.entities.PResponse;
import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.fragments.BaseMenuFragment;
import co.ixsavan.vieted.navigationmanager.FragmentNavigation;
import co.ixsavan.vieted.utils.DestroyUtils;
import co.ixsavan.vieted.widgets.progress_line_home.LineProgress;

import com.evn.elearning.R;

import java.util.HashMap;

public abstract class LearnOverviewFragment extends BaseMenuFragment implements ActionbarInfo {

    public FragmentNavigation navigation;

    public View headerView;

    public TextView mTextProgress;
    public LineProgress mLineProgress;

    public Handler mHandler;

    public View lockedView;
    public View unlockedView;

    public View goButton;

    /**
     * Holds the latest progress update request; each new update releases the previous one first.
     */
    public DfePUpdate mDfePUpdate;

    public int courseId;

    public ILeaf leaf;

    public ILeaf getMLeaf() {
        return leaf;
    }

    public void setMLeaf(ILeaf leaf) {
        this.leaf = leaf;
    }

    public FragmentNavigation getMNavigationController() {
        return navigation;
    }

    /**
     * Routes the go button to onGoLearn, which does nothing here until a subclass overrides it.
     */
    public View.OnClickListener mGoLearnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onGoLearn();
        }
    };

    public LearnOverviewFragment() {
    }

    public void onGoLearn() {

    }

    @Override
    public boolean shouldUnlockDrawer() {
        return false;
    }

    public void showProgress(int progress) {
        // getString below needs an attached fragment, so calls after detaching are dropped.
        if (!isAdded() || isDetached()) {
            return;
        }
        if (mLineProgress != null) {
            mLineProgress.setProgress(progress);
        }
        if (mTextProgress != null) {
            mTextProgress.setText(getString(R.string.progress_course_phonetic, progress));
        }
    }

    public void checkLockedChanged() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LearnFragment) {
            LearnFragment learnFragment = (LearnFragment) parentFragment;
            // The locked and unlocked views are never assigned in this class, so a subclass must
            // set them; with any other parent nothing changes.
            if (learnFragment.checkLocked(leaf)) {
                lockedView.setVisibility(View.VISIBLE);
                unlockedView.setVisibility(View.INVISIBLE);
            } else {
                unlockedView.setVisibility(View.VISIBLE);
                lockedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void applyProgressMap(HashMap<String, P> progressMap) {

    }

    public void updateFooterButton() {
        // Only progress of exactly 100 shows continue_next; for example 99 still shows skip1.
        setNameButtonFooterView(getString(leaf != null && leaf.getProgress() == 100 ?
                R.string.continue_next : R.string.skip1));
    }

    @Override
    public boolean isFooterVisible() {
        return true;
    }

    @Override
    public String getActionbarTitle() {
        return leaf != null ? leaf.getName() : null;
    }

    @Override
    public void getDataFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Same keys as onSaveInstanceState; a missing course_id reads back as 0.
        courseId = savedInstanceState.getInt("course_id");
        leaf = savedInstanceState.getParcelable("leaf");
    }

    public boolean isLocked() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return false;
        }
        // With no parent, or a parent that is not a LearnFragment, the page counts as unlocked.
        if (parentFragment instanceof LearnFragment) {
            LearnFragment learnFragment = (LearnFragment) parentFragment;
            return learnFragment.isLockedItem(leaf);
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (shouldCreateNavigation()) {
            navigation = new FragmentNavigation(this, R.id.content_layout);
        }
        // A missing leaf shows 0 progress.
        showProgress(leaf != null ? leaf.getProgress() : 0);
        checkLockedChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (navigation != null) {
            navigation.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("course_id", courseId);
        outState.putParcelable("leaf", leaf);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLineProgress = (LineProgress) view.findViewById(R.id.line_progress);
        mTextProgress = (TextView) view.findViewById(R.id.text_progress);
        goButton = view.findViewById(R.id.go);
        if (goButton != null) {
            goButton.setOnClickListener(mGoLearnClick);
        }
    }

    /**
     * Subclasses return false to skip building child navigation; onDestroyView then finds
     * navigation null and does nothing.
     */
    public boolean shouldCreateNavigation() {
        return true;
    }

    /**
     * Only a LearnViewPagerFragment parent receives the label; any other parent ignores it.
     */
    public void setNameButtonFooterView(String title) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof LearnViewPagerFragment) {
            LearnViewPagerFragment pagerFragment = (LearnViewPagerFragment) fragment;
            pagerFragment.setNameButtonFooterView(title);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Releases the handler from an earlier call so only the latest task is kept; the work is
        // posted to the calling thread's looper and runs after this call returns.
        DestroyUtils.INSTANCE.destroyHandler(mHandler);
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser) {
                    // The posted task can run after the page is detached, when it has no strings.
                    if (isAdded()) updateFooterButton();
                    return;
                }
                // When the page becomes invisible, the onHidden hook runs instead of the footer
                // update.
                onHidden();
            }
        });
    }

    public void onHidden() {

    }

    public void updateProgressItem() {
        // Same label rule as updateFooterButton, guarded because a child screen can call this
        // while the page is detached.
        if (!isAdded()) {
            return;
        }
        setNameButtonFooterView(getString(leaf != null && leaf.getProgress() == 100 ?
                R.string.continue_next : R.string.skip1));
    }

    public void updateProgressOnServer(String key, int value) {
        // Without a leaf there is no item id to send, so nothing is requested.
        if (leaf == null) {
            return;
        }
        DestroyUtils.INSTANCE.destroyDfe(mDfePUpdate);
        mDfePUpdate = new DfePUpdate();
        mDfePUpdate.addOnResponseListener(new OnResponseListener<PResponse>() {
            @Override
            public void onResponseSuccess(PResponse data) {
                if (data != null) {
                    // Successful responses pass the server progress map to the applyProgressMap
                    // hook; errors leave the page unchanged.
                    applyProgressMap(data.getMapP());
                }
            }

            @Override
            public void onResponseError(ErrorType error) {

            }
        });
        mDfePUpdate.startRequest(courseId, leaf.getIid(), key, value);
    }

    public void setGoEnabled(boolean goEnabled) {
        // Layouts without a go button make this a no-op.
        if (goButton != null) {
            goButton.setEnabled(goEnabled);
        }
    }
}
