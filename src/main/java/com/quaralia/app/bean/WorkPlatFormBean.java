/*
 * Carries one platform address and app key, and rebuilds such a pair from JSON text without ever
 * returning null.
 */
package com.quaralia.app.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 工作平台环境：平台地址和应用标识，历史记录中以JSON文本保存
 */
public class WorkPlatFormBean {
    public String platformurl = "";
    public String appkey = "";

    public String getPlatFormUrl() {
        return platformurl;
    }

    public String getAppKey() {
        return appkey;
    }

    /**
     * Works only on its argument, not on this; empty text or a null Gson result both give a blank
     * bean.
     */
    public WorkPlatFormBean toBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return new WorkPlatFormBean();
        }
        WorkPlatFormBean bean = new Gson().fromJson(json, WorkPlatFormBean.class);
        return bean == null ? new WorkPlatFormBean() : bean;
    }
}
