/*
 * Relays an SMS-based password change: searchUsers passes its three arguments to
 * SystemApiCall.changePasswordBySms and forwards the error or success body to the callback.
 */
package app.launch;

import com.quaralia.app.restapi.SystemApiCall;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.view.SearchCallback;

public class PasswordApiImpl implements SearchCallback {


    @Override
    public void searchUsers(String opinionType, String newPassword, String type, ResponseCallback<JsonObject> callback) {
        SystemApiCall.changePasswordBySms(opinionType, newPassword, type)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(code, message, data);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        // A null success body is passed on as onResponse(null), not turned into a
                        // -1 failure as in the other handlers here.
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }
                });
    }
}
