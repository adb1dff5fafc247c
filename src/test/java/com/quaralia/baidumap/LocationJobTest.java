/*
 * Tests the location service as callers reach it: through PageRouter2 with
 * "baidumap.provider.location" and a method parameter, after the plugin has started in setUp.
 * deviceAt grants the location permission, enables GPS and sets a last known fix. invoke then
 * sends the request and waits on a Reply until a response or a failure arrives. The tests cover a
 * successful fix, a missing permission, other permissions denied, all providers off, and the map
 * page that returns the chosen position to its caller.
 */
package com.quaralia.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quaralia.baidumap.plugin.ApplicationLogic;
import com.quaralia.baidumap.plugin.LocationAction;
import com.quaralia.baidumap.view.BaiduMapView;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;

/**
 * The location job as the app reaches it: the baidumap plugin registers its provider and callers
 * send "baidumap.provider.location" through the plugin bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationJobTest {

    /**
     * Records either the response or the failure; done is set by both, so await can stop on either
     * outcome.
     */
    static class Reply implements ResponseCallback<JsonObject> {
        JsonObject response;
        /**
         * Integer.MIN_VALUE marks "no failure yet", so a real failure code of 0 can be told apart
         * from no failure.
         */
        int code = Integer.MIN_VALUE;
        String message;
        boolean done;

        @Override
        public void onResponse(JsonObject response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onFailure(int code, String message, JsonObject data) {
            this.code = code;
            this.message = message;
            done = true;
        }

        /**
         * Runs the main looper's pending work for up to 10 s until done. It returns this even on
         * timeout, when response stays null and code stays at its starting value.
         */
        Reply await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            return this;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ApplicationLogic plugin = new ApplicationLogic();
        plugin.setApplication(app);
        plugin.onCreate();
    }

    private void deviceAt(double latitude, double longitude) {
        // Without this grant the request fails, as locationWithoutPermissionFails expects.
        shadowOf(app).grantPermissions(LocationAction.PERMISSION_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is time-stamped now with an accuracy of 8 m, so it is current when the service
        // reads it.
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private Reply invoke(Context context, String method) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        Reply reply = new Reply();
        // The reply is passed as the callback, and invoke waits on it.
        PageRouter2.getInstance().invoke(context, "baidumap.provider.location", params, reply);
        return reply.await();
    }

    @Test
    public void locationAnswersTheDevicesFix() {
        deviceAt(28.68, 115.86);
        Reply reply = invoke(app, "location");
        assertNotNull(reply.message, reply.response);
        assertEquals(28.68, reply.response.get("latitude").getAsDouble(), 1e-9);
        assertEquals(115.86, reply.response.get("longitude").getAsDouble(), 1e-9);
        // A GPS fix must be answered with locType 61 and the matching description.
        assertEquals(61, reply.response.get("locType").getAsInt());
        assertEquals("gps定位成功", reply.response.get("describe").getAsString());
    }

    @Test
    public void locationWithoutPermissionFails() {
        Reply reply = invoke(app, "location");
        // No permission was granted here, so the request must fail with code 0 and a message that
        // names the location permission.
        assertEquals(0, reply.code);
        assertTrue(reply.message.contains("位置权限"));
    }

    @Test
    public void locationNeedsOnlyTheLocationPermissions() {
        deviceAt(28.68, 115.86);
        // Denying these other permissions must not stop a request that holds the location
        // permission.
        shadowOf(app).denyPermissions("com.android.launcher.permission.READ_SETTINGS",
                "com.android.launcher.permission.WRITE_SETTINGS",
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Reply reply = invoke(app, "location");
        assertNotNull(reply.message, reply.response);
        assertEquals(28.68, reply.response.get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void locationWithNoProviderOnIsACriteriaError() {
        shadowOf(app).grantPermissions(LocationAction.PERMISSION_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers are off, so no fix can be made and the failure message
        // carries code 62.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Reply reply = invoke(app, "location");
        assertEquals("百度组件定位失败:62", reply.message);
    }

    @Test
    public void openMapShowsThePositionAndReturnsIt() {
        deviceAt(28.68, 115.86);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("method", "openMap");
        params.put("pagetitle", "签到位置");
        // The request code is passed as text, and the started intent must carry it as the int 7.
        params.put("requestcode", "7");
        PageRouter2.getInstance().invoke(caller, "baidumap.provider.location", params, new Reply());
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(BaiduMapView.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);

        ActivityController<BaiduMapView> controller = Robolectric.buildActivity(BaiduMapView.class, started.intent).setup();
        BaiduMapView map = controller.get();
        long end = System.currentTimeMillis() + 10000;
        // Presses the right navigation button again and again until the page finishes, the
        // button's label turns empty, or 10 s pass. Running the main looper between presses lets
        // the position arrive first.
        while (!map.getNbViewHolder().nbRightTvs[0].getText().toString().isEmpty()
                && System.currentTimeMillis() < end && !map.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            map.onNbRight(map.getNbViewHolder().nbRightTvs[0], 0);
            Thread.yield();
        }
        // On confirm, the map page finishes with RESULT_OK and the device's latitude and longitude
        // as extras.
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals(28.68, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(115.86, result.getDoubleExtra("longitude", 0), 1e-9);
    }
}
