/*
 * Provider contract that takes a possibly null base Context and returns the Context to use in its
 * place, which may also be null.
 */
package com.quaralia.ui.baseactivity.service

import android.content.Context
import lib.core.component.router.service.provider.BaseProvider

interface IBaseActivityServiceProvider : BaseProvider {
    fun attachBaseContext(baseContext: Context?): Context?
}
