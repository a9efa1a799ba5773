/*
 * Binds each Word in the list to a DictationItemView: the word's name becomes the sentence, its
 * audio's phonetics the phonetic text, and getP6 the progress that picks the status icon.
 */
package co.ixsavan.vieted.screens.learns.dictations.overview;

import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.exercises.Word;

import java.util.List;

public class DictationAdapter extends BaseRecyclerAdapter<Word> {

    public DictationAdapter(List<Word> list) {
        super(list);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // A null item is still displayed, with null sentence and phonetics and progress 0, so a
        // recycled row is cleared to empty text and the not-started icon.
        Word item = get(position);
        String sentence = null, phonetics = null;
        int progress = 0;
        if (item != null) {
            sentence = item.getName();
            if (item.getAudio() != null) {
                phonetics = item.getAudio().getPhonetics();
            }
            progress = item.getP6();
        }
        ((DictationItemView) holder.itemView).display(sentence, phonetics, progress);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code, not inflated from XML; the cast in onBindViewHolder relies on
        // every holder being created here.
        return new AppViewHolder(new DictationItemView(parent.getContext()));
    }
}
