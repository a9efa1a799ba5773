package co.ixsavan.vieted.expandablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import co.ixsavan.vieted.entities.HomeIntro;
import co.ixsavan.vieted.entities.Path;
import co.ixsavan.vieted.entities.Title;
import co.ixsavan.vieted.expandablerecyclerview.listeners.OnGroupClickListener;
import co.ixsavan.vieted.expandablerecyclerview.viewholders.ChildViewHolder;
import co.ixsavan.vieted.expandablerecyclerview.viewholders.GroupViewHolder;
import co.ixsavan.vieted.screens.home.entitys.GroupPath;

/**
 * Lays the groups out flat: each group row is followed by its children while it is expanded.
 * Every group starts collapsed. Children of a group are read from its children list and counted
 * by its itemCount.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Row types: a group row, and for child rows one per item class (3 a Path, 4 a HomeIntro, 5 a
	 * Title) or 1 for anything else.
	 */
	private static final int TYPE_CHILD = 1;
	private static final int TYPE_GROUP = 2;
	private static final int TYPE_PATH = 3;
	private static final int TYPE_HOME_INTRO = 4;
	private static final int TYPE_TITLE = 5;

	/**
	 * Payload of a group row's change, so the same holder is rebound and animates its indicator.
	 */
	private static final Object PAYLOAD_EXPAND = new Object();

	protected List<GroupPath> groups;
	private final Set<GroupPath> expandedGroups = new HashSet<>();
	private OnGroupClickListener onGroupClickListener;

	public ExpandableRecyclerViewAdapter(List<GroupPath> groups) {
		this.groups = groups;
	}

	public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

	public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, GroupPath group);

	public abstract void onBindChildViewHolder(CVH holder, int flatPosition, GroupPath group, int childIndex);

	/**
	 * Each group row gets the listener when it is bound.
	 */
	public void setOnGroupClickListener(OnGroupClickListener listener) {
		this.onGroupClickListener = listener;
	}

	/**
	 * Shows the group's children below it. Does nothing when it is already expanded or is not one
	 * of this adapter's groups.
	 */
	public void expandGroup(GroupPath group) {
		int flatPos = getGroupFlatPosition(group);
		if (flatPos < 0 || expandedGroups.contains(group)) return;
		expandedGroups.add(group);
		notifyItemChanged(flatPos, PAYLOAD_EXPAND);
		if (group.getItemCount() > 0) {
			notifyItemRangeInserted(flatPos + 1, group.getItemCount());
		}
	}

	/**
	 * Removes the group's children from the list. Does nothing when it is already collapsed.
	 */
	public void collapseGroup(GroupPath group) {
		int flatPos = getGroupFlatPosition(group);
		if (flatPos < 0 || !expandedGroups.contains(group)) return;
		expandedGroups.remove(group);
		notifyItemChanged(flatPos, PAYLOAD_EXPAND);
		if (group.getItemCount() > 0) {
			notifyItemRangeRemoved(flatPos + 1, group.getItemCount());
		}
	}

	@Override
	public int getItemCount() {
		int count = 0;
		for (GroupPath group : groups) {
			count += getRowCount(group);
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int[] groupAndChild = unflatten(position);
		if (groupAndChild[1] < 0) return TYPE_GROUP;
		Object item = groups.get(groupAndChild[0]).getChildren().get(groupAndChild[1]);
		if (item instanceof Path) return TYPE_PATH;
		if (item instanceof HomeIntro) return TYPE_HOME_INTRO;
		if (item instanceof Title) return TYPE_TITLE;
		return TYPE_CHILD;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_GROUP) {
			return onCreateGroupViewHolder(parent, viewType);
		}
		return onCreateChildViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int[] groupAndChild = unflatten(position);
		GroupPath group = groups.get(groupAndChild[0]);
		if (groupAndChild[1] < 0) {
			GVH groupHolder = (GVH) holder;
			groupHolder.setOnGroupClickListener(onGroupClickListener);
			onBindGroupViewHolder(groupHolder, position, group);
			if (expandedGroups.contains(group)) {
				groupHolder.expand();
			} else {
				groupHolder.collapse();
			}
		} else {
			onBindChildViewHolder((CVH) holder, position, group, groupAndChild[1]);
		}
	}

	private int getRowCount(GroupPath group) {
		return 1 + (expandedGroups.contains(group) ? group.getItemCount() : 0);
	}

	/**
	 * The flat position of the group's own row, or -1 when it is not one of the groups.
	 */
	private int getGroupFlatPosition(GroupPath group) {
		int flatPos = 0;
		for (GroupPath g : groups) {
			if (g == group) return flatPos;
			flatPos += getRowCount(g);
		}
		return -1;
	}

	/**
	 * Maps a flat position to {group index, child index}; the child index is -1 on a group row.
	 */
	private int[] unflatten(int position) {
		int remaining = position;
		for (int i = 0; i < groups.size(); i++) {
			int rows = getRowCount(groups.get(i));
			if (remaining < rows) {
				return new int[]{i, remaining - 1};
			}
			remaining -= rows;
		}
		throw new IndexOutOfBoundsException("No row at position " + position);
	}
}
