/*
 * Sends a login/registration SMS code request for the given mobile number and relays the outcome
 * unchanged to the caller's callback. When the API builder returns null, no request is made and
 * the callback is never invoked.
 */
package app.user.repo;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.api.contract.PortalLoader;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 用户相关
 */
public class SmsCodeRepo implements PortalLoader {

    @Override
    public void loadPortal(String mobile, ResponseCallback<JsonObject> callback) {
        // The LOGIN_REG scene is fixed here, so this path only covers the login and registration
        // code.
        Call<ResponseBody> request = BztApiCall.sendsmsvcode("LOGIN_REG", mobile);
        if (request != null) {
            new SimpleRequest(request, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMsg, data);
                    }
                }
            }).call();
        }

    }

}
