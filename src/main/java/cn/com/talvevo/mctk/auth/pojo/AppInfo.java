/*
 * Immutable value holding one application's id, name and URL; any of them is null when the parsed
 * reply lacked that element.
 */
package cn.com.talvevo.mctk.auth.pojo;

/**
 * 网关认证后可访问的应用。
 */
public class AppInfo {

    private String appId;
    private String appName;
    private String appUrl;

    public AppInfo(String appId, String appName, String appUrl) {
        this.appId = appId;
        this.appName = appName;
        this.appUrl = appUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
