/*
 * Sends a change-password request with the old, new and repeated password, and passes the server's
 * answer to the caller's callback unchanged.
 */
package app.user.repo;

import android.content.Context;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.google.gson.JsonObject;

import app.api.contract.SendApi;
import app.net.api.ResponseCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 修改密码仓库。
 */
public class PasswordRepository implements SendApi {

    @Override
    public void send(Context context, String oldPassWord, String newPassWord, String repeatPassWord, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> call = BztApiCall.editPassWord(oldPassWord, newPassWord, repeatPassWord);
        // When no call is built, no request is sent and the callback never fires.
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    // Both outcomes are forwarded only when a callback was supplied. Failures keep
                    // their original code and data.
                    if (callback != null) callback.onResponse(t);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject data) {
                    if (callback != null) callback.onFailure(errorCode, errorMessage, data);
                }
            }).call();
        }
    }

}
