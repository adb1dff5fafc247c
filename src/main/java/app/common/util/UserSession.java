/*
 * Process-wide holder of login and platform settings, backed by ConfigStore for anything that must
 * outlive the process. The constructor loads every value in a fixed order: the platform switch
 * flag first, because the app key, platform type, URL and security type read ConfigStore overrides
 * only when that flag is set and otherwise fall back to string resources. The security type is
 * loaded before loadServerConfig, since initSecurityParam parses it. Setters for login state,
 * token, user info and password write through to ConfigStore, while plain fields such as the
 * device id or hot start flag live only in memory.
 */
package app.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.business.R;

import app.core.AppContext;
import app.core.ConfigStore;
import app.data.CacheManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UserSession {
    /**
     * Set lazily by getInstance, which builds it on the first call and returns the same object
     * afterwards.
     */
    public static UserSession instance;
    /**
     * session安全参数。
     */
    public SecurityParam securityParam;

    public String appKey;
    public String restUrl;
    public String platformType;
    public String securityType;
    /**
     * Headers added through putHeader; held only in memory and handed out by reference from
     * getHeaders, so callers can change the map.
     */
    public Map<String, String> headers = new HashMap<>();
    public JSONObject userToken;
    public JSONObject userInfo;
    public boolean offlineMode = false;
    public boolean loggedIn;
    public boolean enabled = true;
    public String platformUrl;
    public boolean showPlatformSwitch = false;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 加载全局配置
     */
    public UserSession() {
        // Must run first: the later loaders consult showPlatformSwitch to decide whether
        // ConfigStore values may override resources.
        loadPlatformSwitch();
        loadUserToken();
        loadPlatformUrl();
        saveOauthClientId();
        loadPlatformVersion();
        loadAppKey();
        loadPlatformType();
        loadSecurityType();
        loadLoginState();
        loadUserInfo();
        loadUserPassword();
        // Runs after loadSecurityType because initSecurityParam parses securityType; moving it
        // earlier would build the parameter from an unset type.
        loadServerConfig();
    }

    public final void loadSecurityType() {
        // Reloads when nothing is set yet or the switch is on; with the switch on, a non-empty
        // key_SecurityType wins over the security_type resource.
        if (TextUtils.isEmpty(securityType) || showPlatformSwitch) {
            String securityType_cache = "";

            if (showPlatformSwitch) {
                securityType_cache = ConfigStore.INSTANCE.getString("key_SecurityType");
            }

            if (TextUtils.isEmpty(securityType_cache)) {
                this.securityType = AppContext.getApplication().getString(R.string.security_type);
            } else {
                this.securityType = securityType_cache;
            }
        }
    }

    public final void loadUserToken() {
        String userToken_cache = ConfigStore.INSTANCE.getString("key_userToken");
        // A missing value leaves userToken null and unparsable JSON is only printed; getUserToken
        // later handles the null case.
        if (!TextUtils.isEmpty(userToken_cache)) {
            try {
                this.userToken = new JSONObject(userToken_cache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadUserInfo() {
        // Only loads while userInfo is absent; an empty stored value becomes an empty object.
        if (null == userInfo || TextUtils.isEmpty(userInfo.toString())) {
            String userInfo_cache = ConfigStore.INSTANCE.getString("key_userInfo");

            try {
                this.userInfo = TextUtils.isEmpty(userInfo_cache) ? new JSONObject() : new JSONObject(userInfo_cache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void loadUserPassword() {
        String userPassword_cache = ConfigStore.INSTANCE.getString("key_userPwd");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }


    public Boolean isMsgAccessControlEnabled() {
        boolean isMsgAccessControlEnable = false;
        ConfigStore configStore = ConfigStore.INSTANCE;
        String msgAccessControl = configStore.getString("msg-access-control");
        isMsgAccessControlEnable = TextUtils.equals("1", msgAccessControl);
        return isMsgAccessControlEnable;
    }

    /**
     * 查询某功能是否可用
     *
     * @param feature
     * @return
     */
    public boolean isFeatureEnabled(String feature) {
        boolean isEnable = false;
        //如果有多个,任意一个值为true,就返回true
        if (feature.contains("|")) {
            for (String it : feature.split("\\|")) {
                isEnable = isFeatureEnabled(it);
                if (isEnable) {
                    break;
                }
            }
        } else {
            // A single feature is on only when the string resource named feature_enable exists and
            // equals 1; a missing resource reads as an empty string.
            isEnable = "1".equals(getStringResource(feature + "_enable"));
        }
        return isEnable;
    }

    public void setAppKey(String appkey) {
        this.appKey = appkey;
    }


    public void setRestUrl(String url) {
        this.restUrl = url;
    }

    public void setExtra(String extraKey) {

    }

    public void setLoggedIn(boolean isLogin) {
        this.loggedIn = isLogin;
        ConfigStore configStore = ConfigStore.INSTANCE;
        // Stored as 1 or 0 so loadLoginState can restore it on the next start.
        configStore.putString("key_isLogin", isLogin ? "1" : "0");
    }

    public void setOfflineMode(boolean isOfflineMode) {
        this.offlineMode = isOfflineMode;
    }

    public void setPlatformUrl(String url) {
        this.platformUrl = url;
    }

    public void setUserToken(JSONObject userToken) {
        this.userToken = userToken;

        // The stored copy is the token's JSON text under key_userToken, which loadUserToken parses
        // on startup.
        String tokenStr = userToken.toString();

        if (!TextUtils.isEmpty(tokenStr)) {
            ConfigStore.INSTANCE.putString("key_userToken", tokenStr);
        }
    }

    public void setUserInfo(String userInfo) {
        // Null is treated as empty; the raw string is persisted before parsing, and text that
        // fails to parse still replaces userInfo with an empty object.
        String value = null == userInfo ? "" : userInfo;

        ConfigStore.INSTANCE.putString("key_userInfo", value);

        JSONObject userInfoJSon;

        if (TextUtils.isEmpty(value)) {
            userInfoJSon = new JSONObject();
        } else {
            try {
                userInfoJSon = new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
                userInfoJSon = new JSONObject();
            }
        }
        this.userInfo = userInfoJSon;
    }

    public void setUserPassword(String pwd) {
        ConfigStore.INSTANCE.putString("key_userPwd", pwd);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }


    public void resetPlatform() {
        ConfigStore configStore = ConfigStore.INSTANCE;
        // These two values are read before the cache clear and written back after it, so they are
        // kept even if the clear removes them. The REST URL is then blanked in memory only.
        String isAgree = configStore.getString("PrivacyisAgree");
        String urls = configStore.getString("platformurls");

        CacheManager.getInstance().clear();
        configStore.putString("PrivacyisAgree", isAgree);
        configStore.putString("platformurls", urls);


        setRestUrl("");
    }

    public void logout() {
        // Drops the in-memory token and its stored copy plus key_userGetTokenTime, records the
        // logged-out state, then asks ActivityHelper to clear web cookies.
        this.loggedIn = false;
        this.userToken = null;
        ConfigStore configStore = ConfigStore.INSTANCE;
        configStore.putString("key_isLogin", "0");
        configStore.remove("key_userToken");
        configStore.remove("key_userGetTokenTime");
        ActivityHelper.clearCookies(AppContext.getApplication());
    }

    public String getAppKey() {
        return appKey;
    }

    public String getStringResource(String key) {
        String result = "";
        // ResManager looks the string up by name; 0 is treated as no such resource and the result
        // stays empty.
        int resourceId = ResManager.getStringInt(key);

        if (resourceId != 0) {
            result = AppContext.getApplication().getString(resourceId);
        }
        return result;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public String resolveUrl(String relativePath) {
        String absolutePath = relativePath;

        // Absolute http or https paths, an empty path or an empty restUrl are returned unchanged.
        if (!TextUtils.isEmpty(relativePath) && !TextUtils.isEmpty(this.restUrl) && !relativePath.startsWith("http://") && !relativePath.startsWith("https://")) {
            // The base is everything up to and including the slash before /rest/, else the whole
            // restUrl. Example: srv/app/rest/v1 with /img/a.png gives the prefix srv/app/, the
            // doubled slash is trimmed, and the result is srv/app/img/a.png.
            String prefix = (this.restUrl.contains("/rest/")) ? this.restUrl.substring(0, this.restUrl.indexOf("/rest/") + 1) : this.restUrl;

            if (!prefix.endsWith("/") && !relativePath.startsWith("/")) {
                prefix += "/";
            } else if (prefix.endsWith("/") && relativePath.startsWith("/")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }

            absolutePath = prefix + relativePath;
        }

        return absolutePath;
    }

    public String getPhotoUrl() {
        // photourl comes from the cached user info; a missing value is an empty string, which
        // resolveUrl returns unchanged.
        String photourl = this.getUserInfo().optString("photourl");

        return resolveUrl(photourl);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getPlatformType() {
        return platformType;
    }

    public SecurityParam getSecurityParam() {
        return securityParam;
    }

    public String getSecurityType() {
        return securityType;
    }

    public JSONObject getUserToken() {
        if (null == this.userToken) {
            // With no token in memory, a new object is cached and any stored token text is kept as
            // a plain string under key_userToken rather than parsed into fields.
            this.userToken = new JSONObject();
            ConfigStore configStore = ConfigStore.INSTANCE;
            String tokenStr = configStore.getString("key_userToken");

            if (!TextUtils.isEmpty(tokenStr)) {
                try {
                    this.userToken.put("key_userToken", tokenStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return this.userToken;
    }

    public JSONObject getUserInfo() {
        // Never returns null, so optString callers such as getUserId need no null check.
        if (userInfo == null) {
            userInfo = new JSONObject();
        }
        return userInfo;
    }

    public final void loadAppKey() {
        // Same override rule as the security type; with no override and no app_key resource the
        // key ends up as an empty string.
        if (TextUtils.isEmpty(appKey) || showPlatformSwitch) {
            String appKey_cache = "";

            if (showPlatformSwitch) {
                appKey_cache = ConfigStore.INSTANCE.getString("key_AppKey");
            }

            int resourceId;
            if (TextUtils.isEmpty(appKey_cache) && 0 != (resourceId = ResManager.getStringInt("app_key"))) {
                appKey_cache = AppContext.getApplication().getString(resourceId);
            }
            this.appKey = appKey_cache;
        }
    }

    public final void loadRestUrl() {
        ConfigStore configStore = ConfigStore.INSTANCE;
        this.restUrl = configStore.getString("business-rest-url");
    }

    public final void loadPlatformSwitch() {
        int resourceId = ResManager.getStringInt("show_change_platform");

        // The switch is on only when the show_change_platform resource exists and is exactly 1.
        if (resourceId == 0) {
            this.showPlatformSwitch = false;
        } else {
            String switch_cache = AppContext.getApplication().getString(resourceId);
            this.showPlatformSwitch = TextUtils.equals(switch_cache, "1");
        }
    }

    public void loadServerConfig() {
        loadRestUrl();
        initSecurityParam();
    }

    public final void loadLoginState() {
        ConfigStore configStore = ConfigStore.INSTANCE;
        String isLogin = configStore.getString("key_isLogin");
        this.loggedIn = "1".equals(isLogin);
    }

    /**
     * 保存appKey到oauth-client-id
     */
    public final void saveOauthClientId() {
        String appKeyCache = "";

        // Mirrors the sources of loadAppKey so oauth-client-id holds the same key, except that it
        // reads R.string.app_key directly instead of probing for the resource.
        if (showPlatformSwitch) {
            appKeyCache = ConfigStore.INSTANCE.getString("key_AppKey");
        }

        if (TextUtils.isEmpty(appKeyCache)) {
            appKeyCache = AppContext.getApplication().getString(R.string.app_key);
        }
        ConfigStore.INSTANCE.putString("oauth-client-id", appKeyCache);
    }

    public final void loadPlatformType() {
        // Same override rule: key_PlatformType when the switch is on and the value is set,
        // otherwise the platform resource.
        if (TextUtils.isEmpty(platformType) || showPlatformSwitch) {
            String platformType_cache = "";

            if (showPlatformSwitch) {
                platformType_cache = ConfigStore.INSTANCE.getString("key_PlatformType");
            }

            if (!TextUtils.isEmpty(platformType_cache)) {
                this.platformType = platformType_cache;
            } else {
                this.platformType = AppContext.getApplication().getString(R.string.platform);
            }
        }
    }

    public final void loadPlatformUrl() {
        // key_PlatformURL overrides the platform_url resource only when the switch is on.
        if (TextUtils.isEmpty(platformUrl) || showPlatformSwitch) {
            String url = "";

            if (showPlatformSwitch) {
                url = ConfigStore.INSTANCE.getString("key_PlatformURL");
            }

            if (TextUtils.isEmpty(url)) {
                url = AppContext.getApplication().getString(R.string.platform_url);
            }

            this.platformUrl = url;
        }
    }

    public final void loadPlatformVersion() {
        this.platformVersion = ConfigStore.INSTANCE.getString("key_PlatformVersion");
    }

    public final void initSecurityParam() {
        int securityType = NumberUtil.parseInt(this.securityType);
        String[] param = null;

        // Type 1 builds two values from ConfigStore: key1 Base64-decoded then reversed, and key2
        // Base64-decoded, parsed as a long and reduced by a fixed constant.
        if (securityType == 1) {
            param = new String[2];

            try {
                ConfigStore configStore = ConfigStore.INSTANCE;
                String key1 = configStore.getString("key1");
                key1 = new String(Base64.decode(key1, Base64.DEFAULT));
                param[0] = new StringBuilder(key1).reverse().toString();

                String key2 = configStore.getString("key2");
                param[1] = String.valueOf(Long.parseLong(new String(Base64.decode(key2, Base64.DEFAULT))) - 2018);

            } catch (Exception e) {
                // Any decoding or number failure empties both values instead of leaving one
                // half-set.
                e.printStackTrace();
                param[0] = "";
                param[1] = "";
            }

        } else if (securityType == 2) {
            // Type 2 passes the stored sm2-public-key; any other type gives SecurityParam a null
            // array.
            param = new String[1];
            param[0] = ConfigStore.INSTANCE.getString("sm2-public-key");
        }
        this.securityParam = new SecurityParam(securityType, param);
    }

    public String platformVersion;
    public String deviceId;
    public String sessionId;
    public boolean rememberLogin;
    public boolean appStarted;
    public boolean hotStart;
    /**
     * Starts at -1 until setMainTaskId is called.
     */
    public int mainTaskId = -1;
    public Map<String, String> photoUrlCache = new HashMap<>();

    public String getUserId() {
        return getUserInfo().optString("userguid");
    }

    public void setUserId(String userId) {
        putUserInfoValue("userguid", userId);
    }

    public String getUserName() {
        return getUserInfo().optString("displayname");
    }

    public void setUserName(String userName) {
        putUserInfoValue("displayname", userName);
    }

    public final void putUserInfoValue(String key, String value) {
        // Edits the cached object, then persists through setUserInfo, which writes the JSON text
        // and replaces userInfo with a freshly parsed copy.
        JSONObject info = getUserInfo();
        try {
            info.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUserInfo(info.toString());
    }

    public String getAccessToken() {
        return getUserToken().optString("access_token");
    }

    public void setAccessToken(String token) {
        putTokenValue("access_token", token);
    }

    public String getRefreshToken() {
        return getUserToken().optString("refresh_token");
    }

    public void setRefreshToken(String token) {
        putTokenValue("refresh_token", token);
    }

    public final void putTokenValue(String key, String value) {
        // getUserToken supplies an object even when none was loaded; setUserToken then stores the
        // updated JSON under key_userToken.
        JSONObject token = getUserToken();
        try {
            token.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUserToken(token);
    }

    public void clearToken() {
        // Unlike logout, this leaves the login flag and key_userGetTokenTime untouched.
        this.userToken = null;
        ConfigStore.INSTANCE.remove("key_userToken");
    }

    public void setPlatformVersion(String version) {
        this.platformVersion = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isRememberLogin() {
        return rememberLogin;
    }

    public void setRememberLogin(boolean rememberLogin) {
        this.rememberLogin = rememberLogin;
    }

    public boolean isAppStarted() {
        return appStarted;
    }

    public void setAppStarted(boolean appStarted) {
        this.appStarted = appStarted;
    }

    public boolean isHotStart() {
        return hotStart;
    }

    public void setHotStart(boolean hotStart) {
        this.hotStart = hotStart;
    }

    public int getMainTaskId() {
        return mainTaskId;
    }

    public void setMainTaskId(int mainTaskId) {
        this.mainTaskId = mainTaskId;
    }

    public Map<String, String> getPhotoUrlCache() {
        return photoUrlCache;
    }
}
