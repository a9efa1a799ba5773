/*
 * Screen that lists the children of one ScoSco node in a RecyclerView; tapping a child that is an
 * ILeaf opens it through BaseSyllabusFragment.openLeaf. Arguments supply the sco, course and
 * syllabus, and saveExtras adds the sco and the selected index to the base keys so the screen can
 * be rebuilt after recreation. onViewCreated binds the views and listeners, then onActivityCreated
 * attaches the adapter, reusing one kept from an earlier view. The adapter's lock state follows
 * course.isUnlock() when the adapter is created and on every resume.
 */
package co.ixsavan.vieted.screens.course.course.s12_1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.Course;
import co.ixsavan.vieted.entities.CourseSyllabus;
import co.ixsavan.vieted.entities.P;
import co.ixsavan.vieted.entities.response.getsco.ILeaf;
import co.ixsavan.vieted.entities.response.getsco.Node;
import co.ixsavan.vieted.entities.response.getsco.ScoSco;
import co.ixsavan.vieted.screens.course.course.BaseSyllabusFragment;

import com.evn.elearning.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ScoFragment extends BaseSyllabusFragment implements View.OnClickListener {

    public static final String ITEM_SELECTED = "item_selected";
    public static final String EXTRA_INPUT_SCO = "extra_input_sco";
    public static final String EXTRA_LAST_STUDY_ITEM = "extra_last_study_item";
    public ScoAdapter mScoAdapter;
    public ScoSco mInputSco;
    public RecyclerView mRecyclerView;
    public TextView mTitle;
    public boolean mIsMenu = false;
    public View mJumpCurrentLecture;
    /**
     * Stays -1 unless restored from saved state; saveExtras writes it back under ITEM_SELECTED.
     */
    public int itemSelected = -1;

    public ScoFragment() {
    }

    /**
     * Leaves extra_hide_button unset, so the jump button stays visible.
     */
    public static ScoFragment newInstance(ScoSco sco, ILeaf leaf, Course course, CourseSyllabus syllabus) {
        ScoFragment fragment = new ScoFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_INPUT_SCO, sco);
        args.putParcelable(EXTRA_LAST_STUDY_ITEM, leaf);
        args.putParcelable("extra_syllabus", syllabus);
        args.putParcelable("extra_course", course);


        fragment.setArguments(args);
        return fragment;
    }

    /**
     * hideButton is stored as extra_hide_button, which sets both hideButton and mIsMenu. True hides the
     * jump-to-lecture button.
     */
    public static ScoFragment newInstance(ScoSco sco, ILeaf leaf, boolean hideButton, Course course, CourseSyllabus syllabus) {
        ScoFragment fragment = new ScoFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_INPUT_SCO, sco);
        args.putParcelable(EXTRA_LAST_STUDY_ITEM, leaf);
        args.putParcelable("extra_syllabus", syllabus);
        args.putParcelable("extra_course", course);
        args.putBoolean("extra_hide_button", hideButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle(Bundle data) {
        super.getDataFromBundle(data);
        if (data == null) return;

        this.mInputSco = data.getParcelable(EXTRA_INPUT_SCO);
        // Uses the same key as the base hideButton, so both fields hold the same value after a
        // bundle is read.
        this.mIsMenu = data.getBoolean("extra_hide_button", false);
        this.itemSelected = data.getInt(ITEM_SELECTED, -1);

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_sco;
    }

    @Override
    public void onProgressReceived(HashMap<String, P> data) {

    }

    public ScoSco getLecture() {
        return mInputSco;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an input sco there is nothing to list, and the recycler stays empty.
        if (this.mInputSco == null) return;

        // The adapter field outlives a destroyed view, for example when the screen returns from
        // the back stack, so the adapter is reattached instead of rebuilt.
        if (this.mScoAdapter != null) {
            this.mRecyclerView.setAdapter(this.mScoAdapter);
        } else if (this.mInputSco.getChildren() != null && this.course != null) {

            // Wraps the children array as a fixed-size list backed by it; no adapter is built when
            // course is missing.
            List list = Arrays.asList(mInputSco.getChildren());

            this.mScoAdapter = new ScoAdapter(list, course.isUnlock());
            this.mRecyclerView.setAdapter(this.mScoAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_jump_current_lecture:
                jumpToCurrentLecture();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If isNeedUpdateData() is true, the screen removes itself from the back stack.
        if (isNeedUpdateData())
            getFragmentManager().popBackStack();

        // Refreshes the lock state on each resume; course is non-null here because the adapter is
        // only ever built with a non-null course.
        if (mScoAdapter != null)
            mScoAdapter.setIsUnlock(course.isUnlock());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.lecture);
        this.mTitle = (TextView) view.findViewById(R.id.title);
        this.mJumpCurrentLecture = view.findViewById(R.id.img_jump_current_lecture);

        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (this.mInputSco != null) {
            this.mTitle.setText(mInputSco.getName());
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (mIsMenu) {
            this.mJumpCurrentLecture.setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.img_jump_current_lecture).setOnClickListener(this);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Only leaf nodes open; taps on other node types are ignored.
                        Node sco = mScoAdapter.get(pos);
                        if (sco != null && sco instanceof ILeaf) {
                            openLeaf((ILeaf) sco);
                        }


                    }
                })
        );

    }

    @Override
    public void saveExtras(Bundle output) {
        super.saveExtras(output);

        // Checked after super, which also skips null output.
        if (output == null) return;

        output.putParcelable(EXTRA_INPUT_SCO, this.mInputSco);
        output.putInt(ITEM_SELECTED, itemSelected);
    }
}
