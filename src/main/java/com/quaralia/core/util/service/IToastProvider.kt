package com.quaralia.core.util.service

import android.app.Application
import framework.base.router.service.provider.api.ServiceProvider

/**
 * 定义了toast弹窗的接口
 */
interface IToastProvider : ServiceProvider {

    /**
     * text may be null; duration is passed through unchanged.
     */
    fun showToast(app: Application, text: String?, duration: Int)

    fun isToastShowing(): Boolean

}
