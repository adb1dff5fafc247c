/*
 * Shows the user's position as text. onCreate reads the title, button text and LOCATION_TIME
 * extras, shows a centred TextView and starts a LocationService. Each fix stops the client. A GPS,
 * network or offline result is stored in lastLocation and shown as address plus coordinates; any
 * other result shows its error description. A positive interval restarts the client after that
 * many seconds. The right button returns the last good fix, or toasts the shown text if there is
 * none. onDestroy drops pending restarts and stops the client.
 */
package com.quaralia.baidumap.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.quaralia.baidumap.utils.LocationService;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.common.util.NumberUtil;

/**
 * The user's position on a page (extras PAGE_TITLE, RIGHT_TEXT; LOCATION_TIME = seconds between
 * fixes, none = one fix). The right button returns the last fix: "latitude", "longitude",
 * "address".
 */
public class BaiduMapView extends FrmBaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationService locationService;
    private TextView positionView;
    private BDLocation lastLocation;
    private int interval;

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping on every fix turns the client into one fix per start; the delayed restart
            // below repeats it.
            locationService.stop();
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {
                lastLocation = location;
                // An empty address adds no line, so only "lat, lng" is shown.
                String address = TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr() + "\n";
                positionView.setText(address + location.getLatitude() + ", " + location.getLongitude());
            } else {
                positionView.setText(location.getLocTypeDescription());
            }
            if (interval > 0) {
                // For example, LOCATION_TIME "5" waits 5000 ms before the next start; 0 or less
                // means a single fix.
                handler.postDelayed(() -> locationService.start(), interval * 1000L);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("PAGE_TITLE");
        setTitle(TextUtils.isEmpty(title) ? "位置" : title);
        String rightText = getIntent().getStringExtra("RIGHT_TEXT");
        TextView right = getNbViewHolder().nbRightTvs[0];
        right.setText(TextUtils.isEmpty(rightText) ? "确定" : rightText);
        right.setVisibility(View.VISIBLE);
        // 0 is passed as the default, which gives a single fix.
        interval = NumberUtil.parseInt(getIntent().getStringExtra("LOCATION_TIME"), 0);
        positionView = new TextView(this);
        positionView.setGravity(Gravity.CENTER);
        setLayout(positionView);
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(listener);
        locationService.start();
    }

    @Override
    public void onNbRight(View view, int index) {
        if (lastLocation == null) {
            // Before any good fix, the toast repeats the status or error text on screen.
            toast(positionView.getText().toString());
            return;
        }
        Intent data = new Intent();
        data.putExtra("latitude", lastLocation.getLatitude());
        data.putExtra("longitude", lastLocation.getLongitude());
        data.putExtra("address", lastLocation.getAddrStr());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        // Pending callbacks are removed first so that a queued restart cannot start the client
        // after the page is gone.
        handler.removeCallbacksAndMessages(null);
        locationService.unregisterListener(listener);
        locationService.stop();
        super.onDestroy();
    }
}
