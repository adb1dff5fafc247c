/*
 * Holds an applet's navigation bar style. from() builds it from the window block of plugin.json.
 * copy() gives each page its own instance whose fields it can override. Two fields keep their
 * defaults when the window value is null, and the rest take the window value as it is. The two
 * boolean helpers turn raw strings into yes/no answers.
 */
package com.quaralia.ejs.h5applets.bean;

import com.quaralia.ejs.midevik.bean.PluginJsonBean;

import java.io.Serializable;

/**
 * 小程序导航栏样式，取自 plugin.json 的 window，页面地址参数可覆盖
 */
public class NavStyleConfig implements Serializable, Cloneable {
    /**
     * default 或 custom（隐藏导航栏，页面自绘）
     */
    public String navigationStyle = "default";
    /**
     * white 或 blue
     */
    public String navigationBarTextStyle = "white";
    public String navigationBarBackgroundColor;
    public String navigationBarTitleText;
    /**
     * hidden 隐藏胶囊按钮
     */
    public String navigationBarToolBarStyle;
    /**
     * auto：自定义导航时页面从状态栏开始布局
     */
    public String navigationBarLayoutFromStatusBar;
    /**
     * "0" 隐藏返回按钮
     */
    public String navigationBarBack;

    /**
     * A null window gives a config with only the defaults: style "default", text "white", and
     * every other field null.
     */
    public static NavStyleConfig from(PluginJsonBean.WindowConfig window) {
        NavStyleConfig config = new NavStyleConfig();
        if (window != null) {
            // Only these two fields fall back to defaults. The five below are copied as they are,
            // null included.
            if (window.navigationStyle != null) config.navigationStyle = window.navigationStyle;
            if (window.navigationBarTextStyle != null) config.navigationBarTextStyle = window.navigationBarTextStyle;
            config.navigationBarBackgroundColor = window.navigationBarBackgroundColor;
            config.navigationBarTitleText = window.navigationBarTitleText;
            config.navigationBarToolBarStyle = window.navigationBarToolBarStyle;
            config.navigationBarLayoutFromStatusBar = window.navigationBarLayoutFromStatusBar;
            config.navigationBarBack = window.navigationBarBack;
        }
        return config;
    }

    /**
     * clone() makes a shallow copy. That is enough here because every field is a String, so
     * setting a field on the copy leaves the original unchanged.
     */
    public NavStyleConfig copy() {
        try {
            return (NavStyleConfig) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable. If it were, it would return
            // a default config and lose every value of this instance.
            return from(null);
        }
    }

    public String getNavigationStyle() {
        return navigationStyle;
    }

    public void setNavigationStyle(String navigationStyle) {
        this.navigationStyle = navigationStyle;
    }

    public String getNavigationBarTextStyle() {
        return navigationBarTextStyle;
    }

    public void setNavigationBarTextStyle(String navigationBarTextStyle) {
        this.navigationBarTextStyle = navigationBarTextStyle;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
    }

    public String getNavigationBarTitleText() {
        return navigationBarTitleText;
    }

    public void setNavigationBarTitleText(String navigationBarTitleText) {
        this.navigationBarTitleText = navigationBarTitleText;
    }

    public String getNavigationBarToolBarStyle() {
        return navigationBarToolBarStyle;
    }

    /**
     * Only the exact lowercase "auto" returns true. null, "Auto" or any other value returns false.
     */
    public boolean layoutFromStatusBar() {
        return "auto".equals(navigationBarLayoutFromStatusBar);
    }

    /**
     * Inverted test: only the exact string "0" hides the back button. null, "" or any other value
     * shows it.
     */
    public boolean showNavigationBarBack() {
        return !"0".equals(navigationBarBack);
    }
}
