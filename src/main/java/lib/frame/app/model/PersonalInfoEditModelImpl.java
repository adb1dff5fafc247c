/*
 * Edits one personal-info field whose name and old value arrive as the Intent extras "key" and
 * "text". saveValue sends updatePersonalInfo through the contact provider, using that field name
 * as the parameter key, so the request carries exactly one changed field.
 */
package lib.frame.app.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import lib.frame.app.contract.PersonalInfoEditModel;

/**
 * 个人信息编辑数据：编辑的字段名（key）和原值（text）来自页面参数，保存经通讯录插件提交
 */
public class PersonalInfoEditModelImpl implements PersonalInfoEditModel {
    private final String key;
    private final String value;

    public PersonalInfoEditModelImpl(Intent intent) {
        key = intent.getStringExtra("key");
        // Both are null when the extra is absent. value is never updated after a save, so getValue
        // keeps returning the original text.
        value = intent.getStringExtra("text");
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void saveValue(Context context, String value, ResponseCallback<JsonElement> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "updatePersonalInfo");
        // The new value goes under the field's own name, e.g. key "mobile" and value "123" give
        // {method=updatePersonalInfo, mobile=123}. Here value means the parameter, which shadows
        // the field.
        param.put(key, value);
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // callback may be null. The request is still sent, and its result is then dropped.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, response);
                }
            }
        });
    }
}
