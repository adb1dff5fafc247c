/*
 * Implements the base-context hook by passing a non-null context through
 * LanguageManager.wrapContext and returning null when given null.
 */
package com.quaralia.workplatform.impl

import android.content.Context
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider
import common.modules.i18n.language.LanguageManager

open class WplActivityServiceImpl : IBaseActivityServiceProvider {
    override fun attachBaseContext(baseContext: Context?): Context? {
        return baseContext?.let {
            LanguageManager.wrapContext(it)
        }
    }
}
