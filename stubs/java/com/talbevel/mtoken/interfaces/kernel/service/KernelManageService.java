/*
 * Stand-in for the mToken kernel service of the vendor's TF-card middleware. The real service drives
 * the card through a native library; this one only runs as a started service so that
 * KernelServiceManager can start it and find it running. Only what the app uses.
 */
package com.talbevel.mtoken.interfaces.kernel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KernelManageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
