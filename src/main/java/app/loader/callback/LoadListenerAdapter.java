/*
 * Base LoadListener with an empty onStart, so subclasses implement only onImageReady and onError.
 */
package app.loader.callback;

public abstract class LoadListenerAdapter implements LoadListener {
    @Override
    public void onStart() {
    }

}
