/*
 * Dialog that lists the dictation words passed to it, one card per word; tapping a row tells the
 * parent learning fragment to jump to that word and closes the dialog. The list travels in the
 * arguments bundle under the key "word" and is read by getDataFromBundle; onSaveInstanceState
 * writes it back under the same key. The RecyclerView is set up in onViewCreated and gets its
 * adapter in onActivityCreated, which runs later in the fragment lifecycle.
 */
package co.ixsavan.vieted.screens.learns.dictations.overview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.exercises.Word;
import co.ixsavan.vieted.screens.BaseDialogFragment;
import co.ixsavan.vieted.screens.learns.dictations.learns.DictationLearningFragment;

import com.evn.elearning.R;

import java.util.ArrayList;

public class DictationOverviewFragment extends BaseDialogFragment {
    public RecyclerView mRecyclerView;

    @Override
    public Integer getLayoutRes() {
        return R.layout.fragment_dictations;
    }

    public ArrayList<Word> mWords;
    public DictationAdapter mAdapter;

    public static DictationOverviewFragment newInstance(ArrayList<Word> items) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("word", items);
        DictationOverviewFragment fragment = new DictationOverviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);
        if (bundle != null) {
            mWords = bundle.getParcelableArrayList("word");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Fragment fragment = getParentFragment();
                // Jumping only works when this dialog is a child of DictationLearningFragment;
                // with any other parent the tap is ignored and the dialog stays open.
                if (fragment != null && fragment instanceof DictationLearningFragment) {
                    ((DictationLearningFragment) fragment).goToItem(position);
                    dismiss();
                }
            }
        }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is kept when the view is recreated, so a rebuilt RecyclerView is given the
        // same adapter and list, not a fresh one.
        if (mAdapter == null) {
            mAdapter = new DictationAdapter(mWords);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Sizing applies only with a transparent background; on a 1080 px wide screen the window
        // becomes 1026 px wide, and its height follows the content.
        if (dialog != null && isTransparentBackground()) {
            Window window = dialog.getWindow();
            // With no window there is nothing to resize, so the dialog keeps its default size.
            if (window == null) {
                return;
            }
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.95f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("word", mWords);
    }
}
