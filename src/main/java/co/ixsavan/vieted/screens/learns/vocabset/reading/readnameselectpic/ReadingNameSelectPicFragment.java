/*
 * Hosts one read-the-name, pick-the-picture question. The question arrives as a Parcelable in the
 * arguments, and its picture options fill a two-column grid through ReadNameSelectPicAdapter. The
 * word's name and phonetic are shown in the vocab info view. Selection and answered flags survive
 * recreation through onCreate and onSaveInstanceState, while the options are reloaded from the
 * question in onActivityCreated. onChecking reveals the result of the chosen option, then on a
 * later call moves on through proceedAfterAnswer.
 */
package co.ixsavan.vieted.screens.learns.vocabset.reading.readnameselectpic;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.vocabsets.answer.reading.ReadingNameSelectPicAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.reading.ReadingNameSelectPicQuestion;
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment;
import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

public class ReadingNameSelectPicFragment extends VocabsetFragment implements CheckingHandler {
	public final static String EXTRA_READING_NAME_SELECT_PICTURE_DATA = "READING_NAME_SELECT_PICTURE";

	public RecyclerView mRecyclerView;
	public ReadNameSelectPicAdapter mAdapter;

	public ReadingNameSelectPicQuestion mQuestion;

	/**
	 * Yields null for a null question or one of another type.
	 */
	public static ReadingNameSelectPicFragment newInstance(IVocabsetQuestion question) {
		if (question == null || !(question instanceof ReadingNameSelectPicQuestion)) {
			return null;
		}

		Bundle bundle = new Bundle();
		ReadingNameSelectPicFragment.putDataToBundle(bundle, question);
		ReadingNameSelectPicFragment fragment = new ReadingNameSelectPicFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	public static void putDataToBundle(Bundle bundle, IVocabsetQuestion question) {
		if (bundle == null || question == null) return;

		bundle.putParcelable(EXTRA_READING_NAME_SELECT_PICTURE_DATA, question);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_vocabset_reading_name_select_pic;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Once the answer is checked, taps no longer change the choice.
				if (ReadingNameSelectPicFragment.this.mAdapter == null || ReadingNameSelectPicFragment.this.mAdapter.isAnswer())
					return;

				SoundController.get().play();
				ReadingNameSelectPicFragment.this.setStatusButtonFooterView(2);

				// This adapter returns early when the same position is tapped again. Otherwise it
				// redraws just the old and the new positions.
				ReadingNameSelectPicFragment.this.mAdapter.setItemSelected(position);
			}
		}));
	}

	@Override
	public void getDataFromBundle(Bundle bundle) {
		if (bundle == null) return;

		// Reads back the question under the same key that putDataToBundle used, which covers both
		// the arguments and the saved state.
		mQuestion = bundle.getParcelable(EXTRA_READING_NAME_SELECT_PICTURE_DATA);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mAdapter == null) {
			mAdapter = new ReadNameSelectPicAdapter();
		}

		// Options are added only to an empty adapter, so a restored adapter is filled exactly
		// once. addAll also finds the first correct option.
		ReadingNameSelectPicAnswer answer = (ReadingNameSelectPicAnswer) mQuestion.getAnswer();
		if (answer != null && answer.getListAnswers() != null && mAdapter.getItemCount() == 0) {
			mAdapter.addAll(answer.getListAnswers());
		}
		mRecyclerView.setAdapter(mAdapter);

		// Restores the footer after recreation: 3 once the answer is checked, 2 when a choice is
		// made but not yet checked.
		if (mAdapter.isSelectAnswer()) {
			setStatusButtonFooterView(mAdapter.isAnswer() ? 3 : 2);
		}

		displayTextView();
	}

	private void displayTextView() {
		getVocabInfoView().display(mQuestion.getName(), mQuestion.getPhonetic(), "", !TextUtils.isEmpty(mQuestion.getAudioPath()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ReadingNameSelectPicFragment.putDataToBundle(outState, mQuestion);

		if (mAdapter != null) {
			mAdapter.serialize(outState);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && mAdapter == null) {
			mAdapter = new ReadNameSelectPicAdapter();
			mAdapter.deserialize(savedInstanceState);
		}
	}

	@Override
	public void onChecking() {
		if (mAdapter == null) {
			return;
		}

		if (mAdapter.isAnswer()) {
			proceedAfterAnswer();
		} else {
			ReadingNameSelectPicAnswer.ItemAnswer itemAnswer = mAdapter.getItemSelected();
			if (itemAnswer == null) {
				return;
			}

			// The result depends only on the chosen option's own correct flag.
			showAnswerResult(itemAnswer.isCorrect(), "");

			// Rebinds all options so each one shows whether it was selected and whether it is
			// correct.
			mAdapter.setIsAnswer(true);
		}
	}
}
