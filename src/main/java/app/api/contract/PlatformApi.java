/*
 * Declares platform calls: deployment configuration, the platforms for a coordinate pair, the
 * portals for one platform guid, and form submission with a version number. Platform and portal
 * lists arrive already typed as bean lists.
 */
package app.api.contract;

import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.project.bean.PlatformBean;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;

import java.util.List;

public interface PlatformApi {
    /**
     * 获取部署信息配置
     */
    void fetchConfig(ResponseCallback<JsonObject> callback);

    /**
     * 获取用户部署的平台列表
     */
    void fetchPlatforms(double x, double y, ResponseCallback<List<PlatformBean>> callback);

    /**
     * 获取门户信息
     */
    void fetchPortals(String platform_guid, ResponseCallback<List<PortalBean>> callback);

    /**
     * 表单提交
     */
    void submitForm(int version, String jsoForm, ResponseCallback<JsonObject> callback);
}
