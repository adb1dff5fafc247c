package com.quaralia.baidumap.plugin;

import app.frame.plugin.ActionProvider;

/**
 * @descriptioin @see ActionProvider 的继承类
 * <p>
 * 百度地图的ACTION提供者
 */
public class BaiduMapProvider extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("location", new LocationAction());
    }
}
