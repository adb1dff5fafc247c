package platform.base.ui.callback.record;

/**
 * Told when a voice signature is recorded: the file and its length in seconds.
 */
public interface SignCallback {
    void finish(String savePath, int signType);
}
