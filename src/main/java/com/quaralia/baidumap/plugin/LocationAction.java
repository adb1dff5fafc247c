/*
 * Handles plugin calls by their "method" parameter: "location", and any unknown method, runs a
 * single location fix; "openMap" launches BaiduMapView for a result; "initmap" starts the SDK
 * unless startup already did so. location creates a LocationService lazily, registers a listener
 * and starts it. The listener sends the first accepted fix, or a failure, to the callback as a
 * JsonObject, then unregisters, stops the service and clears the field, so the next call builds a
 * new service.
 */
package com.quaralia.baidumap.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.quaralia.baidumap.R;
import com.quaralia.baidumap.utils.LocationService;
import com.quaralia.baidumap.view.BaiduMapView;
import com.google.gson.JsonObject;

import app.common.util.NumberUtil;
import app.core.device.CameraLauncher;
import app.net.api.ResponseCallback;
import app.frame.plugin.BaseAction;

import java.util.Map;

/**
 * @descriptioin @see BaseAction 的继承类
 * <p>
 * 百度地图的ACTION
 */
public class LocationAction extends BaseAction {

    /**
     * Non-null only while a location request is in progress; the listener resets it to null after
     * delivering a result.
     */
    private LocationService locationService;

    /**
     * 定位相关的权限列表
     */
    public static final String[] PERMISSION_LOCATION = {
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher.permission.WRITE_SETTINGS",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET"};


    /**
     * Returns at once when checkNotNull(params, callback) reports false.
     */
    @Override
    public void invoke(final Context context, final Map<String, String> params, final ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String methods = params.get("method");
        // "location" and "openMap" must match exactly, while "initmap" is matched ignoring case.
        if (TextUtils.equals("location", methods)) {
            location(context, params, callback);
        } else if (TextUtils.equals("openMap", methods)) {
            openBaiduMap(context, params);
        } else if ("initmap".equalsIgnoreCase(methods)) {
            // When the resource flag is "1", ApplicationLogic has already initialized the SDK at
            // startup, so this call is rejected with code -1.
            if ("1".equalsIgnoreCase(context.getString(R.string.init_baidu_map_default))) {
                callback.onFailure(-1, "已经初始化，请不要重复初始化", null);
                return;
            }
            SDKInitializer.initialize(context.getApplicationContext());
            callback.onResponse(null);
        } else {
            // Any other or missing method falls back to a location request.
            location(context, params, callback);
        }
    }

    private void location(final Context context, final Map<String, String> params, final ResponseCallback<JsonObject> callback) {
        // Used as the error code in both failure paths of this method.
        final int requestCode = 0;
        // Only coarse and fine location are checked here, not the full PERMISSION_LOCATION list.
        if (!CameraLauncher.hasPermissions(context, new String[]{
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"})) {
            //没有位置权限时直接返回失败
            if (callback != null) {
                callback.onFailure(requestCode, "百度组件定位失败,请先获取位置权限", null);
            }
            return;
        }
        // Offline fixes are rejected only when the parameter is exactly "0"; a missing or
        // different value allows them.
        final boolean offlineNotAllowed = TextUtils.equals(params.get("isallowofflinelocation"), "0");
        // An existing service is reused while an earlier request has not yet produced its result.
        if (locationService == null) {
            locationService = new LocationService(context.getApplicationContext());
        }
        // An unrecognized purpose leaves the option as it was, but it is still applied again.
        if (params.containsKey("purpose")) {
            String purpose = params.get("purpose");
            LocationClientOption option = locationService.getOption();
            if (TextUtils.equals("signin", purpose)) {
                option.setLocationPurpose(LocationClientOption.BDLocationPurpose.SignIn);
            } else if (TextUtils.equals("sport", purpose)) {
                option.setLocationPurpose(LocationClientOption.BDLocationPurpose.Sport);
            } else if (TextUtils.equals("transport", purpose)) {
                option.setLocationPurpose(LocationClientOption.BDLocationPurpose.Transport);
            }
            locationService.setLocationOption(option);
        }
        locationService.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is treated as TypeNone, so it takes the failure branch below.
                int locType = location == null ? BDLocation.TypeNone : location.getLocType();
                // This return comes before the cleanup at the end, so the listener stays
                // registered and the service keeps running until a non-offline fix arrives.
                if (locType == BDLocation.TypeOffLineLocation && offlineNotAllowed) {
                    return;
                }
                JsonObject result = new JsonObject();
                //Receive Location
                if (location == null || locType == BDLocation.TypeServerError || locType == BDLocation.TypeOffLineLocationFail
                        || locType == BDLocation.TypeCriteriaException || locType == BDLocation.TypeNone) {
                    callback.onFailure(requestCode, "百度组件定位失败:" + locType, result);
                } else {
                    result.addProperty("time", location.getTime());
                    result.addProperty("locType", location.getLocType());
                    result.addProperty("locType_description", location.getLocTypeDescription());
                    result.addProperty("latitude", location.getLatitude());
                    result.addProperty("longitude", location.getLongitude());
                    result.addProperty("radius", location.getRadius());
                    result.addProperty("countryCode", location.getCountryCode());
                    result.addProperty("country", location.getCountry());
                    result.addProperty("province", location.getProvince());
                    result.addProperty("cityCode", location.getCityCode());
                    result.addProperty("city", location.getCity());
                    result.addProperty("district", location.getDistrict());
                    result.addProperty("street", location.getStreet());
                    result.addProperty("streetNumber", location.getStreetNumber());
                    result.addProperty("address", location.getAddrStr());
                    result.addProperty("adCode", location.getAdCode());
                    result.addProperty("userIndoorState", location.getUserIndoorState());
                    result.addProperty("direction", location.getDirection());
                    result.addProperty("location_describe", location.getLocationDescribe());
                    // Names are joined with a trailing ";", so POIs A and B give "A;B;", and no
                    // POIs give "".
                    String poiNames = "";
                    if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                        for (int i = 0; i < location.getPoiList().size(); i++) {
                            poiNames += (location.getPoiList().get(i).getName() + ";");
                        }
                    }
                    result.addProperty("poi", poiNames);
                    // Only GPS and network fixes get a "describe" field and their extra details;
                    // other successful types carry just the common fields.
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        result.addProperty("speed", location.getSpeed());
                        result.addProperty("satellite", location.getSatelliteNumber());
                        result.addProperty("height", location.getAltitude());
                        result.addProperty("status", location.getGpsAccuracyStatus());
                        result.addProperty("describe", "gps定位成功");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        // Height is added for a network fix only when the SDK reports an altitude.
                        if (location.hasAltitude()) {
                            result.addProperty("height", location.getAltitude());
                        }
                        result.addProperty("operators", location.getOperators());
                        result.addProperty("describe", "网络定位成功");
                    }
                    callback.onResponse(result);
                }
                //释放定位service
                if (locationService != null) {
                    locationService.unregisterListener(this);
                    locationService.stop();
                    locationService = null;
                }
            }
        });
        // Started after the listener is registered, so the listener is already in place when fixes
        // arrive.
        locationService.start();
    }

    private void openBaiduMap(Context context, Map<String, String> params) {
        // The lowercase key wins when present, even if its value is null; otherwise the uppercase
        // key is used.
        String pageTitle = params.containsKey("pagetitle") ? params.get("pagetitle") : params.get("PAGE_TITLE");
        String selectType = params.containsKey("selecttype") ? params.get("selecttype") : params.get("SELECT_TYPE");
        String rightText = params.containsKey("righttext") ? params.get("righttext") : params.get("RIGHT_TEXT");
        String rightImg = params.containsKey("rightimg") ? params.get("rightimg") : params.get("RIGHT_IMG");
        String locationTime = params.containsKey("locationtime") ? params.get("locationtime") : params.get("LOCATION_TIME");
        // Passed to NumberUtil.parseInt with 0 as the fallback; the Activity cast below requires
        // context to be an Activity.
        String requestCode = params.get("requestcode");
        Intent intent = new Intent(context, BaiduMapView.class);
        // Each extra is added only when its value is non-empty, so BaiduMapView sees a missing key
        // instead of an empty string.
        if (!TextUtils.isEmpty(pageTitle))
            intent.putExtra("PAGE_TITLE", pageTitle);
        if (!TextUtils.isEmpty(selectType))
            intent.putExtra("SELECT_TYPE", selectType);
        if (!TextUtils.isEmpty(rightText))
            intent.putExtra("RIGHT_TEXT", rightText);
        if (!TextUtils.isEmpty(rightImg))
            intent.putExtra("RIGHT_IMG", rightImg);
        if (!TextUtils.isEmpty(locationTime))
            intent.putExtra("LOCATION_TIME", locationTime);
        ((Activity) context).startActivityForResult(intent, NumberUtil.parseInt(requestCode, 0));
    }
}
