/*
 * Changes the user's password: the old and new passwords are both encrypted with Encryptor and
 * sent to the edit-password API with a leading "1" argument, and the server's reply is relayed
 * unchanged to the callback.
 */
package app.user.repo;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.api.contract.LoginApi;
import app.security.Encryptor;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 用户相关
 */
public class PasswordRepo implements LoginApi {

    @Override
    public void login(String oldPwd, String newPwd, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> editPassWord = null;
        // If encryption throws, the exception is only printed and the request stays null, so the
        // callback is never called.
        try {
            editPassWord = BztApiCall.editPassWord("1",
                            Encryptor.encrypt(oldPwd)
                    , Encryptor.encrypt(newPwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null also covers a builder that returned null.
        if (editPassWord != null) {
            new SimpleRequest(editPassWord, new ResponseCallback<JsonObject>() {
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
