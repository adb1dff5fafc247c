/*
 * Declares loading one platform's portal data, given its guid, as a JsonObject.
 */
package app.api.contract;

import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

public interface PortalLoader {

    /**
     * 获取门户信息
     */
    void loadPortal(String platform_guid, ResponseCallback<JsonObject> callback);

}
