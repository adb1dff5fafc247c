/*
 * Wraps a single Baidu LocationClient. The constructor applies an option with GPS and address
 * lookup turned on. setLocationOption swaps the option only while the client is stopped. Listener
 * calls ignore null, and start does nothing when the client is already running.
 */
package com.quaralia.baidumap.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location client with the default option (GPS on, address wanted); the option can be changed
 * while the client is not running.
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption option;

    public LocationService(Context context) {
        client = new LocationClient(context);
        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    public LocationClientOption getOption() {
        return option;
    }

    public boolean setLocationOption(LocationClientOption option) {
        // Returns false and keeps the old option for null or while running; called between start
        // and stop, it has no effect.
        if (option == null || client.isStarted()) {
            return false;
        }
        this.option = option;
        client.setLocOption(option);
        return true;
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        // Unlike start, stop is called without a running check.
        client.stop();
    }
}
