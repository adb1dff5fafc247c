/*
 * Organization unit loads report through raw ResponseCallbacks, except selectOU, which uses a
 * JsonObject callback. loadChildOU takes an int and searchOU a String under the same parameter
 * name. The getters return string-map lists.
 */
package app.view;

import app.net.api.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public interface OrganizationPresenter {
    void loadRootOU(ResponseCallback callback);

    void loadChildOU(int clientOUArr, ResponseCallback callback);

    void searchOU(String clientOUArr, ResponseCallback callback);

    void selectOU(int flag, Map<String, String> data, final ResponseCallback<JsonObject> callback);

    List<Map<String, String>> getParentOUList();

    List<Map<String, String>> getSelectedOU();
}
