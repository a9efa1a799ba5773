/*
 * Declares one no-argument callback, buttonCheckHandler, for implementers to provide.
 */
package co.ixsavan.vieted.screens.learns.vocabset;

public interface OnButtonCheckHandler {

    public void buttonCheckHandler();

}
