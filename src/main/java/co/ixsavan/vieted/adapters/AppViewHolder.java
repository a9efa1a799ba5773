/*
 * A bare RecyclerView holder that only keeps the item view passed in.
 */
package co.ixsavan.vieted.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public AppViewHolder(View view) {
        super(view);
    }
}
