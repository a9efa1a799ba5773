/*
 * Adapts a list of PhoneticVideo items into VideoListView rows for a RecyclerView and tracks one
 * selected row, which each row is told about when it is bound so it can be drawn differently.
 */
package co.ixsavan.vieted.screens.video_list;

import android.view.ViewGroup;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter;
import co.ixsavan.vieted.entities.PhoneticVideo;

import java.util.List;

public class VideoListAdapter extends BaseRecyclerAdapter<PhoneticVideo> {

    /**
     * Index of the selected row; it starts at 0, so the first row is bound as selected before any
     * call to setSelected.
     */
    public int          mCurrentSelected = 0;

    public VideoListAdapter(List<PhoneticVideo> data) {
        super(data);
    }

    /**
     * Moves the selection and redraws both the old and the new row, so only one row shows as
     * selected; e.g. with 0 selected, setSelected(3) rebinds rows 0 and 3 and returns the item at
     * 3.
     */
    public PhoneticVideo setSelected(int index) {
        int oldSelected = mCurrentSelected;
        mCurrentSelected = index;
        notifyItemChanged(oldSelected);
        notifyItemChanged(mCurrentSelected);
        return get(index);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        VideoListView item = (VideoListView) holder.itemView;
        // The number shown is 1-based: position 0 is displayed as 1.
        item.display(get(position), position + 1, mCurrentSelected == position);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoListView item = new VideoListView(parent.getContext());
        return new AppViewHolder(item);
    }
}
