/*
 * Hosts one listen-and-select-a-name question. The question arrives as a Parcelable in the
 * arguments, and its answer options fill a vertical RecyclerView through ListenSelectVnameAdapter.
 * A tap records the choice until the answer is checked. On recreation, onCreate restores the
 * adapter's selection and answered flags, onActivityCreated reloads the options into that same
 * adapter, and onSaveInstanceState writes the question and those flags back. onChecking first
 * reveals the result of the chosen option, then on a later call moves on through
 * proceedAfterAnswer.
 */
package co.ixsavan.vieted.screens.learns.vocabset.listening.listenselectvname;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.entities.vocabsets.answer.listening.ListenAndSelectVnameAnswer;
import co.ixsavan.vieted.entities.vocabsets.question.IVocabsetQuestion;
import co.ixsavan.vieted.entities.vocabsets.question.listening.ListenAndSelectVnameQuestion;
import co.ixsavan.vieted.screens.learns.question.learn.CheckingHandler;
import co.ixsavan.vieted.screens.learns.vocabset.VocabsetFragment;
import co.ixsavan.vieted.utils.audios.SoundController;

import com.evn.elearning.R;

public class ListeningSelectVnameFragment extends VocabsetFragment implements CheckingHandler {
	public final static String EXTRA_LISTEN_SELECT_VNAME_DATA = "DATA_LISTEN_SELECT_VNAME";

	public RecyclerView mRecyclerView;
	public ListenSelectVnameAdapter mAdapter;
	public ListenAndSelectVnameQuestion mQuestion;

	/**
	 * Returns null when the question is null or of another type, so callers must check the result
	 * before using the fragment.
	 */
	public static ListeningSelectVnameFragment newInstance(IVocabsetQuestion question) {
		if (question == null || !(question instanceof ListenAndSelectVnameQuestion)) {
			return null;
		}

		Bundle bundle = new Bundle();
		ListeningSelectVnameFragment.putDataToBundle(bundle, question);
		ListeningSelectVnameFragment fragment = new ListeningSelectVnameFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	public static void putDataToBundle(Bundle bundle, IVocabsetQuestion question) {
		if (bundle == null || question == null) return;

		bundle.putParcelable(EXTRA_LISTEN_SELECT_VNAME_DATA, question);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_vocabset_listen_select_vname;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Every row gets the same bottom gap from a dimension resource, which spaces the
				// options apart.
				outRect.bottom = getResources().getDimensionPixelSize(R.dimen.vocabset_item_select_text_margin_bot);
			}
		});
		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Taps are ignored once the answer is checked, so the revealed result cannot be
				// changed.
				if (ListeningSelectVnameFragment.this.mAdapter == null || ListeningSelectVnameFragment.this.mAdapter.isAnswer())
					return;

				SoundController.get().play();

				ListeningSelectVnameFragment.this.setStatusButtonFooterView(2);
				// This adapter redraws every row here, which moves the checked state to the tapped
				// position.
				ListeningSelectVnameFragment.this.mAdapter.setItemSelected(position);
			}
		}));

		// All three text arguments are empty, and only whether the question has an audio path is
		// passed, whereas the reading exercise passes the name and phonetic.
		getVocabInfoView().display("", "", "", !TextUtils.isEmpty(mQuestion.getAudioPath()));
	}

	@Override
	public void getDataFromBundle(Bundle bundle) {
		if (bundle == null) return;

		mQuestion = bundle.getParcelable(EXTRA_LISTEN_SELECT_VNAME_DATA);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter may already exist from onCreate with restored flags. serialize stores only
		// the selection and answered flags, so the option list is reloaded below.
		if (mAdapter == null) {
			mAdapter = new ListenSelectVnameAdapter();
		}

		ListenAndSelectVnameAnswer answer = (ListenAndSelectVnameAnswer) mQuestion.getAnswer();
		// The item-count check stops options from being added twice. addAll also recomputes which
		// position holds the correct option.
		if (answer != null && answer.getListAnswers() != null && mAdapter.getItemCount() == 0) {
			mAdapter.addAll(answer.getListAnswers());
		}
		mRecyclerView.setAdapter(mAdapter);

		// After a restore, the footer is set again: 3 if the answer was already checked, otherwise
		// 2 because a choice exists.
		if (mAdapter.isSelectAnswer() && mAdapter.isSelectAnswer()) {
			setStatusButtonFooterView(mAdapter.isAnswer() ? 3 : 2);
		}

		toggleAudio();
	}

	@Override
	public String getAudioPath() {
		return mQuestion.getAudioPath();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ListeningSelectVnameFragment.putDataToBundle(outState, mQuestion);

		if (mAdapter != null) {
			mAdapter.serialize(outState);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && mAdapter == null) {
			mAdapter = new ListenSelectVnameAdapter();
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
			ListenAndSelectVnameAnswer.ItemAnswer itemAnswer = mAdapter.getItemSelected();

			// Nothing happens until an option has been chosen.
			if (itemAnswer == null) {
				return;
			}

			showAnswerResult(itemAnswer.isCorrect(), "");

			// Marking the question answered makes the adapter rebind every row through
			// displayAfterAnswer, which shows both the selected option and the correct one.
			mAdapter.setIsAnswer(true);
		}
	}
}
