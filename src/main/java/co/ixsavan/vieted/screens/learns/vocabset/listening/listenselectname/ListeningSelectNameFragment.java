/*
 * Fragment for one listen-and-select-name question: it reads the question from its arguments,
 * plays its audio, lists the answer names vertically and lets the learner pick one. Taps update
 * the adapter's selection and the footer button. onChecking, the CheckingHandler callback, first
 * reports whether the pick is correct and locks the list, and a second call moves on through
 * proceedAfterAnswer. The question and the adapter's selection state are saved in
 * onSaveInstanceState, and onCreate restores the selection into a fresh adapter before
 * onActivityCreated fills it with items.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectname;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectNameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.listening.ListenAndSelectNameQuestion;
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment;
import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

public class ListeningSelectNameFragment extends VocabsetFragment implements CheckingHandler {
    public static final String EXTRA_LISTEN_SELECT_NAME_DATA = "DATA_LISTEN_SELECT_NAME";

    public ListenAndSelectNameQuestion mQuestion;

    public RecyclerView mRecyclerView;

    public ListenSelectNameAdapter mAdapter;

    /**
     * Returns null for a null model or a model of another question type, so callers must check the
     * result.
     */
    public static ListeningSelectNameFragment newInstance(IVocabsetQuestion model) {
        ListeningSelectNameFragment fragment = null;

        if (model != null && model instanceof ListenAndSelectNameQuestion) {
            Bundle args = new Bundle();
            putDataToBundle(args, model);

            fragment = new ListeningSelectNameFragment();
            fragment.setArguments(args);
        }

        return fragment;
    }

    public static void putDataToBundle(Bundle bundle, IVocabsetQuestion model) {
        if (bundle == null || model == null) {
            return;
        }

        bundle.putParcelable(EXTRA_LISTEN_SELECT_NAME_DATA, model);
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);

        if (bundle == null) {
            return;
        }

        // Reads the same key that putDataToBundle writes.
        mQuestion = bundle.getParcelable(EXTRA_LISTEN_SELECT_NAME_DATA);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_vocabset_listen_select_name;
    }

    @Override
    public String getAudioPath() {
        // Prefers the US spelling and falls back to the GB one; if the audio is absent or both
        // spellings are null, the result is an empty string.
        Audio audio = mQuestion.getAudio();
        if (audio == null || (audio.getUs_spelling() == null && audio.getGb_spelling() == null)) {
            return "";
        }

        Audio.Spelling spelling = audio.getUs_spelling();
        if (spelling == null) {
            spelling = audio.getGb_spelling();
        }

        if (spelling == null) {
            return null;
        }

        return spelling.getMp3();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter may already exist from onCreate with its restored selection, so it is
        // created here only when absent.
        if (mAdapter == null) {
            mAdapter = new ListenSelectNameAdapter();
        }
        ListenAndSelectNameAnswer answer = (ListenAndSelectNameAnswer) mQuestion.getAnswer();
        // Items are added only to an empty adapter, so a restored adapter gets its items once and
        // its kept selection index points into them again.
        if (answer != null && answer.getListAnswers() != null && mAdapter.getItemCount() == 0) {
            mAdapter.addAll(answer.getListAnswers());
        }

        mRecyclerView.setAdapter(mAdapter);

        // footer status: 3 after answering, 2 when an item is selected
        if (mAdapter.isSelectAnswer()) {
            setStatusButtonFooterView(mAdapter.isAnswer() ? 3 : 2);
        }

        toggleAudio();
    }

    @Override
    public void onChecking() {
        if (mAdapter == null) {
            return;
        }

        // A check after the result has been shown moves on instead of grading again.
        if (mAdapter.isAnswer()) {
            proceedAfterAnswer();
        } else {
            ListenAndSelectNameAnswer.ItemAnswer answer = mAdapter.getItemSelected();
            // Checking with no selection does nothing.
            if (answer == null) {
                return;
            }

            String message = "";
            showAnswerResult(answer.isCorrect(), message);

            // Marks the adapter as checked, which rebinds all rows with their correct and selected
            // marks and makes the tap listener ignore further taps.
            mAdapter.setIsAnswer(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built here only on the restore path, so its selection and checked flag
        // are in place before onActivityCreated adds the items.
        if (savedInstanceState != null) {
            if (mAdapter == null) {
                mAdapter = new ListenSelectNameAdapter();
                mAdapter.deserialize(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The question is written under the same key used in the arguments, next to the adapter's
        // state.
        putDataToBundle(outState, mQuestion);
        if (mAdapter != null) {
            mAdapter.serialize(outState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a bottom gap, taken from a dimension resource, under every row.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.vocabset_item_select_text_margin_bot);
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored once the answer has been checked, which freezes the selection.
                if (mAdapter == null || mAdapter.isAnswer()) {
                    return;
                }

                SoundController.get().play();
                mAdapter.setItemSelected(position);

                setStatusButtonFooterView(2);
            }
        }));
    }
}
