/*
 * Callbacks for an image load's start, cancel and error, and for its completion with the loaded
 * Bitmap.
 */
package co.ixsavan.vieted.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadingListener {
    void onLoadingStart();

    void onLoadingCancel();

    void onLoadingError();

    void onLoadingComplete(Bitmap bitmap);
}
