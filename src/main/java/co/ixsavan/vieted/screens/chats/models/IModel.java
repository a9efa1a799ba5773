/*
 * Contract for screen models that a presenter releases through destroy().
 */
package co.ixsavan.vieted.screens.chats.models;

public interface IModel {
    void destroy();
}
