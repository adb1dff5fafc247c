/*
 * Supplies the choose-person screen with departments and people by calling the contact provider's
 * server operation and converting its JSON into OUBean objects. Server pages and the star-user
 * list go straight through toOUBean. The local path reads the whole organization saved under
 * contact_organization in ConfigStore and uses children to keep only the direct sub-departments
 * and members of one ouguid. When nothing is saved yet, it asks the provider to synchronise first
 * and filters the sync response the same way. Failures are passed on unchanged to the caller's
 * callback.
 */
package lib.core.app.widget.chooseperson.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import app.core.ConfigStore;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import lib.core.app.widget.chooseperson.contract.ChoosePersonModel;

/**
 * 选人数据：通过 contact.provider 取组织、人员和星标联系人
 */
public class PreferenceHelper implements ChoosePersonModel {

    /**
     * Used only as the caller context for each provider invoke.
     */
    private final Context context;
    private final Gson gson = new Gson();

    public PreferenceHelper(Context context) {
        this.context = context;
    }

    @Override
    public void loadOUData(String ouguid, String dimensionguid, int pageIndex, ResponseCallback<OUBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOuAndUserList");
        // Null ids are sent as empty strings. The interface defines an empty ouguid as the
        // dimension's top-level departments.
        params.put("ouguid", ouguid == null ? "" : ouguid);
        params.put("dimensionguid", dimensionguid == null ? "" : dimensionguid);
        // Sent as decimal text, e.g. page 2 becomes "2".
        params.put("currentpageindex", String.valueOf(pageIndex));
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                callback.onResponse(toOUBean(response));
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                callback.onFailure(code, message, data);
            }
        });
    }

    @Override
    public void loadOUDataLocal(int pageIndex, String ouguid, ResponseCallback<OUBean> callback) {
        // A non-empty saved organization is used without any request, so the saved copy is served
        // until something replaces it.
        String saved = ConfigStore.INSTANCE.getString("contact_organization");
        if (!TextUtils.isEmpty(saved)) {
            // The saved text must parse as a JSON object. Otherwise the parse throws out of this
            // method instead of reaching onFailure.
            callback.onResponse(children(JsonParser.parseString(saved).getAsJsonObject(), ouguid));
            return;
        }
        // 本地还没有组织数据：先同步（contact.provider 保存到 contact_organization），再取
        Map<String, String> params = new HashMap<>();
        params.put("method", "synOrganization");
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The sync response itself is filtered here. A null response is passed on as null,
                // not as an empty OUBean.
                callback.onResponse(response == null ? null : children(response, ouguid));
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                callback.onFailure(code, message, data);
            }
        });
    }

    @Override
    public void loadStarUsers(ResponseCallback<OUBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "starUserList");
        PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                callback.onResponse(toOUBean(response));
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                callback.onFailure(code, message, data);
            }
        });
    }

    /**
     * Builds a flat OUBean from a response. Each element of oulist is parsed into an OUBean and
     * each element of userlist into a UserBean, and they are added in order. A missing key or a
     * non-array value adds nothing to that list. A null response gives null.
     */
    private OUBean toOUBean(JsonObject response) {
        if (response == null) {
            return null;
        }
        OUBean bean = new OUBean();
        if (response.has("oulist") && response.get("oulist").isJsonArray()) {
            for (JsonElement ou : response.getAsJsonArray("oulist")) {
                bean.oulist.add(gson.fromJson(ou, OUBean.class));
            }
        }
        if (response.has("userlist") && response.get("userlist").isJsonArray()) {
            for (JsonElement user : response.getAsJsonArray("userlist")) {
                bean.userlist.add(gson.fromJson(user, UserBean.class));
            }
        }
        return bean;
    }

    /**
     * 从整个组织中取 ouguid 的直属部门和人员（ouguid 为空取顶级部门）
     */
    private OUBean children(JsonObject organization, String ouguid) {
        // A null ouguid counts as the empty string, which selects the top-level departments.
        String parent = ouguid == null ? "" : ouguid;
        // organization must be non-null, or toOUBean returns null and all.oulist throws. Both
        // callers pass a non-null object.
        OUBean all = toOUBean(organization);
        OUBean bean = new OUBean();
        for (OUBean ou : all.oulist) {
            // A department with a null parentouguid is treated as top-level. E.g. with ouguid
            // null, departments whose parentouguid is null or "" are kept and those whose parent
            // is "A" are dropped.
            if (TextUtils.equals(ou.parentouguid == null ? "" : ou.parentouguid, parent)) {
                bean.oulist.add(ou);
            }
        }
        for (UserBean user : all.userlist) {
            // People match only under a real department. For an empty parent no users are
            // returned, even users whose ouguid is empty.
            if (!parent.isEmpty() && TextUtils.equals(user.ouguid, parent)) {
                bean.userlist.add(user);
            }
        }
        return bean;
    }
}
