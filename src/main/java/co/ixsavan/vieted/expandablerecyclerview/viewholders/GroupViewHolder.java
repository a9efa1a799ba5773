/*
 * Group-row view holder that makes its whole row clickable and reports each click to an
 * OnGroupClickListener. The report carries the adapter position and the GroupPath stored as the
 * row view's tag.
 */
package co.ixsavan.vieted.expandablerecyclerview.viewholders;

import android.view.View;

import co.ixsavan.vieted.adapters.AppViewHolder;
import co.ixsavan.vieted.expandablerecyclerview.listeners.OnGroupClickListener;
import co.ixsavan.vieted.screens.home.entitys.GroupPath;

public abstract class GroupViewHolder extends AppViewHolder implements View.OnClickListener {

	public OnGroupClickListener listener;

	public GroupViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
	}

	public void setOnGroupClickListener(OnGroupClickListener listener) {
		this.listener = listener;
	}

	public void expand() {
	}

	public void collapse() {
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The tag must be a GroupPath or null. Any other tag type throws ClassCastException
			// when the row is clicked.
			listener.onGroupClick(getAdapterPosition(), (GroupPath) itemView.getTag());
		}
	}
}
