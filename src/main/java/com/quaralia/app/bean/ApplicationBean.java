/*
 * Holds one application of an application card as public string fields, each empty by default. As
 * an Entrance, applicationguid serves as the guid and clicktype as the entrance type, and android,
 * h5url and minih5 are the three entrance addresses. The has-entrance checks therefore see empty
 * strings rather than null until a field is assigned.
 */
package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * 应用卡片中的应用
 */
public class ApplicationBean implements Entrance, Serializable {
    public String applicationguid = "";
    public String applicationname = "";
    public String imgurl = "";
    // 打开方式
    public String clicktype = "";
    public String android = "";
    public String h5url = "";
    public String minih5 = "";

    public String getApplicationname() {
        return applicationname;
    }

    public void setApplicationname(String applicationname) {
        this.applicationname = applicationname;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getH5url() {
        return h5url;
    }

    @Override
    public String getGuid() {
        return applicationguid;
    }

    @Override
    public String getEntranceType() {
        return clicktype;
    }

    @Override
    public String getAndroidEntrance() {
        return android;
    }

    @Override
    public String getH5Entrance() {
        return h5url;
    }

    @Override
    public String getEPH5Entrance() {
        return minih5;
    }
}
