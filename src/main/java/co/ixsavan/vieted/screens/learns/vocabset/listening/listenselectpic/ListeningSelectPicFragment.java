/*
 * Fragment for one listen-and-select-picture question: it loads the question from its arguments,
 * plays its audio and shows the picture choices in a two-column grid. Taps select a choice and
 * update the footer button. onChecking first grades the selected choice and locks the grid, and a
 * later call proceeds through proceedAfterAnswer. onSaveInstanceState stores the question and the
 * adapter's selection, which onCreate restores into a new adapter that onActivityCreated then
 * fills with items.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectpic;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.Audio;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectPicAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.listening.ListenAndSelectPicQuestion;
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment;
import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

public class ListeningSelectPicFragment extends VocabsetFragment implements CheckingHandler {

    public static final String EXTRA_LISTEN_NAME_SELECT_PICTURE_DATA = "LISTEN_NAME_SELECT_PICTURE";

    public ListenAndSelectPicQuestion mQuestion;

    public RecyclerView mRecyclerView;

    public ListenSelectPicAdapter mAdapter;

    /**
     * Returns null unless the model is a ListenAndSelectPicQuestion, so callers must check the
     * result.
     */
    public static ListeningSelectPicFragment newInstance(IVocabsetQuestion model) {
        ListeningSelectPicFragment fragment = null;

        if (model != null && model instanceof ListenAndSelectPicQuestion) {
            Bundle args = new Bundle();
            putDataToBundle(args, model);

            fragment = new ListeningSelectPicFragment();
            fragment.setArguments(args);
        }

        return fragment;
    }

    public static void putDataToBundle(Bundle bundle, IVocabsetQuestion model) {
        if (bundle == null || model == null) {
            return;
        }

        bundle.putParcelable(EXTRA_LISTEN_NAME_SELECT_PICTURE_DATA, model);
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // Uses the same key that putDataToBundle writes.
        mQuestion = bundle.getParcelable(EXTRA_LISTEN_NAME_SELECT_PICTURE_DATA);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_vocabset_listen_select_pic;
    }

    @Override
    public String getAudioPath() {
        // The US spelling wins and the GB spelling is the fallback; a missing audio or two null
        // spellings give an empty string.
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

        // A restored adapter from onCreate is kept; a new one is made only when none exists.
        if (mAdapter == null) {
            mAdapter = new ListenSelectPicAdapter();
        }
        ListenAndSelectPicAnswer answer = (ListenAndSelectPicAnswer) mQuestion.getAnswer();
        // Filling only an empty adapter means a restored adapter gets its items once, and its
        // saved selection index applies to them again.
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

        // After the result is shown, the next check moves on rather than grading again.
        if (mAdapter.isAnswer()) {
            proceedAfterAnswer();
        } else {
            ListenAndSelectPicAnswer.ItemAnswer itemAnswer = mAdapter.getItemSelected();
            // Checking with nothing selected has no effect.
            if (itemAnswer == null) {
                return;
            }

            String message = "";
            showAnswerResult(itemAnswer.isCorrect(), message);

            // Locks the grid, because the tap listener returns early once isAnswer is true, and
            // redraws every cell with its result.
            mAdapter.setIsAnswer(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created here only on restore, so its saved selection and checked flag
        // exist before onActivityCreated adds the items.
        if (savedInstanceState != null) {
            if (mAdapter == null) {
                mAdapter = new ListenSelectPicAdapter();
                mAdapter.deserialize(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The question is stored under its argument key alongside the adapter's state.
        putDataToBundle(outState, mQuestion);
        if (mAdapter != null) {
            mAdapter.serialize(outState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Two columns, so the choices appear in rows of two pictures.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Once the answer is checked, taps no longer change the selection or play the
                // sound.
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
