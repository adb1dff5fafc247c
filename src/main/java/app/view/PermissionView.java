/*
 * A single call carrying two booleans for a permission result.
 */
package app.view;

public interface PermissionView {
    void onPermissionResult(boolean flag, boolean isBool);
}
