package com.quaralia.pagerouter.core.callback;

import com.quaralia.pagerouter.core.Postcard;

/**
 * 路由跳转回调
 */
public interface NavigationCallback {
    // 找到了目的地
    void onFound(Postcard postcard);

    // 没找到目的地
    void onLost(Postcard postcard);

    // 跳转完成
    void onArrival(Postcard postcard);
}
