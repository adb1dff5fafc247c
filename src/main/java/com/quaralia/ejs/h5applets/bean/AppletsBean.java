/*
 * Wraps the Epth5Bean of the applet a page belongs to. getAppid returns "" instead of failing when
 * no bean is set.
 */
package com.quaralia.ejs.h5applets.bean;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

import java.io.Serializable;

/**
 * 小程序页面所属的小程序
 */
public class AppletsBean implements Serializable {
    public Epth5Bean epth5Bean;

    public static AppletsBean fromEpth5Bean(Epth5Bean epth5Bean) {
        AppletsBean bean = new AppletsBean();
        bean.epth5Bean = epth5Bean;
        return bean;
    }

    public String getAppid() {
        return epth5Bean != null ? epth5Bean.getAppid() : "";
    }
}
