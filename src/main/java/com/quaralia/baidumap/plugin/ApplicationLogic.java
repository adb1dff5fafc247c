/*
 * At plugin process start, registers BaiduMapProvider with PageRouter2 under "baidumap" and
 * "provider", and initializes the Baidu map SDK when the init_baidu_map_default resource is "1".
 */
package com.quaralia.baidumap.plugin;

import com.baidu.mapapi.SDKInitializer;
import com.quaralia.baidumap.R;

import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;

/**
 * 在该类里可以定义插件进程启动的时候运行的一些逻辑
 */
public class ApplicationLogic extends Plugin {
    private String pluginName = "baidumap";

    @Override
    public void onCreate() {
        super.onCreate();
        /**注册百度地图的ACTION提供者*/
        PageRouter2.getInstance().register(pluginName, "provider", new BaiduMapProvider());
        // LocationAction's "initmap" reads the same flag and refuses to initialize again.
        if ("1".equalsIgnoreCase(mApplication.getString(R.string.init_baidu_map_default))) {
            SDKInitializer.initialize(mApplication);
        }
    }

}
