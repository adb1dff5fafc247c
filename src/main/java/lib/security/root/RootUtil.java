/*
 * Checks a device for signs of root in three separate ways: whether any known root-manager package
 * (plus any the caller adds) is installed, whether the build tags contain "test-keys", and whether
 * an su executable exists at any of a fixed set of paths. Each check is its own static method with
 * no shared state, so callers run the ones they need and combine the results themselves.
 */
package lib.security.root;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * 运行环境检查：root 管理应用、测试签名的系统、su 程序
 */
public class RootUtil {

    /**
     * Package names looked up by anyInstalled; any one of them being installed makes
     * checkRootManagement return true.
     */
    private static final String[] ROOT_MANAGEMENT_PACKAGES = {
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su"
    };

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"
    };

    /**
     * @param extraPackages 另外要查的包名，可为 null
     */
    public static boolean checkRootManagement(Context context, String[] extraPackages) {
        PackageManager pm = context.getPackageManager();
        // The built-in list is checked first; the extra list is only checked when it is non-null
        // and the built-in list found nothing.
        return anyInstalled(pm, ROOT_MANAGEMENT_PACKAGES) || (extraPackages != null && anyInstalled(pm, extraPackages));
    }

    public static boolean checkTestKeys() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, which counts as no test keys.
        return tags != null && tags.contains("test-keys");
    }

    public static boolean checkSuBinary() {
        for (String path : SU_PATHS) {
            // Returns at the first path that exists, so the order of SU_PATHS only affects how
            // many lookups are made.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyInstalled(PackageManager pm, String[] packages) {
        for (String pkg : packages) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the return means it is installed; an empty array gives false.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
