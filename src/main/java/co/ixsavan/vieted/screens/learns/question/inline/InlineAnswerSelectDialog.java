/*
 * Shows a dialog listing the answer options for a select-type blank and highlights the current
 * answer. newInstance puts the options and the current answer into the arguments,
 * getDataFromBundle reads them back, and onSaveInstanceState stores them again. onViewCreated sets
 * up the RecyclerView and tap handling, and onActivityCreated, which runs after it, attaches the
 * adapter. A tap passes the chosen string to the parent fragment's doSelect when that parent is an
 * InlineFragment, then dismisses the dialog.
 */
package co.ixsavan.vieted.screens.learns.question.inline;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.adapters.RecyclerItemClickListener;
import co.ixsavan.vieted.screens.BaseDialogFragment;

import com.evn.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class InlineAnswerSelectDialog extends BaseDialogFragment {

    public static final String EXTRA_ANSWER_LIST = "extra_answer_list";
    public static final String EXTRA_CURRENT_ANSWER = "extra_current_answer";

    public ArrayList<String> mAnswerList;
    public String mCurrentAnswer;
    public RecyclerView mRecycleView;
    public SelectAdapter mAdapter;

    /**
     * Binds each option string into a SelectView and marks the one equal to mCurrentAnswer. The
     * comparison uses equals, so case and surrounding spaces must match exactly, even though the
     * displayed text is trimmed.
     */
    public static class SelectAdapter extends BaseRecyclerAdapter<String> {

        public String mCurrentAnswer;

        public SelectAdapter(List<String> list, String currentAnswer) {
            super(list);
            mCurrentAnswer = currentAnswer;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(new SelectView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            String answer = get(position);
            // A null entry is left unbound, because calling equals on null would throw.
            if (answer == null) return;
            ((SelectView) holder.itemView).display(get(position), answer.equals(mCurrentAnswer));
        }
    }

    /**
     * A card row built in code. Its margins, elevation and corner radius all use the 3dp
     * dimension, and compat padding is on. It wraps the TextView with id name. RecyclerView layout
     * params let it serve directly as an item view.
     */
    public static class SelectView extends CardView {

        public TextView mName;

        public SelectView(Context context) {
            super(context);
            inflate(context, R.layout.include_simple_layout_1, this);
            int p = getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, p, 0, p);
            setCardElevation((float) p);
            setLayoutParams(params);
            setUseCompatPadding(true);
            setRadius((float) p);
            mName = (TextView) findViewById(R.id.name);
        }

        /**
         * Empty text shows as an empty string. Other text is trimmed, which matters because
         * options split on "," keep the space after the comma (for example " b"). The current
         * option gets a blue background with white text, and the others get a white background
         * with the normal text color.
         */
        public void display(String text, boolean isCurrent) {
            mName.setText(TextUtils.isEmpty(text) ? "" : text.trim());
            mName.setBackgroundResource(isCurrent ? R.drawable.button_blue_1 : R.drawable.button_white_1);
            mName.setTextColor(ContextCompat.getColor(getContext(), isCurrent ? R.color.color_white: R.color.color_text_1));
        }
    }

    /**
     * Both the option list and the current answer travel in the arguments bundle, so the dialog
     * can be rebuilt from its arguments.
     */
    public static InlineAnswerSelectDialog newInstance(ArrayList<String> answers, String current) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_ANSWER_LIST, answers);
        bundle.putString(EXTRA_CURRENT_ANSWER, current);
        InlineAnswerSelectDialog fragment = new InlineAnswerSelectDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        super.getDataFromBundle(bundle);
        if (bundle != null) {
            mAnswerList = bundle.getStringArrayList(EXTRA_ANSWER_LIST);
            mCurrentAnswer = bundle.getString(EXTRA_CURRENT_ANSWER);
        }
    }

    @Override
    public Integer getLayoutRes() {
        return R.layout.dialog_fragment_inline_select_answer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created only once per fragment instance, so a repeated onActivityCreated
        // reuses the same adapter.
        if (mAdapter == null) {
            mAdapter = new SelectAdapter(mAnswerList, mCurrentAnswer);
        }
        // mRecycleView was assigned in onViewCreated, which runs before onActivityCreated.
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments bundle.
        outState.putStringArrayList(EXTRA_ANSWER_LIST, mAnswerList);
        outState.putString(EXTRA_CURRENT_ANSWER, mCurrentAnswer);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Sizing applies only when isTransparentBackground() is true. It sets a transparent
        // background, a light 25% dim, a width of 90% of the screen (a 1080 px screen gives 972
        // px) and a height that wraps the content.
        if (dialog != null && isTransparentBackground()) {
            Window window = dialog.getWindow();
            if (window == null) return;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.25f);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9F);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Taps are caught by a touch listener on the list, and the tapped position indexes
        // straight into the adapter.
        mRecycleView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Fragment parent = getParentFragment();
                // Without an InlineFragment parent, a tap does nothing and the dialog stays open.
                if (parent != null && parent instanceof InlineFragment) {
                    ((InlineFragment) parent).doSelect(mAdapter.get(position));
                    dismiss();
                }
            }
        }));
    }
}
