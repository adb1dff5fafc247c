/*
 * Provider returning an EpthLoadingView instance, or null.
 */
package com.quaralia.ejs.service

import app.ejs.midevik.ui.EpthLoadingView

import lib.core.component.router.service.provider.BaseProvider

interface IEjsLoadingViewProvider : BaseProvider {

    /**
     * 获取一个加载动画View
     */
    fun getLoadingView():EpthLoadingView?
}
