/*
 * Holds an applet's detail behind IEpth5DetailBean. Its getters return the public fields as they
 * are, and only updateNow interprets a value. copyFrom overwrites every field with another
 * instance's values.
 */
package com.quaralia.ejs.midevik.bean;

import java.util.HashMap;

public class Epth5DetailBean implements IEpth5DetailBean {
    public String appid;
    public String appguid;
    public String appkeyalias;
    public String name;
    public String icon;
    public String des;
    public String version;
    public String downloadurl;
    public String md5;
    /**
     * Starts as "" while every other field starts null.
     */
    public String minih5type = "";
    public String source;
    public String isv;
    public String filingnumber;
    public String filingnumberqueryurl;
    /**
     * "1"：低于此版本必须更新后打开
     */
    public String updatenow;
    /**
     * May be null. getParams returns this map itself, so callers can change the bean's contents
     * through it.
     */
    public HashMap<String, String> params;

    @Override
    public String getAppid() {
        return appid;
    }

    @Override
    public String getAppguid() {
        return appguid;
    }

    @Override
    public String getAppkeyalias() {
        return appkeyalias;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getDownloadUrl() {
        return downloadurl;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getMinih5type() {
        return minih5type;
    }

    public String getSource() {
        return source;
    }

    public String getIsv() {
        return isv;
    }

    public String getFilingnumber() {
        return filingnumber;
    }

    public String getFilingnumberqueryurl() {
        return filingnumberqueryurl;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public boolean updateNow() {
        // Only the exact string "1" gives true. null, "0" or "true" give false.
        return "1".equals(updatenow);
    }

    /**
     * other must not be null. params is assigned, not copied, so both beans then share one map.
     */
    public void copyFrom(Epth5DetailBean other) {
        appid = other.appid;
        appguid = other.appguid;
        appkeyalias = other.appkeyalias;
        name = other.name;
        icon = other.icon;
        des = other.des;
        version = other.version;
        downloadurl = other.downloadurl;
        md5 = other.md5;
        // Copied even when null, which replaces the "" default.
        minih5type = other.minih5type;
        source = other.source;
        isv = other.isv;
        filingnumber = other.filingnumber;
        filingnumberqueryurl = other.filingnumberqueryurl;
        updatenow = other.updatenow;
        params = other.params;
    }
}
