/*
 * Holds the four fields of the plugin update JSON as plain strings, with getters and setters and
 * no checks or conversions.
 */
package com.quaralia.appboot.bean;

/**
 * 插件更新json（plugin_apk_download_url, plugin_apk_version, is_auto_update, main_apk_download_url）
 */
public class AppBootUpdateJsonBean {
    /**
     * Each field starts null and stays null until a setter or a deserializer fills it.
     */
    private String pluginApkDownloadUrl;
    private String pluginApkVersion;
    /**
     * Kept as text: any yes/no meaning is left to the code that reads it.
     */
    private String isAutoUpdate;
    private String mainApkDownloadUrl;

    public String getPluginApkDownloadUrl() {
        return pluginApkDownloadUrl;
    }

    public void setPluginApkDownloadUrl(String pluginApkDownloadUrl) {
        this.pluginApkDownloadUrl = pluginApkDownloadUrl;
    }

    public String getPluginApkVersion() {
        return pluginApkVersion;
    }

    public void setPluginApkVersion(String pluginApkVersion) {
        this.pluginApkVersion = pluginApkVersion;
    }

    public String getIsAutoUpdate() {
        return isAutoUpdate;
    }

    public void setIsAutoUpdate(String isAutoUpdate) {
        this.isAutoUpdate = isAutoUpdate;
    }

    public String getMainApkDownloadUrl() {
        return mainApkDownloadUrl;
    }

    public void setMainApkDownloadUrl(String mainApkDownloadUrl) {
        this.mainApkDownloadUrl = mainApkDownloadUrl;
    }
}
