package co.ixsavan.vieted.screens.learns.roleplay.learn;

import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.screens.learns.roleplay.learn.models.ItemRolePlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter dealing with the conversation rendition.
 */
public abstract class BaseRolePlayAdapter extends BaseRecyclerAdapter<ItemRolePlay> {

    /**
     * Indicate an view for hold the visitor response.
     */
    public static final int VIEW_TYPE_OUTGOING = 2;

    /**
     * Indicate an view for hold the message's answer box response.
     */
    public static final int VIEW_TYPE_INCOMING = 1;

    public BaseRolePlayAdapter(List<ItemRolePlay> data) {
        super(data);
    }

    public void disfocusItemPlay(int position) {
        focus(position, false);
    }

    public void focusItemPlay(int position) {
        focus(position, true);
    }

    /**
     * Each item supplies its own type, either VIEW_TYPE_INCOMING or VIEW_TYPE_OUTGOING.
     */
    @Override
    public int getItemViewType(int position) {
        return get(position).getViewType();
    }

    /**
     * Focus/Disfocus {@link ItemRolePlay} at position.
     *
     * @param position position of the item in the list.
     */
    private void focus(int position, boolean isPlaying) {
        // Out-of-range positions, including -1, are ignored.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // update model
        get(position).setPlaying(isPlaying);
        // update ui one item in list
        notifyItemChanged(position);
    }

    /**
     * clearAll can leave dataSource null (PracticeAdapter's does), so a fresh list is assigned
     * before addAll.
     */
    public void setDataSource(ArrayList<ItemRolePlay> dataSource) {
        clearAll();
        this.dataSource = new ArrayList<>();
        addAll(dataSource);
    }
}
