package com.quaralia.ui.baseactivity.service

import android.content.Context
import common.modules.frame.component.service.provider.ServiceProvider

interface IBaseActivityServiceProvider : ServiceProvider {
    /**
     * Lets a provider replace the base context an activity attaches to.
     */
    fun attachBaseContext(baseContext: Context?): Context?
}
