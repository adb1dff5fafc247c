/*
 * Reads system build properties and measures how much of an activity window is visible. A static
 * block loads build.prop on SDK levels below O and looks up android.os.SystemProperties.get by
 * reflection. getSystemProperty then checks both sources for a key.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;

import app.core.device.DensityUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {

    /**
     * 获取手机ROM 的 信息
     */

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";

    static {
        Build.BRAND.toLowerCase();
        // This stays empty on SDK O and later, or when the file cannot be read, so lookups then
        // rely on the reflective call alone.
        Properties prop = new Properties();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//8.0以下
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fis);
            }
        }
        try {
            // A missing class or method is printed and skips both lookups; no exception leaves the
            // static block.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", String.class);
            getSystemProperty(prop, getMethod, KEY_MIUI_VERSION_NAME);
            getSystemProperty(prop, getMethod, KEY_FLYME_ID_FALG_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file value wins over the reflective one, and invoke gets null as its receiver because
     * get is static. Failures are ignored, and the result is lowercased, or null when neither
     * source has the key.
     */
    public static String getSystemProperty(Properties prop, Method getMethod, String key) {
        String value = prop.getProperty(key);
        if (value == null) {
            try {
                value = (String) getMethod.invoke(null, key);
            } catch (Exception ignore) {
            }
        }
        return value != null ? value.toLowerCase() : value;
    }

    public static int getKeyboardHeight(Context context) {
        if (context == null) return -1;
        Rect r = new Rect();
        try {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        } catch (java.lang.ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        // The result is the visible frame height minus the screen height less the status bar. For
        // a 2000 screen, an 80 status bar and a 1920 frame, it gives 0. A null or non-activity
        // context gives -1.
        int rootHeight = DensityUtil.getScreenSize(context)[1] - DensityUtil.getStatusBarHeight(context);
        return r.height() - rootHeight;
    }

}
