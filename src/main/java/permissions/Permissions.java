package permissions;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * This class offers a unified api to check and request the permissions.
 */
public final class Permissions {

    /**
     * Check whether the app has been granted the permission
     */

    public static boolean hasPermission(@NonNull Context context, @NonNull String activityName, @NonNull String permission) {
        // Both methods only delegate to PreferenceHelper, which decides how the check and request
        // behave.
        return PreferenceHelper.hasPermission(context, activityName, permission);
    }

    /**
     * Request the permission and report the result to the callback.
     */

    public static boolean requestPermission(@NonNull Activity activity,
                                            @NonNull String permission, @NonNull PermissionCallback permissionCallback) {
        // The result is reported to permissionCallback, separately from the returned boolean.
        return PreferenceHelper.requestPermission(activity, permission, permissionCallback);
    }
}
