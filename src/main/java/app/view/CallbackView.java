/*
 * Two calls that each hand over a raw ResponseCallback, one for failure and one for success.
 */
package app.view;

import app.net.api.ResponseCallback;

/**
 * info ：加载数据接口
 */
public interface CallbackView {
    void onFailCallback(ResponseCallback callback);

    void onSuccessCallback(ResponseCallback callback);
}
