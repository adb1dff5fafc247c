package com.quaralia.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器：收到的广播交给 Callback（子类可直接重写 onReceive）
 */
public class FrmBroadcastReceiver extends BroadcastReceiver {
    private Callback callback;

    public FrmBroadcastReceiver() {
    }

    public FrmBroadcastReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onReceive(context, intent);
        }
    }

    public interface Callback {
        void onReceive(Context context, Intent intent);
    }
}
