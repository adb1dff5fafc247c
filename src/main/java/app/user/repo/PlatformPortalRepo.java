/*
 * Loads the tab configuration, the platforms near a location, a platform selection and the portal
 * list of a platform. Each method builds an API request and forwards its result to a
 * caller-supplied callback. Every method does nothing when its builder returns null, so the
 * callback then never fires. The platform and portal failure paths drop the server's code and
 * payload, always reporting -1 with null data. fetchPortals also keeps the last parsed portal list
 * in portalList, reusing one shared Gson instance.
 */
package app.user.repo;

import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.project.bean.PlatformBean;
import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.BaseObserver;
import app.network.observer.DataCallback;
import app.network.observer.ResponseMapper;
import app.launch.PortalRepository;
import app.api.contract.PlatformApi;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 切换前置库、入口
 */
public class PlatformPortalRepo implements PlatformApi {
    /**
     * Overwritten by every successful fetchPortals parse; null until the first one.
     */
    public List<PortalBean> portalList;
    public final Gson gson = new Gson();

    @Override
    public void fetchConfig(ResponseCallback<JsonObject> callback) {
        // The raw config object is handed back unchanged on success, and errors keep their
        // original code, message and data.
        Observable<BaseData<JsonObject>> config = SystemApiCall.getTabList();
        if (config != null) {
            config.compose(RequestTransformer.defaultTransformer())
                    .subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onError(int errorCode, String msg, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(errorCode, msg, data);
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject data) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }
                    });
        }
    }

    @Override
    public void fetchPlatforms(final double latitude, final double longitude, ResponseCallback<List<PlatformBean>> callback) {
        Call<ResponseBody> platforms = BztApiCall.getnearestplatforms(longitude, latitude, 5);
        if(platforms != null){
            new SimpleRequest(platforms, new ResponseCallback<List<PlatformBean>>() {
                @Override
                public void onResponse(List<PlatformBean> data) {
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    if (callback != null) {
                        // The original errorCode and data are dropped, so callers only see the
                        // message and cannot branch on the server code.
                        callback.onFailure(-1, errorMsg, null);
                    }
                }
            }).call();
        }
    }

    @Override
    public void submitForm(int type, String platformId, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> selectplatform = BztApiCall.selectplatform(platformId);
        if (selectplatform != null) {
            new SimpleRequest(selectplatform, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                    if (callback != null) {
                        // Success data is relayed as is, while failure is reduced to -1 plus the
                        // message, as in fetchPlatforms.
                        callback.onFailure(-1, errorMsg, null);
                    }
                }
            }).call();
        }
    }

    @Override
    public void fetchPortals(String platformId, ResponseCallback<List<PortalBean>> callback) {
        Observable<BaseData<JsonObject>> portal = SystemApiCall.getPortal(platformId, PortalRepository.nullString);
        if (portal != null) {
            portal.compose(new ResponseMapper<JsonObject, List<PortalBean>>() {
                @Override
                public List<PortalBean> handleCustomData(JsonObject data) {
                    // Expects the payload to hold a portal array; Gson converts its elements into
                    // PortalBean objects through a TypeToken so the generic element type survives
                    // erasure.
                    JsonArray jsonArray = data.get("portal").getAsJsonArray();
                    // Storing into the field before returning lets other code read the latest list
                    // after the callback; a later call replaces it.
                    portalList = gson.fromJson(jsonArray, new TypeToken<List<PortalBean>>() {
                    }.getType());
                    return portalList;
                }
            }).subscribe(new BaseObserver<List<PortalBean>>() {
                @Override
                public void onSuccess(List<PortalBean> data) {
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }

                @Override
                public void onError(int errorCode, String message, JsonObject data) {
                    if (callback != null) {
                        // Failures are reported as -1 with the message only, matching the other
                        // platform calls.
                        callback.onFailure(-1, message, null);
                    }
                }
            });
        }
    }
}
