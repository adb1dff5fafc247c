/*
 * A key/value pair that can also share a url, reporting back through an untyped ResponseCallback.
 */
package app.view;

import android.content.Context;

import app.net.api.ResponseCallback;

public interface ShareItem {
    String getKey();

    String getValue();

    void shareTo(Context context, String url, ResponseCallback twoParamCallback);
}
