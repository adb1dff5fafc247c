/*
 * Handles SMS verification codes in the LOGIN_REG scope. loadRemote asks the server to send a
 * code, and loadLocal sends a code back to the server to be checked, despite its name. Both pass
 * success and failure to the callback unchanged, including the original error code and data.
 */
package app.user.repo;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.api.contract.DataLoader;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * 验证码仓库：校验与发送。
 */
public class VcodeRepository implements DataLoader {

    /**
     * Looked up through ServiceLocator once, when the repository is created.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    /**
     * The check runs on the server, and its result arrives asynchronously through the callback.
     */
    @Override
    public void loadLocal(String vcode, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> call = BztApiCall.checkVcode("LOGIN_REG", vcode);
        new SimpleRequest(call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                if (callback != null) callback.onResponse(t);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject data) {
                if (callback != null) callback.onFailure(errorCode, errorMessage, data);
            }
        }).call();
    }

    @Override
    public void loadRemote(String extra, ResponseCallback<JsonObject> callback) {
        // When no call can be built, no SMS request is made and the callback is never invoked.
        Call<ResponseBody> call = BztApiCall.sendsmsvcode("LOGIN_REG", extra);
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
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
