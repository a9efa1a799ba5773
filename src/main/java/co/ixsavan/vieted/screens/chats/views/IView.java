/*
 * Marker type for views bound to a Presenter; it declares no methods.
 */
package co.ixsavan.vieted.screens.chats.views;

public interface IView {
}
