/*
 * Receives a pressed key's text, or one of the KeyView tokens.
 */
package co.ixsavan.vieted.widgets.keybroad;

public interface KeyListener {
    void onKey(String text);
}
