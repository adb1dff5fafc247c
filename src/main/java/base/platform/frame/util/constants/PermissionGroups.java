/*
 * Groups the permissions a feature needs before it runs; saving a screenshot needs external
 * storage write access.
 */
package base.platform.frame.util.constants;

import android.Manifest;

public class PermissionGroups {
    /**
     * 截屏保存图片
     */
    public static final String[] SCREEN_SHOT_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
