/*
 * Holds one banner image and what tapping it opens, as public string fields that are empty by
 * default. As an Entrance, rowguid serves as the guid and clicktype as the entrance type, which
 * getClicktype also returns. android, h5url and minih5 are the entrance addresses.
 */
package com.quaralia.app.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerBean implements Entrance, Serializable {
    public String rowguid = "";
    public String applicationname = "";
    public String imgurl = "";
    // 打开方式，-1：不可点击
    public String clicktype = "";
    public String android = "";
    public String h5url = "";
    public String minih5 = "";

    public String getApplicationname() {
        return applicationname;
    }

    public String getClicktype() {
        return clicktype;
    }

    public String getH5url() {
        return h5url;
    }

    @Override
    public String getGuid() {
        return rowguid;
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
