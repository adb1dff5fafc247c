/*
 * Describes one action in an applet's about panel: an id, a type that orders user actions before
 * settings actions, a title, and an icon given as a URI or a resource id. It also carries a
 * selected flag that can be changed.
 */
package com.quaralia.ejs.h5applets.bean;

import java.io.Serializable;

/**
 * 小程序"关于"面板中的一个操作
 */
public class AboutActionBean implements Serializable {
    public int id;
    /**
     * 0 用户操作（排在前），1 设置操作
     */
    public int type;
    public String showTitle;
    public String showIconUri;
    public int showIconResid;
    public boolean selected;

    /**
     * Only the resource icon is set here. showIconUri stays null and selected stays false. The URI
     * has no setter, so only the public field can change it.
     */
    public AboutActionBean(int id, int type, String showTitle, int showIconResid) {
        this.id = id;
        this.type = type;
        this.showTitle = showTitle;
        this.showIconResid = showIconResid;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowIconUri() {
        return showIconUri;
    }

    public int getShowIconResid() {
        return showIconResid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
