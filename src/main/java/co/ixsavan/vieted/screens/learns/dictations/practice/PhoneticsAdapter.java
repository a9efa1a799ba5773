/*
 * Binds a list of DiffMathPhonetic to PhoneticItemView cards. Each holder wraps a view built in
 * code rather than inflated from XML, and binding casts the holder's view back so it can display
 * the item at that position.
 */
package co.ixsavan.vieted.screens.learns.dictations.practice;

import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.DiffMathPhonetic;

import java.util.List;

public class PhoneticsAdapter extends BaseRecyclerAdapter<DiffMathPhonetic> {

    public PhoneticsAdapter(List<DiffMathPhonetic> mValues) {
        super(mValues);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout params are passed here because PhoneticItemView sets its own.
        return new AppViewHolder(new PhoneticItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates wraps a PhoneticItemView.
        PhoneticItemView itemView = (PhoneticItemView) holder.itemView;
        itemView.display(get(position));
    }


}
