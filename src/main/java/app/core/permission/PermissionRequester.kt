/*
 * Queues permission requests and runs them one at a time through a shared PermissionFragment,
 * found or added under a fixed tag. enqueue appends an entry and starts processQueue when idle.
 * Each step hands the head entry to request, which stores a callback and asks the fragment. The
 * fragment's result then removes that entry, informs its caller and moves on to the next.
 */
package app.core.permission

import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import app.core.device.CameraLauncher
import app.common.util.AppEnvUtil

/**
 * Request runtime permission like camera, storage...
 */
object PermissionRequester {
    /**
     * True from the first enqueue until processQueue finds the queue empty.
     */
    private var busy = false
    private val queue = mutableListOf<Pair<Array<String>, (Boolean) -> Unit>>()

    fun findFragment(fragmentManager: FragmentManager): PermissionFragment? {
        return fragmentManager.findFragmentByTag("WplPermissionHolderFragment") as PermissionFragment?
    }

    fun getOrCreateFragment(fragmentManager: FragmentManager): PermissionFragment {
        var fragment = this.findFragment(fragmentManager)
        if (fragment == null) {
            fragment = PermissionFragment()
            val transaction = fragmentManager.beginTransaction()
            transaction.add(fragment, "WplPermissionHolderFragment")
            transaction.commit()
        }
        return fragment
    }

    /**
     * A single slot shared with PermissionFragment.notifyResult; calling request again before a
     * result arrives replaces the pending callback.
     */
    var callback: ((Boolean) -> Unit)? = null

    // Requests the first queued entry; the next one follows once its result arrives
    private fun processQueue(fragmentManager: FragmentManager) {
        if (queue.isEmpty()) {
            busy = false
        } else {
            val pair = queue[0]

            // The wrapper removes the finished head, reports to the caller and recurses. The chain
            // therefore keeps the FragmentManager it started with, and managers passed to enqueue
            // while busy are not used.
            request(fragmentManager, pair.first) { granted: Boolean ->
                queue.remove(pair)
                pair.second(granted)
                processQueue(fragmentManager)
            }
        }
    }

    fun enqueue(
        fragmentManager: FragmentManager,
        permissons: Array<String>,
        callback: (Boolean) -> Unit
    ) {
        queue.add(permissons to callback)
        // While busy, the new entry just waits; e.g. after two quick calls, the second runs only
        // once the first result has arrived.
        if (!busy) {
            busy = true
            processQueue(fragmentManager)
        }
    }

    fun request(
        fragmentManager: FragmentManager, permissions: Array<String>, callback: (Boolean) -> Unit
    ) {
        PermissionRequester.callback = callback
        getOrCreateFragment(fragmentManager).checkAndRequest(permissions)
    }

    fun requestStorage(fragmentManager: FragmentManager, callback: (Boolean) -> Unit) {
        // The all-files route is taken only when both the target SDK and the device are at least
        // R; otherwise the legacy storage permissions are requested.
        if (AppEnvUtil.getTargetSdkVersion() >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.enqueue(
                fragmentManager
                , arrayOf(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION), callback
            )
        } else {
            this.enqueue(fragmentManager, CameraLauncher.PERMISSION_STORAGE, callback)
        }
    }
}
