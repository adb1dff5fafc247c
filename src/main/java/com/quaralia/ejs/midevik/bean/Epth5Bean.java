/*
 * Groups what an applet run needs: its parsed address, detail, navigation style, start path and
 * extra data. appid and debug are read from the address. Without an address they fall back to ""
 * and false.
 */
package com.quaralia.ejs.midevik.bean;

import com.quaralia.ejs.h5applets.bean.NavStyleConfig;

import java.io.Serializable;

/**
 * 小程序运行环境：地址、详情、导航样式
 */
public class Epth5Bean implements Serializable, Cloneable {
    public Epth5UriBean epth5UriBean;
    public IEpth5DetailBean epth5Detail;
    public NavStyleConfig navStyleConfig;
    /**
     * 打开的页面路径，空为首页
     */
    public String path;
    /**
     * 打开时传给小程序的数据
     */
    public String extraData;

    public String getAppid() {
        return epth5UriBean != null ? epth5UriBean.getAppid() : "";
    }

    public boolean isDebug() {
        return epth5UriBean != null && epth5UriBean.isDebug();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only the address is deep-copied. The copy shares epth5Detail and navStyleConfig with the
        // original, so changes inside those objects show in both.
        Epth5Bean bean = (Epth5Bean) super.clone();
        if (epth5UriBean != null) {
            bean.epth5UriBean = epth5UriBean.clone();
        }
        return bean;
    }
}
