/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient, a vendor
 * library with native parts and Baidu's location servers, not on Maven Central). It locates with
 * the platform's LocationManager instead: the newest last-known fix of the enabled providers (GPS
 * only when the option opens it, then network), else one fresh fix; a GPS fix is reported as 61,
 * another as 161, no enabled provider or no permission as 62. The address comes from the
 * platform's Geocoder when the option asks for it and one is present; the operator from the
 * network operator code (MCC+MNC). Results reach the listeners on the main thread.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener pending;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Locates once for each call. The Baidu client, when its option sets a scan span, keeps
     * reporting fixes until stop, and this stub never does that.
     */
    public void start() {
        started = true;
        locate();
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (pending != null && manager != null) {
            manager.removeUpdates(pending);
        }
        pending = null;
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        if (providers.isEmpty()) {
            deliver(failure(BDLocation.TypeCriteriaException));
            return;
        }
        try {
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                report(best);
                return;
            }
            pending = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    pending = null;
                    report(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestSingleUpdate(providers.get(0), pending, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(failure(BDLocation.TypeCriteriaException));
        }
    }

    private static BDLocation failure(int type) {
        BDLocation location = new BDLocation();
        location.locType = type;
        return location;
    }

    /** Builds the result from the fix; the address lookup may block, so it runs off the main thread. */
    private void report(Location fix) {
        new Thread(() -> {
            BDLocation location = new BDLocation();
            location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
            location.latitude = fix.getLatitude();
            location.longitude = fix.getLongitude();
            location.radius = fix.getAccuracy();
            location.speed = fix.getSpeed() * 3.6f;
            location.direction = fix.getBearing();
            location.hasAltitude = fix.hasAltitude();
            location.altitude = fix.getAltitude();
            location.satelliteNumber = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
            location.operators = operator();
            if (option.needAddress && Geocoder.isPresent()) {
                fillAddress(location);
            }
            deliver(location);
        }).start();
    }

    private void fillAddress(BDLocation location) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address address = found.get(0);
            location.countryCode = address.getCountryCode();
            location.country = address.getCountryName();
            location.province = address.getAdminArea();
            location.city = address.getLocality();
            location.district = address.getSubLocality();
            location.street = address.getThoroughfare();
            location.streetNumber = address.getSubThoroughfare();
            location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            if (address.getFeatureName() != null) {
                location.poiList.add(new Poi(address.getFeatureName()));
                location.locationDescribe = "在" + address.getFeatureName() + "附近";
            }
        } catch (Exception e) {
            // no address for this fix
        }
    }

    private int operator() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telephony == null ? null : telephony.getNetworkOperator();
        if (code == null) {
            return BDLocation.OPERATORS_TYPE_UNKONW;
        }
        switch (code) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return BDLocation.OPERATORS_TYPE_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return BDLocation.OPERATORS_TYPE_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return BDLocation.OPERATORS_TYPE_TELECOMU;
            default:
                return BDLocation.OPERATORS_TYPE_UNKONW;
        }
    }

    private void deliver(BDLocation location) {
        handler.post(() -> {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
