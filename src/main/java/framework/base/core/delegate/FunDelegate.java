package framework.base.core.delegate;

import android.content.Context;

/**
 * Device functions the framework hands to the app's pages.
 */
public interface FunDelegate {

    /**
     * Opens the phone's dialler with number filled in.
     */
    void dial(Context context, String number);
}
