/*
 * Counts unread messages, loads user info and quick-start entries, runs the hot-start call, checks
 * gesture-password settings, refreshes the sso token, checks the user and platform version, and
 * keeps the current tab list and position. Flags taken from the launching Intent (fromLogin) and
 * from infoProvider (ssoProviderName) are fixed at construction and decide later branches. Tabs
 * come either from setTabs or from the JSON stored in ConfigStore per login id. firstRun makes
 * isLoggedIn true only on its first call.
 */
package app.user.repo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.baidumap.R;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.task.AsyncTask;
import app.net.model.ResultEvent;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.ui.lock.gesture.GestureSettings;
import app.search.ui.SearchHost;
import app.api.contract.HomeApi;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户相关
 */
public class HomeRepo implements HomeApi {
    public ICommonInfoProvider infoProvider;
    /**
     * True only when the launching Intent carries fromlogin equal to 1; a missing extra or any
     * other value leaves it false.
     */
    public boolean fromLogin = false;// 从登录页面过来
    /**
     * Set to "sso" when infoProvider.isPluginEnabled("sso") is true and otherwise left null, which makes
     * loadMenu skip the token refresh.
     */
    public String ssoProviderName;
    public boolean firstRun = true; // 第一次进入主页
    /**
     * Created lazily by fetchCards and then reused for later calls.
     */
    public AsyncTask executor;

    public HomeRepo(SearchHost host, Intent intent) {
        infoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        Gson gson = new Gson();
        if (intent != null) {
            if (intent.hasExtra("fromlogin")) {
                int fromLoginExtra = intent.getIntExtra("fromlogin", 0);
                fromLogin = 1 == fromLoginExtra;
            }
        }
        if (infoProvider.isPluginEnabled("sso")) {
            ssoProviderName = "sso";
        }
    }

    @Override
    public void fetchHome(ResponseCallback<JsonObject> callback) {
        Call<ResponseBody> undealMessageNum = BztApiCall.getUndealMessageNum();
        // Failures keep the server payload and message but always report code -1.
        new SimpleRequest(undealMessageNum, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(-1, errorMsg, data);
                }
            }
        }).call();
    }

    @Override
    public void loadQuickStart(Context context, ResponseCallback<JsonObject> callback) {
        // When infoProvider.isPluginEnabled("contact") is false, the callback gets null at once instead of user
        // info.
        if (infoProvider.isPluginEnabled("contact")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getUserInfo");
            PageRouter2.getInstance().invoke(context, "contact.provider.serverOperation", params, callback);
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }
    }

    @Override
    public void fetchCards(ResponseCallback<JsonObject> callback) {
        if (executor == null) {
            executor = new AsyncTask();
        }
        // The hot-start request is started from inside a TaskRunner task. The Callable itself
        // returns null, and results reach the caller only through the DataCallback.
        executor.execute(new Callable() {
            @Override
            public Object call() throws Exception {
                SystemApiCall.appHotStart(false).compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // A successful but empty response is turned into an error with code -1 and
                        // the data_error text, so callers never see onResponse(null) here.
                        if (data == null) {
                            onError(-1, AppContext.getApplication().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.data_error), data);
                        } else {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, JsonObject data) {
                        if (callback != null) {
                            callback.onFailure(errorCode, msg, data);
                        }
                    }
                });
                return null;
            }
        }, null);

    }

    /**
     * Returns the position last given to setTabs, or 0 if setTabs was never called.
     */
    @Override
    public int getTabIndex() {
        return tabPosition;
    }

    public List<TabsBean> tabs;
    public int tabPosition = 0;

    @Override
    public void clearCache(ResponseCallback<Void> callback) {
        // infoProvider.setPlatformUrl is given the configured business-rest-url before the gesture check
        // starts.
        infoProvider.setPlatformUrl(ConfigStore.INSTANCE.getString("business-rest-url"));
        Observable<BaseData<JsonObject>> checkEnableGesturePassword = FrameApiCall.checkEnableGesturePassword();
        if (checkEnableGesturePassword != null) {
            checkEnableGesturePassword.compose(RequestTransformer.withRetry(false))
                    .subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            if (data == null) {
                                onError(-1, AppContext.getApplication().getString(R.string.status_data_error), data);
                            } else {
                                // Stores the server flag as "1" or "0"; the payload must contain a
                                // boolean enablegesturepassword entry.
                                GestureSettings.setEnabled(data.get("enablegesturepassword").getAsBoolean() ? "1" : "0");
                                if (callback != null) {
                                    callback.onResponse(null);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg, JsonObject data) {
                            if (callback != null) {
                                callback.onFailure(errorCode, msg, data);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                // When no request could be built, the caller still gets a failure, with code 0, an
                // empty message and an empty object.
                callback.onFailure(0, "", new JsonObject());
            }
        }
    }

    @Override
    public void setTabs(List<TabsBean> tabs, int tabPosition) {
        this.tabs = tabs;
        this.tabPosition = tabPosition;
    }

    @Override
    public List<TabsBean> getTabs() {
        return tabs;
    }

    @Override
    public List<TabsBean> getTabsBean() {
        // Reads the tab list JSON saved in ConfigStore under tab_list_ plus the login id; an empty
        // or null string yields null rather than an empty list.
        String loginId = infoProvider.getUserInfo().optString("loginid");
        String tabJson = ConfigStore.INSTANCE.getString("tab_list_" + loginId);
        if (TextUtils.isEmpty(tabJson)) {
            return null;
        } else {
            JsonElement jsonElement = new JsonParser().parse(tabJson);
            return new Gson().fromJson(jsonElement, new TypeToken<List<TabsBean>>() {
            }.getType());
        }
    }

    @Override
    public void loadMenu(Context context, ResponseCallback callback) {
        // Without an sso provider name the call succeeds at once with null; otherwise refreshToken
        // is sent to that provider's serverOperation.
        if (TextUtils.isEmpty(ssoProviderName)) {
            if (callback != null) {
                callback.onResponse(null);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("method", "refreshToken");
            PageRouter2.getInstance().invoke(context, ssoProviderName, "provider", "serverOperation", params,
                    callback);
        }
    }

    @Override
    public void loadBanner(Context context, ResponseCallback callback) {
        // The user is checked by the displayname field of infoProvider.getUserInfo().
        EmpApiCall.checkUser(infoProvider.getUserInfo().optString("displayname")).compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (callback != null) {
                    int code = data.get("code").getAsInt();
                    String desc = data.get("desc").getAsString();
                    String version;
                    // Version falls back to "0" when the field is absent or not a primitive, such
                    // as a JSON null or an object; e.g. {"version":"2"} stores "2", while
                    // {"version":null} stores "0".
                    if (data.has("version") && data.get("version") instanceof JsonPrimitive) {
                        version = data.get("version").getAsString();
                    } else {
                        version = "0";
                    }

                    // The version is recorded both through infoProvider.setPlatformVersion and in ConfigStore
                    // under key_PlatformVersion before the outcome is reported, so it is saved
                    // even when the check fails.
                    infoProvider.setPlatformVersion(version);
                    ConfigStore.INSTANCE.putString("key_PlatformVersion", version);
                    // Codes 1001, 1002 and 1003 go to onFailure with the server's desc; any other
                    // code, e.g. 0 or 200, is passed on as success.
                    if (code == 1001 || code == 1002 || code == 1003) {
                        callback.onFailure(code, desc, data);
                    } else {
                        callback.onResponse(data);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, JsonObject data) {
                if (callback != null) {
                    // A request error is still reported through onResponse with whatever data came
                    // with it, so the caller cannot tell it apart from success by the callback
                    // alone.
                    callback.onResponse(data);
                }
            }

        });
    }

    @Override
    public boolean isLoggedIn() {
        // The first call after construction returns true and clears the flag, so every later call
        // returns false.
        if (firstRun) {
            firstRun = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isOnline() {
        return fromLogin;
    }

    @Override
    public void fetchQuickStart(ResponseCallback<List<QuickBean>> callback) {
        SystemApiCall.getAppQuickStart().compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (data == null) {
                    onError(-1, AppContext.getApplication().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.data_error), data);
                } else {
                    if (data.has("quicklist")) {
                        // Requires quicklist to be an array when present; a payload without it
                        // changes nothing.
                        JsonElement quicklist = data.get("quicklist").getAsJsonArray();
                        ConfigStore configStore = ConfigStore.INSTANCE;
                        // The new quick list is compared as JSON text with the copy stored under
                        // the loginid_ entry of infoProvider.getUserInfo() plus AppQuickStart. Only a
                        // difference, e.g. stored [] against a non-empty array, triggers the write
                        // and the ResultEvent post, so an unchanged list causes no event.
                        if (!TextUtils.equals(configStore.getString(infoProvider.getUserInfo().optString("loginid_") + "AppQuickStart"), quicklist.toString())) {
                            configStore.putString(infoProvider.getUserInfo().optString("loginid_") + "AppQuickStart", quicklist.toString());
                            EventBus.getDefault().post(new ResultEvent(16642));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, JsonObject data) {
                // Only errors, including the null-payload case above, reach the callback; a
                // successful fetch shows up only through the stored copy and the event.
                if (callback != null) {
                    callback.onFailure(errorCode, msg, data);
                }
            }
        });
    }

}
