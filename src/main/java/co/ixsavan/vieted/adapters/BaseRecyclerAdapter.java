/*
 * Backs a RecyclerView with a List and offers add, remove and lookup helpers that tell the view
 * what changed. Each helper returns without doing anything while the list is null, which the
 * no-argument constructor leaves until setDataSource is called. Edits act on the very list object
 * the adapter holds, so the caller's list changes too.
 */
package co.ixsavan.vieted.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<AppViewHolder> {
    public List<T> dataSource;

    public BaseRecyclerAdapter(List<T> dataSource) {
        this.dataSource = dataSource;
    }

    public BaseRecyclerAdapter() {
    }

    public void add(T item, int position) {
        // Position must lie in [0, size). With 3 items, position 3 is dropped silently, so
        // appending has to go through add(T).
        if(dataSource == null || dataSource.size() <= position || position < 0) return;
        dataSource.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        if(dataSource == null || dataSource.size() <= position || position < 0) return;
        dataSource.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        if(dataSource == null) return 0;
        return dataSource.size();
    }

    public T get(int position){
        // Returns null for a null list or for an index outside [0, size) instead of throwing.
        if(dataSource == null || dataSource.size() == 0 || position >= dataSource.size() || position < 0){
            return null;
        }
        return dataSource.get(position);
    }

    public void add(T item){
        if(dataSource == null ){
            return;
        }
        // Unlike the positional add, this path redraws everything through notifyDataSetChanged.
        insert(dataSource.size(), item);
    }

    public void addAll(List<T> items){
        if(dataSource == null){
            return;
        }
        insert(dataSource.size(), items);
    }

    private void insert(int pos, T item){
        if(dataSource == null){
            return;
        }
        dataSource.add(pos, item);
        notifyDataSetChanged();
    }

    private void insert(int pos, List<T> items){
        if(dataSource == null || items == null || items.size() <= 0){
            return;
        }
        dataSource.addAll(pos, items);
        notifyDataSetChanged();
    }

    public void clearAll(){
        if(dataSource == null){
            return;
        }
        dataSource.clear();
        notifyDataSetChanged();
    }

    public void setDataSource(List<T> dataSource){
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }
}
