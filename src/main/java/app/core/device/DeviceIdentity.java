/*
 * Gathers static device helpers. These cover an identifier read from DeviceInfo's JSON with
 * ANDROID_ID as the fallback, the local IPv4 address, the network type and a coarser speed class
 * built on it, screen and system bar sizes, and calls for the soft keyboard and status bar. No
 * state is kept; each method reads the system through the given context, view or activity at the
 * time of the call. getNetState depends on the numbering that getNetworkType returns, so the two
 * must change together.
 */
package app.core.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonElement;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息：设备标识、网络状态、屏幕与系统栏尺寸、软键盘。设备数据来自 DeviceInfo。
 */
public class DeviceIdentity {

    /**
     * The device id DeviceInfo stored (ANDROID_ID), read as plain text; "" when there is none.
     */
    public static String getDeviceId(Context context) {
        // A primitive value stored under deviceid wins. A missing key, a JSON null, an object or
        // an array all fall through to the system ANDROID_ID.
        JsonElement id = DeviceInfo.INSTANCE.getDeviceJson().get("deviceid");
        if (id != null && id.isJsonPrimitive()) {
            return id.getAsString();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null, and that null becomes the empty string here.
        return androidId == null ? "" : androidId;
    }

    /**
     * The device facts as JSON text (deviceid, devicemodel, devicename, manufacturer, systemname, systemversion).
     */
    public static String getDeviceInfo() {
        return DeviceInfo.INSTANCE.getSystemInfo().toString();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }

    /**
     * First IPv4 address of an interface that is up and not loopback; "" when there is none.
     */
    public static String getIpAddress() {
        try {
            // Interfaces are walked in the order the system lists them, and the first match
            // returns. With both Wi-Fi and mobile up, the result therefore depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped. The address-level loopback check also drops a
                    // loopback address on an interface that is not flagged as loopback.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating, such as a SocketException, is printed and ends the
            // search with the empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * -1 no network, 1 wifi, 2/3/4/5 mobile 2G/3G/4G/5G, 0 any other connection.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing active network, or one that is not yet connected, counts as no network (-1).
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Connections that are neither Wi-Fi nor mobile return 0 here.
            return 0;
        }
        // Mobile subtypes map to generations: for example, NETWORK_TYPE_HSPAP gives 3 and
        // NETWORK_TYPE_NR gives 5. Any subtype not listed, including an unknown one, gives 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4, the same as LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * -1 no network, 0 slow mobile network (2G/3G or unknown), 1 fast mobile network (4G/5G),
     * 2 wifi or any other unmetered connection.
     */
    public static int getNetState(Context context) {
        // Builds on getNetworkType: 4 or 5 becomes 1, and 2 or 3 becomes 0.
        int type = getNetworkType(context);
        if (type == -1) {
            return -1;
        }
        if (type == 4 || type == 5) {
            return 1;
        }
        if (type == 2 || type == 3) {
            return 0;
        }
        // Type 0 covers both an unlisted mobile subtype and a non-mobile connection. The active
        // network is read again to tell them apart: mobile gives 0, and anything else falls
        // through to 2.
        if (type == 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
        }
        // Wi-Fi (type 1) and non-mobile connections end here with 2.
        return 2;
    }

    /**
     * Operator of the SIM: 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 unknown.
     */
    public static int getOperatorType(Context context) {
        return DeviceInfo.INSTANCE.getOperatorType(context);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // hideSoftInputFromWindow uses only the view's window token, so any view in the window
        // works, even one without focus.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When no view has focus, the decor view supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested before the input method is asked, because showSoftInput acts on the
        // view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void clearEditFocus(View view) {
        if (view != null) {
            view.clearFocus();
            // Clears the focus first, then hides the keyboard through the same view's window
            // token.
            hideSoftInput(view);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full height of the display, system bars included.
     */
    public static int getScreenHeight(WindowManager windowManager) {
        // getRealMetrics reports the whole display. The Context form reads the resources' metrics
        // instead, which can leave out system decorations.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The size is looked up by name through getSystemDimen; a device without the resource
        // gives 0.
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /**
     * Height of the action bar in the activity's theme, 0 when the theme has none.
     */
    public static int getToolbarHeight(Context context) {
        // Reads the theme's actionBarSize attribute and falls back to 0 when the theme lacks it.
        // The array is recycled in finally even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Lays the activity under a translucent status bar, or takes it back.
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (on) {
            // Sets or clears only the translucent status bit and leaves every other window flag as
            // it is. setAttributes then applies the change.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    private static int getSystemDimen(Context context, String name) {
        // getIdentifier returns 0 when no such resource exists, hence the id > 0 test.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
