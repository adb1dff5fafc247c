/*
 * Fetches the current person's details through the page router and caches the mobile number in
 * ConfigStore, keyed by login id.
 */
package app.user.repo;

import com.google.gson.JsonObject;

import app.api.contract.ViewMarker;
import app.core.AppContext;
import app.core.ConfigStore;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息加载器：负责获取人员手机号等用户信息。
 */
public class PersonalInfoLoader implements ViewMarker {

    /**
     * Construction starts the request at once, so creating an instance is enough to refresh the
     * cached number.
     */
    public PersonalInfoLoader() {
        loadPersonalInfo();
    }

    /**
     * 获取个人手机号并缓存。
     */
    public void loadPersonalInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getPersonalDetailInfo"); //人员详细信息
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject t) {
                // Missing fields become empty strings. Login id "u1" with mobile "m" is stored
                // under "u1_mobile", while a missing login id stores under "_mobile".
                String accountId = t.has("loginid") ? t.get("loginid").getAsString() : "";
                String mobile = t.has("mobile") ? t.get("mobile").getAsString() : "";
                ConfigStore.INSTANCE.putString(accountId + "_mobile", mobile);
            }

            // Failures are ignored and nothing is written.
            @Override
            public void onFailure(int errorCode, String errorMessage, JsonObject data) {
            }
        });
    }

}
