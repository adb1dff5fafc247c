/*
 * Closes applets that have gone unused longer than their keep-alive interval. markAlive records
 * the last touch time for each applet, keyed by appid and debug flag. If the previous touch had
 * already expired, it first closes the old task. When the process moves to the background, the
 * observer registered in init sweeps every entry. It skips the applet that is currently in front,
 * then closes and removes the expired ones. Each interval comes from the applet's cached plugin
 * JSON, in seconds.
 */
package com.quaralia.ejs.h5applets.common

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.core.util.EpointAppManager
import com.quaralia.ejs.midevik.bean.Epth5UriBean
import com.quaralia.ejs.midevik.bean.PluginJsonBean
import app.kit.hybrid.applet.cache.AppletCache
import applet.stack.AppletHost
import applet.stack.AppletTaskManager
import java.util.HashMap

object Epth5AppletAliveTimeManager {
    /**
     * Key is "appid&debug"; value is the elapsedRealtime in milliseconds of the last markAlive.
     */
    private val aliveTimes = HashMap<String, Long>()

    @JvmStatic
    fun markAlive(epth5UriBean: Epth5UriBean) {
        val key = buildKey(epth5UriBean)
        // Checked before the timestamp is overwritten, so a stale task is closed first; the entry
        // is then refreshed rather than removed.
        closeIfExpired(key)
        aliveTimes[key] = currentTime()
    }

    private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onAppBackground() {
            val iterator = aliveTimes.entries.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                val current = EpointAppManager.getInstance().getCurrentActivity()
                // The applet on screen is never closed here, even if expired, and its entry is
                // kept.
                if (current is AppletHost && getAppId(key) == current.getAppId()) {
                    continue
                }
                if (closeIfExpired(key, value)) {
                    iterator.remove()
                }
            }
        }
    }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    private fun closeIfExpired(key: String, value: Long? = aliveTimes[key]): Boolean {
        if (value != null) {
            val current = currentTime()
            // Interval is in seconds and elapsed time in milliseconds: the default 3600 means an
            // entry expires after 3,600,000 ms.
            if (current - value > getKeepInterval(key) * 1000) {
                val appId = getAppId(key)
                AppletTaskManager.closeAppid(appId)
                return true
            }
        }
        return false
    }

    private fun buildKey(epth5UriBean: Epth5UriBean): String {
        return epth5UriBean.getAppid() + "&" + epth5UriBean.isDebug()
    }

    private fun getAppId(key: String): String {
        return key.split("&")[0]
    }

    private fun parseDebugFlag(key: String): Boolean? {
        // 分割字符串
        val parts = key.split("&")
        if (parts.size > 1) {
            if (parts[1] == "true") {
                return true
            } else if (parts[1] == "false") {
                return false
            }
        }
        return null
    }

    private fun currentTime(): Long {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // expiry cannot be skewed by the user changing the time.
        return SystemClock.elapsedRealtime()
    }

    private fun getKeepInterval(key: String): Long {
        val appId = getAppId(key)
        // A missing or unrecognised debug part counts as non-debug.
        val isDebug = parseDebugFlag(key) ?: false
        val bean: PluginJsonBean? = AppletCache(appId, isDebug).getPluginJson()
        return bean?.getKeepInterval() ?: 3600L
    }
}
