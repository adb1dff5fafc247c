/*
 * Fetches the address book's dimension list from the remote service and caches the parsed result.
 * A request carrying method=getDimensionList goes to the contact provider; on response the
 * "dimensionslist" array is parsed into DimensionBean objects with Gson and stored, then the raw
 * response is passed to the caller's callback. Failures skip parsing and go straight to the
 * callback, and getDimensions reads the last stored list.
 */
package app.main.contact.address;

import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.core.AppContext;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：加载并缓存通讯录维度列表
 */
public class DimensionRepository {
    public final Gson gson = new Gson();
    /**
     * Starts empty and is replaced on each parsed response; if parsing throws, the previous list
     * stays. A response without "dimensionslist" makes getAsJsonArray give null, and Gson then
     * returns null, so this can become null.
     */
    public List<DimensionBean> dimensions = new ArrayList<>();
    public void loadDimensions(ResponseCallback<JsonObject> callback) {
        // Capacity 1 fits the single method entry.
        Map<String, String> param = new HashMap<>(1);
        param.put("method", "getDimensionList");
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    dimensions = gson.fromJson(response.getAsJsonArray("dimensionslist"), new TypeToken<List<DimensionBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Called whether or not parsing succeeded and with the raw JSON, so callers read
                // the parsed list through getDimensions; a null callback is allowed.
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(int code, String message, JsonObject error) {
                if (callback != null) {
                    callback.onFailure(code, message, error);
                }
            }
        });
    }

    /**
     * Returns the cached list itself, so callers share and can change the stored instance.
     */
    public List<DimensionBean> getDimensions() {
        return dimensions;
    }
}
