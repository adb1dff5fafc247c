package app.core.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 运行时权限：权限组、检查、申请、打开应用设置。
 */
public class CameraLauncher {

    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    /**
     * Storage access; from Android 11 (R) on apps write their own folders without a permission, so the set is empty.
     */
    public static final String[] PERMISSION_STORAGE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            ? new String[]{}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reading pictures: READ_MEDIA_IMAGES from Android 13 (T) on, the external storage before.
     */
    public static final String[] PERMISSION_MEDIA_IMAGES = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] PERMISSION_PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSION_SPEECH = {Manifest.permission.RECORD_AUDIO};

    public static final int REQUEST_CODE = 0x2001;
    public static final int REQUEST_CAMERA = 0x2002;
    public static final int REQUEST_SPEECH = 0x2003;

    /**
     * Permission groups by number, as pages ask for them: 0 location, 1 camera, 2 storage, 3 microphone, 4 phone, 5 contacts.
     */
    private static final String[][] PERMISSION_GROUPS = {
            {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
            PERMISSION_CAMERA,
            PERMISSION_STORAGE,
            PERMISSION_SPEECH,
            {Manifest.permission.READ_PHONE_STATE},
            {Manifest.permission.READ_CONTACTS}};

    /**
     * True when every permission of the set is granted (an empty set is granted).
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the numbered group is granted; false for an unknown number.
     */
    public static boolean hasPermission(Context context, int group) {
        return group >= 0 && group < PERMISSION_GROUPS.length && hasPermissions(context, PERMISSION_GROUPS[group]);
    }

    /**
     * True when the system would explain the numbered group before asking again (it was refused, not for good).
     */
    public static boolean shouldShowRationale(Activity activity, int group) {
        if (group < 0 || group >= PERMISSION_GROUPS.length) {
            return false;
        }
        for (String permission : PERMISSION_GROUPS[group]) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the permissions from the activity the context belongs to; the answer comes to its onRequestPermissionsResult.
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        Activity activity = findActivity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Asks from the fragment; the answer comes to the fragment's onRequestPermissionsResult.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Opens the system page of this app's details, where the user grants permissions.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
