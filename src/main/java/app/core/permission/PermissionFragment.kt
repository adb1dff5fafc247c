/*
 * A headless fragment that performs one permission request at a time and reports the outcome
 * through PermissionRequester.callback. Runtime permissions go through requestPermissions with
 * code 1. A single-entry array holding the all-files settings action opens that settings screen
 * with code 2 instead. In both cases the result comes from re-checking the current state, not from
 * the returned codes.
 */
package app.core.permission

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.core.device.CameraLauncher
import app.common.util.AppEnvUtil

open class PermissionFragment : Fragment() {
    /**
     * Stays false until onCreate runs; requests made before that only store their permissions,
     * which onCreate then sends.
     */
    private var requested = false
    private val REQUEST_CODE = 2
    var permissions: Array<String>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Before Android R there is no all-files grant, so any result for code 2 counts as
            // denied.
            val granted =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager() else false
            notifyResult(granted)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so requested and permissions survive
        // when the host activity is recreated.
        this.setRetainInstance(true)
        if (!requested) {
            requested = true
            checkAndRequest(permissions)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, _permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, _permissions, grantResults)
        when (requestCode) {
            1 -> {
                // Checks the permissions this fragment was asked for
                val granted: Boolean = CameraLauncher.hasPermissions(context, permissions)
                if (!granted) {
                    notifyResult(false)
                } else notifyResult(true)
            }
        }
    }

    fun notifyResult(granted: Boolean) {
        // Cleared before the call, so each request reports at most once (the call may set the
        // next queued request's callback).
        val callback = PermissionRequester.callback
        PermissionRequester.callback = null
        callback?.invoke(granted)
    }

    fun checkAndRequest(permissions: Array<String>?) {
        this.permissions = permissions
        // A freshly committed fragment has not reached onCreate yet; returning here defers the
        // request to onCreate, which calls this again with the stored array.
        if (permissions == null || !requested) return
        // A single-entry array with the settings action string marks an all-files access request
        // rather than a runtime permission name.
        if (permissions.size == 1
            && permissions.get(0) == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestAllFilesAccess()
            } else {
                notifyResult(false)
                return
            }
        } else {
            val granted: Boolean = CameraLauncher.hasPermissions(
                context, permissions
            )
            if (granted) {
                notifyResult(true)
            } else {
                requestPermissions(permissions, 1)
            }
        }
    }

    fun requestAllFilesAccess() {
        // If access is already granted, it reports true at once without opening settings.
        if (!Environment.isExternalStorageManager()) {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.data = Uri.parse("package:" + AppEnvUtil.getPackageName(context))
            this.startActivityForResult(intent, REQUEST_CODE)
        } else {
            notifyResult(true)
        }
    }
}
