/*
 * Holds a child row of the home expandable list, adding nothing to the base holder.
 */
package co.ixsavan.vieted.screens.home.views;

import android.view.View;

import co.ixsavan.vieted.expandablerecyclerview.viewholders.ChildViewHolder;

public class XChildViewHolder extends ChildViewHolder {
  public XChildViewHolder(View itemView) {
    super(itemView);
  }
}
