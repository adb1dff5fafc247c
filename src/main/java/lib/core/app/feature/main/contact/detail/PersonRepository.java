/*
 * Fetches one person's detail through the contact provider's server operation and keeps the parsed
 * result for later reads. loadDetail builds the request parameters, and on success parses the
 * response into a ContactPeopleDetailBean before handing the raw JSON on to the caller.
 */
package lib.core.app.feature.main.contact.detail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;

import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

/**
 * 人员详情：contact.provider 的 getPersonalDetailInfo，结果解析后由 getDetail 取得
 */
public class PersonRepository {

    private final Gson gson = new Gson();
    /**
     * Null until a response arrives. A null response resets it to null, and a failure leaves the
     * previous value unchanged.
     */
    private ContactPeopleDetailBean detail;

    public void loadDetail(String userguid, String sequenceid, String dimensionguid, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getPersonalDetailInfo");
        // userguid is always sent, as an empty string when null. The other two ids are sent only
        // when they are non-empty.
        params.put("userguid", userguid == null ? "" : userguid);
        if (!TextUtils.isEmpty(sequenceid)) {
            params.put("sequenceid", sequenceid);
        }
        if (!TextUtils.isEmpty(dimensionguid)) {
            params.put("dimensionguid", dimensionguid);
        }
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Parsed before the caller's callback runs, so getDetail already returns this
                // response's detail inside callback.onResponse.
                detail = response == null ? null : gson.fromJson(response, ContactPeopleDetailBean.class);
                callback.onResponse(response);
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                callback.onFailure(code, message, data);
            }
        });
    }

    public ContactPeopleDetailBean getDetail() {
        return detail;
    }
}
