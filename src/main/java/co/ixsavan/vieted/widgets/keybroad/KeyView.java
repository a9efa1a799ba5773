/*
 * Tokens that special keys send through KeyListener in place of literal text.
 */
package co.ixsavan.vieted.widgets.keybroad;

public interface KeyView {
    String ENTER = "enter";
    String DELETE = "delete";
    String SPACE = "space";
}
