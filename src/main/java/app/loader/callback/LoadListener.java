/*
 * Callbacks for image loading: start, bitmap ready (possibly sampled), or error.
 */
package app.loader.callback;

import android.graphics.Bitmap;

public interface LoadListener {
    void onStart();
    void onImageReady(Bitmap bitmap, boolean isSampled);
    void onError(int errorCode, String message);
}
