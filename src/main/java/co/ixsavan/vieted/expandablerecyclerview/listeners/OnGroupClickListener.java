package co.ixsavan.vieted.expandablerecyclerview.listeners;

import co.ixsavan.vieted.screens.home.entitys.GroupPath;

/**
 * Told when a group row is clicked, with the row's flat adapter position and its group.
 */
public interface OnGroupClickListener {

	boolean onGroupClick(int flatPos, GroupPath group);
}
