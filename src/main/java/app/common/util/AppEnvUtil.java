/*
 * Static helpers that read the running app's own data from PackageManager, ActivityManager and
 * resources: version, target SDK, label, whether another package is installed, the signing
 * certificate fingerprint, the launch intent, foreground state, manifest meta-data and a
 * cache-clear switch. Some take a Context, others use the application from AppContext. Lookup
 * failures turn into "", false or null instead of being thrown.
 */
package app.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

import com.quaralia.core.util.reflect.ResManager;

import app.core.AppContext;

/**
 * 应用自身的信息：版本、目标 SDK、名称、签名指纹、前台状态。
 */
public class AppEnvUtil {

    public static String getPackageName(Context context) {
        // Falls back to the application context when context is null.
        return (context != null ? context : AppContext.getApplication()).getPackageName();
    }

    /**
     * versionName of the installed app; "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0, since only basic package fields are needed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * targetSdkVersion the app declares.
     */
    public static int getTargetSdkVersion() {
        return AppContext.getApplication().getApplicationInfo().targetSdkVersion;
    }

    /**
     * The app's label.
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // Falls back to the package name when no label comes back.
        return label == null ? context.getPackageName() : label.toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only existence matters and the returned info is ignored; under Android's package
            // visibility rules an undeclared package can look missing.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * SHA1 fingerprint of the first signing certificate, upper-case hex separated by colons; "" on failure.
     */
    public static String getApkHash(Context context) {
        try {
            // Only the first certificate is hashed; a null or empty signatures array lands in the
            // catch and gives "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // SHA1 yields 20 bytes, so the result has 20 hex pairs joined by 19 colons.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(packageInfo.signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    builder.append(':');
                }
                // The mask makes the byte unsigned, so byte -1 prints as FF and byte 10 as 0A.
                builder.append(String.format(Locale.US, "%02X", digest[i] & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The intent that starts the app from the launcher.
     */
    public static Intent getMainIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app with no launcher activity gets a bare MAIN/LAUNCHER intent limited to its own
        // package.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(context.getPackageName());
        }
        // NEW_TASK lets the intent start from a non-activity context; RESET_TASK_IF_NEEDED brings
        // an existing task forward as a launcher tap would.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * Whether the app the activity belongs to is still in the foreground (its process shows a visible activity).
     */
    public static boolean isActivityVisible(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which counts as not visible.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                // Lower importance values mean more visible, so both foreground and visible
                // processes count.
                return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    /**
     * Value of the application's meta-data entry; null when there is none.
     */
    public static Object getMetaValue(String key) {
        try {
            Context context = AppContext.getApplication();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether the app clears its caches on start (string resource enable_clear_cache = "1").
     */
    public static boolean needsCacheClear() {
        // A returned id of 0 is treated as no such resource, and the switch is then off.
        int id = ResManager.getStringInt("enable_clear_cache");
        return id != 0 && "1".equals(AppContext.getApplication().getString(id));
    }
}
