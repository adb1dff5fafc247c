package com.quaralia.platform.service.providers;

import com.quaralia.core.util.security.SecurityParam;

import org.json.JSONObject;

import java.util.Map;

import lib.core.component.router.service.provider.BaseProvider;

/**
 * The signed-in user, the session and the platform settings, shared by the whole app through
 * ServiceLocator.
 */
public interface ICommonInfoProvider extends BaseProvider {

    JSONObject getUserInfo();

    /**
     * userInfo is the user's JSON text; null or "" clears it.
     */
    void setUserInfo(String userInfo);

    void clearUserInfo();

    String getUserId();

    void setUserId(String id);

    String getUserName();

    void setUserNameValue(String value);

    /**
     * Absolute URL of the user's photo.
     */
    String getUserPhoto();

    /**
     * A path relative to the business server made absolute; absolute URLs are returned as they are.
     */
    String getAbsoluteUrl(String path);

    /**
     * name is a plugin name, or several joined by "|" (true when any is enabled).
     */
    boolean isPluginEnabled(String name);

    boolean isImEnabled();

    boolean isImIdOptional();

    boolean isLogin();

    void setLogin(boolean login);

    boolean isAutoLogin();

    void setAutoLogin(boolean autoLogin);

    boolean isRememberLogin();

    void setRememberLogin(boolean remember);

    JSONObject getToken();

    /**
     * null clears the token.
     */
    void setToken(JSONObject token);

    void clearToken();

    String getAccessToken();

    void setAccessToken(String token);

    String getRefreshToken();

    void setRefreshToken(String token);

    String getPlatformUrl();

    void setPlatformUrl(String url);

    void setPlatformVersion(String version);

    String getPlatform();

    String getBusinessRestUrl();

    String getWebBaseUrl();

    String getAppKey();

    String getAppVersion();

    /**
     * Reads the server settings again after they have been saved.
     */
    void refreshAppConfig();

    JSONObject getPlatformParams();

    String getServerName();

    String getAuthorizeUrl();

    String getAuthorizeMode();

    String[] getAuthorizeDomains();

    boolean isAppStarted();

    void setAppStarted(boolean started);

    boolean isHotStart();

    void setHotStart(boolean hotStart);

    int getMainTaskId();

    void setMainTaskId(int taskId);

    int getCount();

    void setCount(int count);

    boolean isNotifyEnabled();

    boolean isGrayUpdateEnabled();

    boolean isThirdAppEntryEnabled();

    Map<String, String> getPhotoUrlCache();

    String getDeviceId();

    void setDeviceId(String id);

    SecurityParam getSecurityParam();

    void setSessionId(String sessionId);

    void logout();

    void clearSession();

    void clearCache();

    void putCachedValue(String key, String value);

    String getConfigValue(String key);

    String getCookieValue(String name);

    boolean isMsgAccessControl();

    void setMsgAccessControl(boolean enabled);

    String getTenantId();
}
