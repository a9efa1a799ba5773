/*
 * Runs a single multiple-choice question. The question arrives as a Parcelable in the arguments,
 * and its options go into ReadNameSelectVnameAdapter. Taps and footer checks drive the adapter's
 * selection and grading flags, and the vocab info view shows the question name and whether it has
 * audio. Selection and grading survive recreation: onSaveInstanceState writes them alongside the
 * question, and onCreate rebuilds the adapter from them before onActivityCreated refills its
 * options.
 */
package co.ixsavan.vieted.screens.learns.vocabset.reading.readnameselectvname;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectVnameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.reading.ReadingNameSelectVnameQuestion;
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment;
import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

/**
 * One question: the user picks the option matching the shown name. The first check grades the
 * pick, and the next check moves on.
 */
public class ReadingNameSelectVnameFragment extends VocabsetFragment implements CheckingHandler {

    public static final String EXTRA_READING_NAME_SELECT_VNAME_DATA = "READING_NAME_SELECT_VNAME";

    public ReadingNameSelectVnameQuestion mQuestion;
    public RecyclerView mRecyclerView;
    public ReadNameSelectVnameAdapter mAdapter;

    /**
     * Returns null instead of a fragment when the question is missing or of another type, so
     * callers must check the result.
     */
    public static ReadingNameSelectVnameFragment newInstance(IVocabsetQuestion question) {
        if (question == null || !(question instanceof ReadingNameSelectVnameQuestion)) {
            return null;
        }
        Bundle args = new Bundle();
        putDataToBundle(args, question);
        ReadingNameSelectVnameFragment fragment = new ReadingNameSelectVnameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void putDataToBundle(Bundle bundle, IVocabsetQuestion question) {
        if (bundle == null || question == null) {
            return;
        }
        // Uses the same key that getDataFromBundle reads, so the arguments and the saved state
        // share one format.
        bundle.putParcelable(EXTRA_READING_NAME_SELECT_VNAME_DATA, question);
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);
        if (bundle == null) {
            return;
        }
        mQuestion = bundle.getParcelable(EXTRA_READING_NAME_SELECT_VNAME_DATA);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_vocabset_reading_name_select_vname;
    }

    @Override
    public String getAudioPath() {
        // Requires mQuestion to be set; getDataFromBundle is the only place in this class that
        // assigns it.
        return mQuestion.getAudioPath();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mAdapter == null) {
            mAdapter = new ReadNameSelectVnameAdapter();
        }
        ReadingNameSelectVnameAnswer answer = (ReadingNameSelectVnameAnswer) mQuestion.getAnswer();
        // Filling the adapter only when it is empty keeps a retained or restored adapter from
        // getting the options twice; addAll also recomputes the correct index.
        if (answer != null && answer.getListAnswers() != null && mAdapter.getItemCount() == 0) {
            mAdapter.addAll(answer.getListAnswers());
        }
        mRecyclerView.setAdapter(mAdapter);
        // Restores the footer after recreation: 3 when the pick was already graded, 2 when a pick
        // exists but is ungraded, and no change when nothing is picked.
        if (mAdapter.isSelectAnswer() && mAdapter.isSelectAnswer()) {
            setStatusButtonFooterView(mAdapter.isAnswer() ? 3 : 2);
        }

        getVocabInfoView().display("", "", mQuestion.getName(), !TextUtils.isEmpty(mQuestion.getAudioPath()));
    }

    @Override
    public void onChecking() {
        if (mAdapter == null) {
            return;
        }

        if (mAdapter.isAnswer()) {
            proceedAfterAnswer();
        } else {
            // With no pick, getItemSelected returns null and the check is ignored.
            ReadingNameSelectVnameAnswer.ItemAnswer item = mAdapter.getItemSelected();
            if (item == null) {
                return;
            }
            showAnswerResult(item.isCorrect(), "");
            // Setting the flag after showing the result makes the next onChecking call proceed,
            // and it blocks further taps in onItemClick.
            mAdapter.setIsAnswer(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets an adapter here; it carries the restored pick and grading
        // flag but no options until onActivityCreated adds them.
        if (savedInstanceState != null && mAdapter == null) {
            mAdapter = new ReadNameSelectVnameAdapter();
            mAdapter.deserialize(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        putDataToBundle(outState, mQuestion);
        if (mAdapter != null) {
            mAdapter.serialize(outState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.vocabset_item_select_text_margin_bot);
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored after grading; before grading, each tap plays a sound, sets
                // footer state 2 and moves the selection to the tapped row.
                if (mAdapter != null && !mAdapter.isAnswer()) {
                    SoundController.get().play();
                    setStatusButtonFooterView(2);
                    mAdapter.setItemSelected(position);
                }
            }
        }));
    }
}
