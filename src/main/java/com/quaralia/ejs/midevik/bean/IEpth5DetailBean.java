/*
 * Gives read-only access to an applet's detail, as held by Epth5Bean. Each implementation decides
 * how updateNow is worked out from its data.
 */
package com.quaralia.ejs.midevik.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 小程序详情（接口 requestDetail 的 custom）
 */
public interface IEpth5DetailBean extends Serializable {
    String getAppid();

    String getAppguid();

    String getAppkeyalias();

    String getName();

    String getVersion();

    String getDownloadUrl();

    String getMd5();

    String getMinih5type();

    HashMap<String, String> getParams();

    /**
     * 是否必须先更新再打开
     */
    boolean updateNow();
}
