/*
 * Callback that receives the position of a clicked list item.
 */
package co.ixsavan.vieted.screens.learns.roleplay;

public interface OnItemClickListener {
    void itemClick(int position);
}
