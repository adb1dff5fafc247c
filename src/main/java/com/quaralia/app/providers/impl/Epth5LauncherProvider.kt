/*
 * Default launch service that declines every request: launchMidevik ignores the bean and always
 * returns false, and the open class lets a subclass override it.
 */
package com.quaralia.app.providers.impl

import com.quaralia.ejs.midevik.bean.Epth5UriBean
import com.quaralia.ejs.service.IEpth5LauncherServiceProvider

open class Epth5LauncherProvider : IEpth5LauncherServiceProvider {
    override fun launchMidevik(epth5UriBean: Epth5UriBean): Boolean {
        return false
    }
}
