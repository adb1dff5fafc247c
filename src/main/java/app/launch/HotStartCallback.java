/*
 * Relays the hot-start reply to the ResponseCallback held by its HotStartTask. A non-null body
 * goes to onResponse, while errors, and a null body turned into code -1 with a localized
 * data-error message, go to onFailure. A null callback is skipped.
 */
package app.launch;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.core.AppContext;
import app.network.observer.DataCallback;

public class HotStartCallback extends DataCallback<JsonObject> {

    @Override
    public void onError(int errorCode, String msg, JsonObject data) {
        if (hotStartTask.callback != null) {
            hotStartTask.callback.onFailure(errorCode, msg, data);
        }
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        if (jsonObject == null) {
            onError(-1, AppContext.getApplication().getBaseContext().getString(
                    R.string.data_error), jsonObject);
        } else {
            if (hotStartTask.callback != null) {
                hotStartTask.callback.onResponse(jsonObject);
            }
        }
    }

    public final HotStartTask hotStartTask;

    public HotStartCallback(HotStartTask hotStartTask) {
        super();
        this.hotStartTask = hotStartTask;
    }
}
