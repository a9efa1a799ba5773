/*
 * Gives empty start, cancel and error callbacks, so subclasses need implement only
 * onLoadingComplete.
 */
package co.ixsavan.vieted.imageloader;

public abstract class ImageLoadCompeleteListener implements ImageLoadingListener {

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onLoadingCancel() {

    }

    @Override
    public void onLoadingError() {

    }

}
