/*
 * Integer codes for the role-play screen's states: idle, playing, paused, practising, an item
 * click, and a dialog open while the list plays or during practice.
 */
package co.ixsavan.vieted.screens.learns.roleplay;

public class RolePlayState {
    public static final int STATIC = 0;
    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    public static final int PRACTICE = 3;
    public static final int ITEM_CLICK = 4;
    public static final int DIALOG_SHOW_AND_LIST_PLAYING = 5;
    public static final int DIALOG_SHOW_AND_LIST_PRACTICE = 6;
}
