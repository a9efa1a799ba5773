/*
 * Child-row view holder for the expandable list; it only passes the row view on to AppViewHolder.
 */
package co.ixsavan.vieted.expandablerecyclerview.viewholders;

import android.view.View;

import co.ixsavan.vieted.adapters.AppViewHolder;

public class ChildViewHolder extends AppViewHolder {

	public ChildViewHolder(View itemView) {
		super(itemView);
	}
}
