/*
 * Binds the children of one vocab set to ItemVocabSummaryView rows. Every row gets the same click
 * listener and the set's vcs_skills string, so each row works out its progress against the same
 * skills. A null set gives an empty list and a null skills string.
 */
package co.ixsavan.vieted.screens.course.course.summay;

import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.vocabsets.ChildVocabset;
import co.ixsavan.vieted.entities.vocabsets.Vocabset;

import java.util.ArrayList;

public class VocabSummaryAdapter extends BaseRecyclerAdapter<ChildVocabset> {
    public ItemVocabSummaryView.Listener mListener;
    public String vcsSkills;

    public VocabSummaryAdapter(Vocabset vocabset, ItemVocabSummaryView.Listener listener) {
        mListener = listener;
        if (vocabset != null) {
            dataSource = vocabset.getChildren();
            this.vcsSkills = vocabset.getVcs_skills();
        } else {
            dataSource = new ArrayList<>();
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds ItemVocabSummaryView items.
     */
    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ((ItemVocabSummaryView) holder.itemView).display(get(position), vcsSkills);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(new ItemVocabSummaryView(parent.getContext(), mListener));
    }
}
