/*
 * Stand-in for the Baidu map SDK's initialiser (com.baidu.mapapi.SDKInitializer, a vendor library
 * with native map rendering that is not on Maven Central). The stand-in draws no map, so
 * initialising only keeps the application context it was given.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
