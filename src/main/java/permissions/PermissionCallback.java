/*
 * Receives the outcome of a permission request as one PermissionResult.
 */
package permissions;

public interface PermissionCallback {

    void onPermissionResult(PermissionResult result);
}
