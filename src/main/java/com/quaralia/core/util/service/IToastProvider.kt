/*
 * Declares a router service that shows a toast for an application and reports whether one is still
 * showing.
 */
package com.quaralia.core.util.service

import android.app.Application
import lib.core.component.router.service.provider.BaseProvider

/**
 * 定义了toast弹窗的接口
 */
interface IToastProvider : BaseProvider {

    fun showToast(app: Application, text: String?, duration: Int)

    fun isToastShowing(): Boolean

}
