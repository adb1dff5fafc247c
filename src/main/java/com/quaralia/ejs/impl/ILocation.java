/*
 * Declares the location service for the JS bridge: requestLocation asks for a position,
 * notifyLocation passes location data as a JSONObject, and setListener registers a receiver.
 */
package com.quaralia.ejs.impl;

import org.json.JSONObject;

import lib.core.component.router.service.provider.BaseProvider;

/**
 * js与原生 定位通信的基类
 */

public interface ILocation extends BaseProvider {
    /**
     * Declares no methods, so a listener receives no calls through this contract.
     */
    interface LocationListener {
    }

    /**
     * 获取位置
     */
    void requestLocation();

    /**
     * 通知定位信息
     * @param jsonObject
     */
    void notifyLocation(JSONObject jsonObject);
    /**
     * 定位信息回调
     * @param LocationListener
     */
    void setListener(LocationListener LocationListener);
}
