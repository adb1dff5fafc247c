/*
 * Holds what an applet's plugin.json provides: its version, the minimum EJS version, a keep-alive
 * interval, and the window style that NavStyleConfig.from turns into a navigation config.
 */
package com.quaralia.ejs.midevik.bean;

import java.io.Serializable;

/**
 * 小程序包中的 plugin.json
 */
public class PluginJsonBean implements Serializable {
    public String version;
    public String minEJSVersion;
    /**
     * 切到后台后保活的秒数
     */
    public Long keepInterval;
    public WindowConfig window;

    public String getVersion() {
        return version;
    }

    public String getMinEJSVersion() {
        return minEJSVersion;
    }

    public Long getKeepInterval() {
        return keepInterval;
    }

    public WindowConfig getWindow() {
        return window;
    }

    /**
     * 窗口与导航栏样式
     */
    public static class WindowConfig implements Serializable {
        public String navigationStyle;
        public String navigationBarTextStyle;
        public String navigationBarBackgroundColor;
        public String navigationBarTitleText;
        public String navigationBarToolBarStyle;
        public String navigationBarLayoutFromStatusBar;
        public String navigationBarBack;

        public String getNavigationBarLayoutFromStatusBar() {
            return navigationBarLayoutFromStatusBar;
        }
    }
}
