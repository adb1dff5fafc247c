/*
 * Storage permissions to request: none on API 30 and above, otherwise write access to external
 * storage.
 */
package app.filing;

import android.Manifest;
import android.os.Build;

public class PermissionConstants {
    public static final String[] storagePermissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            ? new String[]{}
            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
