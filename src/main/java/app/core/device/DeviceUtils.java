package app.core.device;

import android.os.Build;
import android.text.TextUtils;

import app.common.util.NumberUtil;
import app.core.ConfigStore;

/**
 * 系统判断：鸿蒙系统、状态栏能力、平台版本。
 */
public class DeviceUtils {

    /**
     * HarmonyOS reports its brand through com.huawei.system.BuildEx.getOsBrand() ("harmony").
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return brand != null && TextUtils.equals("harmony", brand.toString().toLowerCase());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The status bar can be drawn over (API 21 and above).
     */
    public static boolean supportsImmersiveBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The status bar can be made translucent (API 19 and above).
     */
    public static boolean supportsTranslucentBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Version of the platform the app is signed in to, as saved under key_PlatformVersion (for example 8); 0 when unknown.
     */
    public static int getDeviceType() {
        return NumberUtil.parseInt(ConfigStore.INSTANCE.getString("key_PlatformVersion"), 0);
    }
}
