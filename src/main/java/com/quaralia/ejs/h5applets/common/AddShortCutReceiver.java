/*
 * Receives a broadcast and only writes a debug log line; it reads and changes no state.
 */
package com.quaralia.ejs.h5applets.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.util.Logger2;

/**
 * 创建快捷成功会收到的回调
 */
@Deprecated
public class AddShortCutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug(()->"创建快捷成功会收到的回调");
    }
}
