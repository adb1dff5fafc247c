/*
 * Implements ICommonInfoProvider as a thin adapter: almost every getter and setter forwards
 * straight to the UserSession singleton, and a few configuration reads go to fixed ConfigStore
 * keys, with fallbacks applied here for empty values. The only state kept on the instance is
 * count, held in memory per instance. Several methods share one underlying UserSession value and
 * so act as aliases: the login and auto-login pairs, logout and clearSession, and getTenantId and
 * getAppKey.
 */
package com.quaralia.platform.business

import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import app.common.util.UserSession
import app.core.AppContext
import app.core.ConfigStore

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.ICommonInfoProvider

import org.json.JSONObject

/**
 * Declared open, so a subclass may override any of these accessors individually.
 */
open class CommonInfoServiceImpl : ICommonInfoProvider {

    override fun getAccessToken(): String? {
        // 获取访问令牌
        return UserSession.getInstance().getAccessToken()
    }

    override fun setAccessToken(token: String?) {
        // 设置访问令牌
        UserSession.getInstance().setAccessToken(token)
    }

    override fun setRefreshToken(token: String?) {
        // 设置刷新令牌
        UserSession.getInstance().setRefreshToken(token)
    }

    override fun getRefreshToken(): String? {
        // 获取刷新令牌
        return UserSession.getInstance().getRefreshToken()
    }

    /**
     * A null token clears the stored token, the same call clearToken makes, instead of storing
     * null.
     */
    override fun setToken(token: JSONObject?) {
        // 设置 JSON 格式的令牌值
        if (token == null) UserSession.getInstance().clearToken() else UserSession.getInstance().setUserToken(token)
    }

    /**
     * Non-null result: the JSON token object from UserSession, the counterpart of setToken.
     */
    override fun getToken(): JSONObject {
        // 获取 JSON 格式的令牌值
        return UserSession.getInstance().getUserToken()
    }

    override fun setUserNameValue(value: String?) {
        // 设置用户名值
        UserSession.getInstance().setUserName(value)
    }

    override fun getUserName(): String? {
        // 获取用户名值
        return UserSession.getInstance().getUserName()
    }

    override fun setDeviceId(id: String?) {
        // 设置设备 ID
        UserSession.getInstance().setDeviceId(id)
    }

    override fun getDeviceId(): String? {
        // 获取设备 ID
        return UserSession.getInstance().getDeviceId()
    }

    override fun setUserId(id: String?) {
        // 设置用户 ID
        UserSession.getInstance().setUserId(id)
    }

    override fun getUserId(): String? {
        // 获取用户 ID
        return UserSession.getInstance().getUserId()
    }

    override fun getSecurityParam(): SecurityParam {
        // 获取安全参数
        return UserSession.getInstance().getSecurityParam()
    }

    override fun setSessionId(sessionId: String?) {
        // 设置会话 ID
        UserSession.getInstance().setSessionId(sessionId)
    }

    override fun getUserInfo(): JSONObject {
        // 获取用户信息
        return  UserSession.getInstance().getUserInfo()
    }

    override fun logout() {
        // 注销操作，退出登录
        UserSession.getInstance().logout()
    }

    override fun putCachedValue(key: String?, value: String?) {
        // 将值缓存到头部值中，设置头部值
        UserSession.getInstance().putHeader(key, value)
    }

    /**
     * Passes the name to UserSession.isFeatureEnabled, the same check used by isImEnabled and the
     * other feature switches below.
     */
    override fun isPluginEnabled(name: String?): Boolean {
        // 检查用户是否有指定的权限
        return UserSession.getInstance().isFeatureEnabled(name)
    }

    /**
     * Reads any caller-supplied key from ConfigStore; the other config getters here use fixed
     * keys.
     */
    override fun getConfigValue(key: String?): String? {
        // 获取配置值
        return ConfigStore.getString(key)
    }

    override fun getCookieValue(name: String?): String? {
        // 获取指定名称的 Cookie 值
        return UserSession.getInstance().getStringResource(name)
    }

    override fun getPhotoUrlCache(): Map<String, String> {
        // 获取头像 URL 缓存
       return UserSession.getInstance().getPhotoUrlCache()
    }

    /**
     * Returns the in-memory counter, which starts at 0 and is not shared with UserSession.
     */
    override fun getCount(): Int {
        // 获取计数
        return count
    }

    override fun setCount(count: Int) {
        // 设置计数
        this.count = count
    }

    /**
     * Reads the same UserSession flag as isLogin, and setAutoLogin writes it just like setLogin.
     */
    override fun isAutoLogin(): Boolean {
        // 检查用户是否设置了自动登录

        return UserSession.getInstance().isLoggedIn()
    }

    override fun setAutoLogin(autoLogin: Boolean) {
        // 设置用户的自动登录状态
        UserSession.getInstance().setLoggedIn(autoLogin)
    }

    override fun isMsgAccessControl(): Boolean {
        // 检查消息访问控制状态
        return UserSession.getInstance().isMsgAccessControlEnabled()
    }

    /**
     * Writes "1" or "0" under msg-access-control in ConfigStore, whereas isMsgAccessControl reads
     * through UserSession.
     */
    override fun setMsgAccessControl(enabled: Boolean) {
        // 设置消息访问控制状态
        ConfigStore.putString("msg-access-control", if (enabled) "1" else "0")
    }

    override fun isRememberLogin(): Boolean {
        // 检查用户是否记住登录状态
        return UserSession.getInstance().isRememberLogin()
    }

    override fun setRememberLogin(remember: Boolean) {
        // 设置用户是否记住登录状态
        UserSession.getInstance().setRememberLogin(remember)
    }

    override fun getAuthorizeUrl(): String {
        // 获取授权 URL
        return ConfigStore.getString("oauth-mobile-authorize-url")
    }

    /**
     * An empty configured value falls back to "cookie"; e.g. "" gives "cookie" while "token" stays
     * "token".
     */
    override fun getAuthorizeMode(): String {
        // 获取授权模式
        val value = ConfigStore.getString("oauth-mobile-authorize")
        return if (value.isEmpty()) "cookie" else value
    }

    override fun clearCache() {
        // Delegates to UserSession.resetPlatform; nothing else is cleared here.
        UserSession.getInstance().resetPlatform();
        // 清除缓存
    }

    override fun isLogin(): Boolean {
        // 检查用户是否已登录
        return UserSession.getInstance().isLoggedIn()
    }

    /**
     * Same call as logout, so both end the session identically.
     */
    override fun clearSession() {
        // 清除会话
        UserSession.getInstance().logout()
    }

    /**
     * The tenant id is the UserSession app key, identical to getAppKey.
     */
    override fun getTenantId(): String? {
        // 获取租户 ID
        return UserSession.getInstance().getAppKey();
    }


    override fun getAuthorizeDomains(): Array<String> {
        val value = ConfigStore.getString("ejs-authorize-domains")
        // Splits on ";", e.g. "a.com;b.com" gives two entries; an empty value gives an empty
        // array, and a trailing ";" leaves an empty last entry.
        return if (TextUtils.isEmpty(value)) emptyArray() else value.split(Regex(";")).toTypedArray()
    }

    override fun setUserInfo(userInfo: String?) {
        UserSession.getInstance().setUserInfo(userInfo)
    }

    override fun clearUserInfo() {
        // Clears by storing null through the same setter setUserInfo uses.
        UserSession.getInstance().setUserInfo(null)
    }

    override fun getUserPhoto(): String? {
        return UserSession.getInstance().getPhotoUrl()
    }

    override fun getAbsoluteUrl(path: String?): String? {
        return UserSession.getInstance().resolveUrl(path)
    }

    /**
     * IM counts as enabled when any of the IM plugins is.
     */
    override fun isImEnabled(): Boolean {
        return UserSession.getInstance().isFeatureEnabled("qim|fastmsg|ccim|rongy")
    }

    /**
     * Read like the plugin switches, from the string resource im_id_optional_enable.
     */
    override fun isImIdOptional(): Boolean {
        return UserSession.getInstance().isFeatureEnabled("im_id_optional")
    }

    override fun setLogin(login: Boolean) {
        UserSession.getInstance().setLoggedIn(login)
    }

    override fun clearToken() {
        UserSession.getInstance().clearToken()
    }

    override fun getPlatformUrl(): String? {
        return UserSession.getInstance().getPlatformUrl()
    }

    override fun setPlatformUrl(url: String?) {
        UserSession.getInstance().setPlatformUrl(url)
    }

    override fun setPlatformVersion(version: String?) {
        UserSession.getInstance().setPlatformVersion(version)
    }

    override fun getPlatform(): String? {
        return UserSession.getInstance().getPlatformType()
    }

    override fun getBusinessRestUrl(): String? {
        return UserSession.getInstance().getRestUrl()
    }

    /**
     * The business rest url up to its "/rest/" segment, e.g. "http://h/app/rest/x" gives
     * "http://h/app/"; a url without that segment is returned as it is.
     */
    override fun getWebBaseUrl(): String {
        val restUrl = UserSession.getInstance().getRestUrl() ?: ""
        return if (restUrl.contains("/rest/")) restUrl.substring(0, restUrl.indexOf("/rest/") + 1) else restUrl
    }

    override fun getAppKey(): String? {
        return UserSession.getInstance().getAppKey()
    }

    override fun getAppVersion(): String? {
        val app = AppContext.getApplication()
        // versionName of this app's own package from PackageManager; it can be null when the
        // manifest sets none.
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName
    }

    override fun refreshAppConfig() {
        // Reloads the platform url, then the app key, then the server config, all on the same
        // session instance.
        val session = UserSession.getInstance()
        session.loadPlatformUrl()
        session.loadAppKey()
        session.loadServerConfig()
    }

    /**
     * The start parameters last saved from the server, or an empty object.
     */
    override fun getPlatformParams(): JSONObject {
        val value = ConfigStore.getString("params_startappparams")
        // Stored text that is not a valid JSON object makes the JSONObject constructor throw
        // JSONException, which is not caught here.
        return if (value.isEmpty()) JSONObject() else JSONObject(value)
    }

    override fun getServerName(): String {
        // Returns the stored ejs_last_platform_name value as ConfigStore gives it, with no
        // fallback applied here.
        return ConfigStore.getString("ejs_last_platform_name")
    }

    override fun isAppStarted(): Boolean {
        return UserSession.getInstance().isAppStarted()
    }

    override fun setAppStarted(started: Boolean) {
        UserSession.getInstance().setAppStarted(started)
    }

    override fun isHotStart(): Boolean {
        return UserSession.getInstance().isHotStart()
    }

    override fun setHotStart(hotStart: Boolean) {
        UserSession.getInstance().setHotStart(hotStart)
    }

    override fun getMainTaskId(): Int {
        return UserSession.getInstance().getMainTaskId()
    }

    override fun setMainTaskId(taskId: Int) {
        UserSession.getInstance().setMainTaskId(taskId)
    }

    override fun isNotifyEnabled(): Boolean {
        // Asks the system through NotificationManagerCompat whether notifications are enabled for
        // this app; nothing is stored in UserSession.
        return NotificationManagerCompat.from(AppContext.getApplication()).areNotificationsEnabled()
    }

    /**
     * Read like the plugin switches, from the string resource gray_update_enable.
     */
    override fun isGrayUpdateEnabled(): Boolean {
        return UserSession.getInstance().isFeatureEnabled("gray_update")
    }

    /**
     * Read like the plugin switches, from the string resource third_app_entry_enable.
     */
    override fun isThirdAppEntryEnabled(): Boolean {
        return UserSession.getInstance().isFeatureEnabled("third_app_entry")
    }

    private val map: Map<String, String> = HashMap()

    /**
     * Backing field for getCount and setCount, starting at 0 for each new instance.
     */
    private var count = 0
}
