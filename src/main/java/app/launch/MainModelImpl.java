/*
 * Backs the main screen by fetching the tab list, the gesture-lock flag, the quick-start list,
 * notices and user checks from the server, storing some results in LocalCache or ConfigStore under
 * per-user keys, and reporting back through ResponseCallback. Other operations are sent by name
 * through PageRouter2 to a contact, single-sign-on or IM provider chosen at run time. The instance
 * also keeps the chosen tab list and position, a first-run flag and whether it was opened from
 * login, set in the constructor or by later calls. Each network reply arrives in an anonymous
 * DataCallback that skips a null caller callback before replying.
 */
package app.launch;

import com.quaralia.app.R;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observable;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import app.view.MainModel;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.task.AsyncTask;
import app.search.ui.SearchHost;
import app.util.UserSession;
import app.net.model.ResultEvent;
import app.service.ServiceLocator;
import app.platform.main.storage.cache.LocalCache;
import app.plugin.PageRouter2;
import app.ui.lock.gesture.GestureSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面业务逻辑实现类
 **/

public class MainModelImpl implements MainModel {
    /**
     * Tab list supplied by setTabs; getTabList returns this same reference, and it stays null
     * until setTabs is called.
     */
    public List<TabsBean> tabs;
    /**
     * Selected tab position, written only by selectTab with a non-zero value and read back by
     * getTabCount.
     */
    public int tabPosition = 0;

    /**
     * Looked up once when the instance is created and reused for the user info, plugin checks and
     * platform settings below.
     */
    public ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    //首次进入
    public boolean fromLogin = false;
    //第一次打开应用
    public boolean firstRun = true;

    //上次登录用户登录方式
    public String loginMode;

    /**
     * fromLogin becomes true only when the intent carries the extra "fromlogin" with value 1; a
     * null intent, a missing extra or any other value leaves it false. loginMode is set to "sso"
     * only when that plugin is enabled, otherwise it stays null and openApp skips the token
     * refresh.
     */
    public MainModelImpl(SearchHost view, Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("fromlogin")) {
                fromLogin = 1 == intent.getIntExtra("fromlogin", 0);
            }
        }
        //登录成功后返回的登录形式
        if (infoProvider.isPluginEnabled("sso")) {
            loginMode = "sso";
        }
    }

    @Override
    public void loadPortal(final ResponseCallback<Void> callback) {
        // On success the "tablist" element is cached under "tab_list_" plus the user's loginid,
        // for example "tab_list_u01", so a later failed request can still fall back on it.
        SystemApiCall.getTabList().compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("tablist")) {
                    LocalCache.put("tab_list_" + infoProvider.getUserInfo().optString("loginid"), jsonObject.get("tablist"));
                }
                if (callback != null) {
                    // Nothing is passed on; the result lives only in the cache entry written
                    // above.
                    callback.onResponse(null);
                }
            }

            @Override
            public void onError(int errorCode, String msg, JsonObject data) {
                if (callback != null) {
                    // A failed request counts as a failure only when no tab list was cached
                    // earlier for this user; otherwise the caller gets a normal response and the
                    // older cached entry stays in place.
                    if (LocalCache.isEmpty("tab_list_" + infoProvider.getUserInfo().optString("loginid"))) {
                        callback.onFailure(errorCode, null, null);
                    } else {
                        callback.onResponse(null);
                    }
                }
            }
        });
    }


    @Override
    public void loadAppList(final Context activity, final ResponseCallback<JsonObject> callback) {
        // Without the contact plugin the caller gets an immediate null response; with it, a
        // "getuserinfo" request goes to the contact provider by path and that provider answers the
        // callback directly.
        if (!infoProvider.isPluginEnabled("contact")) {
            if (callback != null) {
                callback.onResponse(null);
            }
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("method", "getuserinfo");
            PageRouter2.getInstance().invoke(activity, "contact.provider.serverOperation", param, callback);

        }
    }

    @Override
    public void loadQuickStart(ResponseCallback<JsonObject> callback) {
        // The runner is created on first use and reused for later calls; each call hands it a
        // fresh HotStartTask carrying this callback.
        if (null == taskRunner) {
            taskRunner = new AsyncTask();
        }
        taskRunner.execute(new HotStartTask(this, callback), null);
    }


    @Override
    public void loadTabs(final ResponseCallback<Void> callback) {
        //刷新配置
        infoProvider.setPlatformUrl(ConfigStore.INSTANCE.getString("business-rest-url"));
        //刷新手势锁开关状态
        Observable<BaseData<JsonObject>> observable = FrameApiCall.checkEnableGesturePassword();

        // A null request object means no call can be made; the caller then gets onFailure with
        // code 0, an empty message and an empty JsonObject.
        if (null != observable) {
            observable.compose(RequestTransformer.withRetry(false)).subscribe(new DataCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject == null) {
                        // A null body is routed into onError with a localized data-status message,
                        // so the caller sees onFailure rather than a success.
                        onError(-1, AppContext.getApplication().getBaseContext().getString(
                                R.string.status_data_error), jsonObject);
                    } else {
                        // The boolean field is stored as the string "1" for enabled or "0" for
                        // disabled, so true becomes "1".
                        String gestureFlag = jsonObject.get("enablegesturepassword").getAsBoolean() ? "1" : "0";
                        GestureSettings.setEnabled(gestureFlag);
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
                callback.onFailure(0, "", new JsonObject());
            }
        }
    }

    @Override
    public void setTabs(List<TabsBean> tabs, int position) {
        this.tabs = tabs;
        // The position goes through selectTab, so a position of 0 does not overwrite the stored
        // one.
        selectTab(position);
    }

    @Override
    public List<TabsBean> getTabList() {
        return tabs;
    }

    @Override
    public List<TabsBean> getTabsBean() {
        // Reads the per-user "tab_list_" entry from ConfigStore as a JSON array of TabsBean; an
        // empty or missing entry yields null.
        String loginId = infoProvider.getUserInfo().optString("loginid");
        String savedTabs = ConfigStore.INSTANCE.getString("tab_list_" + loginId);
        if (!TextUtils.isEmpty(savedTabs)) {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(savedTabs);
            Gson gson = new Gson();
            List<TabsBean> list = gson.fromJson(jsonElement, new TypeToken<List<TabsBean>>() {
            }.getType());
            if (list != null) {
                // The list is cut from the end down to maxTabCount entries, so seven saved tabs
                // become the first five when the limit is 5.
                while (list.size() > maxTabCount) {
                    list.remove(list.size() - 1);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public void openApp(final Context activity, final ResponseCallback callback) {
        // With no loginMode the caller gets an immediate null response; otherwise a "refreshToken"
        // request goes to that mode's provider, which answers the callback itself.
        if (TextUtils.isEmpty(loginMode)) {
            if (callback != null) {
                callback.onResponse(null);
            }
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("method", "refreshToken");
            PageRouter2.getInstance().invoke(activity, loginMode, "provider",
                    "serverOperation", param, callback);
        }
    }

    @Override
    public void refreshApp(final Context activity, final ResponseCallback callback) {
        // The user's "displayname" value is what gets sent to checkUser.
        String loginid = infoProvider.getUserInfo().optString("displayname");
        EmpApiCall.checkUser(loginid).compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (callback != null) {
                    // "code" and "desc" are read unconditionally, so both must be present in a
                    // successful reply.
                    int code = jsonObject.get("code").getAsInt();
                    String errorDesc = jsonObject.get("desc").getAsString();
                    // The version defaults to "0" when the reply has no "version" or it is not a
                    // primitive, such as a JSON object or null; the resolved value goes both to
                    // the provider and to ConfigStore under "key_PlatformVersion".
                    String version = "0";
                    if (jsonObject.has("version") && jsonObject.get("version") instanceof JsonPrimitive) {
                        version = jsonObject.get("version").getAsString();
                    }
                    infoProvider.setPlatformVersion(version);
                    ConfigStore.INSTANCE.putString("key_PlatformVersion", version);
                    // Codes 1001, 1002 and 1003 are passed on as failures with the server's desc
                    // text; every other code counts as success.
                    if (code == 1001 || code == 1002 || code == 1003) {
                        callback.onFailure(code, errorDesc, jsonObject);
                    } else {
                        callback.onResponse(jsonObject);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, JsonObject data) {
                if (callback != null) {
                    // A request error is still reported through onResponse with the error data, so
                    // the caller never gets onFailure from this method.
                    callback.onResponse(data);
                }
            }
        });
    }

    @Override
    public boolean isEditable() {
        // Returns true on the first call for this instance only and false ever after, because the
        // flag is cleared as it is read.
        if (firstRun) {
            firstRun = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLoaded() {
        // Reports the fromLogin flag set in the constructor.
        return fromLogin;
    }

    @Override
    public void loadBanners(final ResponseCallback<List<QuickBean>> callback) {
        // A non-null reply only updates ConfigStore and may post an event; only the error path
        // reaches the callback.
        SystemApiCall.getAppQuickStart().compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
                } else {
                    if (jsonObject.has("quicklist")) {
                        //保存快速应用列表
                        JsonArray maincarouselArray = jsonObject.get("quicklist").getAsJsonArray();
                        //变更
                        if (!TextUtils.equals(ConfigStore.INSTANCE.getString(infoProvider.getUserInfo().optString("loginid_") +
                                        "AppQuickStart"),
                                maincarouselArray.toString())) {
                            // The list is saved under the user's "loginid_" value plus
                            // "AppQuickStart" only when its JSON text differs from the saved copy,
                            // and only then is ResultEvent(16642) posted on the default EventBus;
                            // PortalRepository.getAppQuickStart reads the same key.
                            ConfigStore.INSTANCE.putString(infoProvider.getUserInfo().optString("loginid_") +
                                    "AppQuickStart", maincarouselArray.toString());
                            //广播刷新
                            EventBus.getDefault().post(new ResultEvent(16642));
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }


    @Override
    public void saveAppOrder(final Context activity, final Boolean refreshUserInfo, final ResponseCallback callback) {
        // When no IM type is set nothing is sent and the callback is never called.
        if (!TextUtils.isEmpty(UserSession.getInstance().getImType())) {
            Map<String, String> param = new HashMap<>(2);
            param.put("method", "login");
            // The loginid is added only when refreshUserInfo is true.
            if (refreshUserInfo == true) {
                param.put("loginid", infoProvider.getUserInfo().optString("loginid"));
            }
            PageRouter2.getInstance().invoke(activity, UserSession.getInstance().getImType(), "provider",
                    "serverOperation", param, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorDetailObj) {
                            // On the first failure the login is sent once more, this time always
                            // with the loginid, and the caller's own callback receives that second
                            // attempt's result, success or failure.
                            Map<String, String> param = new HashMap<>(2);
                            param.put("method", "login");
                            param.put("loginid", infoProvider.getUserInfo().optString("loginid"));
                            PageRouter2.getInstance().invoke(activity, UserSession.getInstance().getImType(), "provider",
                                    "serverOperation", param, callback);
                        }
                    });
        }
    }


    @Override
    public void loadNotices(final ResponseCallback<JsonObject> callback) {
        // Checks the current loginid with the server; a null body becomes onFailure with the
        // localized data-error message.
        SystemApiCall.checkLoginId(infoProvider.getUserInfo().optString("loginid")).compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject == null) {
                    onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
                } else {
                    if (callback != null) {
                        callback.onResponse(jsonObject);
                    }
                }
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }

    @Override
    public void selectTab(int position) {
        // Zero is ignored, so once a non-zero position is set this method can never set it back to
        // 0.
        if (position != 0) {
            this.tabPosition = position;
        }
    }

    @Override
    public void showTabMenu(final Context activity) {
        // Only null is checked, so an empty IM type string still sends the "logout" request; no
        // callback is passed, so its outcome is not reported.
        if (UserSession.getInstance().getImType() != null) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "logout");
            PageRouter2.getInstance().invoke(activity, UserSession.getInstance().getImType(), "provider",
                    "serverOperation", param, null);
        }
    }

    @Override
    public void loadPage(final Context activity, final Boolean refreshUserInfo, final int errorCode, final ResponseCallback<JsonObject> callback) {
        // Same login request as saveAppOrder, but a failure is not retried, and with no IM type
        // the caller gets onFailure(0, null, null).
        if (!TextUtils.isEmpty(UserSession.getInstance().getImType())) {
            Map<String, String> param = new HashMap<>(2);
            param.put("method", "login");
            if (refreshUserInfo == true) {
                param.put("loginid", infoProvider.getUserInfo().optString("loginid"));
            }
            PageRouter2.getInstance().invoke(activity, UserSession.getInstance().getImType(), "provider",
                    "serverOperation", param, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            if (callback != null) {
                                callback.onResponse(jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg, JsonObject data) {
                            if (callback != null) {
                                // The caller's errorCode argument replaces the router's code in
                                // the failure, while the message and data come from the router.
                                callback.onFailure(errorCode, msg, data);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onFailure(0, null, null);
            }
        }
    }

    @Override
    public int getTabCount() {
        // Returns tabPosition, the position stored by selectTab, not the size of tabs.
        return tabPosition;
    }

    /**
     * Static, so one limit applies to every instance; getTabsBean trims saved lists to it.
     */
    public static int maxTabCount = 5;
    /**
     * Created lazily by loadQuickStart and kept for later calls.
     */
    public AsyncTask taskRunner;
}
