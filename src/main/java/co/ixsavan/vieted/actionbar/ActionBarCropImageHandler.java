/*
 * Lets the active page handle the action bar's crop and update buttons.
 */
package co.ixsavan.vieted.actionbar;

public interface ActionBarCropImageHandler {

    void cropImage();

    void updateImage();
}
