/*
 * Menu screen that lists the words of the enclosing DictationLearningFragment as dictation cards.
 * It reads no arguments; the list comes from the parent's getWordList when the adapter is first
 * built in onActivityCreated. Tapping a row jumps the parent to that word, and the check button
 * jumps it to the first word.
 */
package co.ixsavan.vieted.screens.learns.dictations.overview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.fragments.BaseMenuFragment;
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment;

import com.evn.elearning.R;

public class DictationSummaryFragment extends BaseMenuFragment {
    public RecyclerView mRecyclerView;

    @Override
    public boolean isNoTitle() {
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_summary_dictations;
    }

    public DictationAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // laying out itself again.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Fragment fragment = getParentFragment();
                // Taps do nothing when the parent is not a DictationLearningFragment.
                if (fragment != null && fragment instanceof DictationLearningFragment) {
                    ((DictationLearningFragment) fragment).goToItem(position);
                }
            }
        }));
        view.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getParentFragment();
                // Position 0 starts the learning again from the first word of the parent's list.
                if (fragment != null && fragment instanceof DictationLearningFragment) {
                    ((DictationLearningFragment) fragment).goToItem(0);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAdapter == null) {
            Fragment fragment = getParentFragment();
            // Without a DictationLearningFragment parent, mAdapter stays null and the RecyclerView
            // gets no adapter, so the list shows nothing.
            if (fragment != null && fragment instanceof DictationLearningFragment) {
                mAdapter = new DictationAdapter(((DictationLearningFragment) fragment).getWordList());
            }
        }
        mRecyclerView.setAdapter(mAdapter);
    }
}
