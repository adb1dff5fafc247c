/*
 * Wraps the portal REST calls in two styles. fetchHome, fetchCardData, reportLocation and
 * fetchUserInfo push results to a ResponseCallback. fetchPortals and fetchCards instead return
 * Observables that are mapped through ResponseMapper and subscribed on the io scheduler. These two
 * parse JSON with gson and also store the parsed list in portals or cards. The callback methods
 * send nothing and never call back when their request builder returns null.
 */
package app.user.repo;

import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.project.bean.UserInfoBean;
import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.api.contract.HomeRepository;
import app.core.ConfigStore;
import app.launch.BaseRepository;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.network.observer.ResponseMapper;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页/门户仓库：对接门户与卡片加载能力。
 */
public class PortalRepository extends BaseRepository implements HomeRepository {

    /**
     * Requests the tab list. If no Observable is built, the callback is never invoked. Success and
     * error pass through unchanged.
     */
    @Override
    public void fetchHome(ResponseCallback<JsonObject> callback) {
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getTabList();
        if (observable == null) return;
        observable.compose(RequestTransformer.defaultTransformer()).subscribe(
                new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        if (callback != null) callback.onResponse(result);
                    }

                    @Override
                    public void onError(int code, String message, JsonObject errorData) {
                        if (callback != null) callback.onFailure(code, message, errorData);
                    }
                });
    }

    /**
     * Writes the raw portal array to ConfigStore under portal_cache_info before parsing, so the
     * cache is updated even if parsing then fails. A missing "portal" key or a non-array value
     * throws inside handleCustomData.
     */
    @Override
    public Observable<List<PortalBean>> fetchPortals(String portalGuid, String portalCJIndexString) {
        return SystemApiCall.getPortal(portalGuid, portalCJIndexString)
                .compose(new ResponseMapper<JsonObject, List<PortalBean>>() {
                    @Override
                    public List<PortalBean> handleCustomData(JsonObject act) throws Exception {
                        JsonElement portaljson = act.get("portal").getAsJsonArray();
                        ConfigStore.INSTANCE.putString("portal_cache_info", portaljson.toString());
                        portals = gson.fromJson(portaljson,
                                new TypeToken<List<PortalBean>>() {
                                }.getType());
                        return portals;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns null rather than an Observable when no request can be built, so callers must check
     * for it. The emitted pair holds the card list and whether an order button is shown.
     */
    @Override
    public Observable<Pair<List<CardDetailBean>, Boolean>> fetchCards(String portalGuid, String portalCJIndexString) {
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getCardByProtalGuid(portalGuid, portalCJIndexString);
        if (observable == null) return null;
        return observable.compose(new ResponseMapper<JsonObject, Pair<List<CardDetailBean>, Boolean>>() {
            @Override
            public Pair<List<CardDetailBean>, Boolean> handleCustomData(JsonObject act) {
                // A deleted portal (portalDel "1") takes precedence over everything else and gives
                // an empty list with a null flag rather than false.
                if (act.has("portalDel")
                        && TextUtils.equals(act.get("portalDel").getAsString(), "1")) {
                    return new Pair<>(new ArrayList<>(), null);
                } else if (act.has("cardlist") && act.has("hasorderbtn")) {
                    JsonArray cardlist = act.get("cardlist").getAsJsonArray();
                    // Only the exact string "1" means true; "0", "true" or anything else gives
                    // false.
                    boolean hasOrderBtn = TextUtils.equals(act.get("hasorderbtn").getAsString(), "1");
                    try {
                        cards = gson.fromJson(cardlist, new TypeToken<List<CardDetailBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        cards = null;
                    }
                    // Both a parse failure and a JSON null end here, so this branch always carries
                    // a non-null list.
                    if (cards == null) {
                        cards = new ArrayList<>();
                    }
                    return new Pair<>(cards, hasOrderBtn);
                }
                // When the portal is neither deleted nor carrying both keys, the mapper yields
                // null.
                return null;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Failure reports drop the original code and data: the callback gets -1, the message and null.
     */
    @Override
    public void fetchCardData(String orgname, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> call = BztApiCall.selectplatform(orgname);
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    if (callback != null) callback.onResponse(t);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject data) {
                    if (callback != null) callback.onFailure(-1, errorMessage, null);
                }
            }).call();
        }
    }

    /**
     * Sends the x and y coordinates to the platform lookup. Failures arrive as -1 with only the
     * message kept.
     */
    @Override
    public void reportLocation(double x, double y, ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> call = BztApiCall.getplatform(x, y);
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject t) {
                    if (callback != null) callback.onResponse(t);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject data) {
                    if (callback != null) callback.onFailure(-1, errorMessage, null);
                }
            }).call();
        }
    }

    /**
     * Loads the main-page user info as a UserInfoBean. Failures are forwarded as -1 with null
     * data.
     */
    @Override
    public void fetchUserInfo(ResponseCallback<UserInfoBean> callback) {
        Call<ResponseBody> call = BztApiCall.getMainpageInfo();
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<UserInfoBean>() {
                @Override
                public void onResponse(UserInfoBean t) {
                    if (callback != null) callback.onResponse(t);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject data) {
                    if (callback != null) callback.onFailure(-1, errorMessage, null);
                }
            }).call();
        }
    }

}
