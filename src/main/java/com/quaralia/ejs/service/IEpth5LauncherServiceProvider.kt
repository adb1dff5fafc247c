/*
 * Provider that launches a container from an Epth5UriBean and returns a Boolean.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.midevik.bean.Epth5UriBean

import lib.core.component.router.service.provider.BaseProvider

interface IEpth5LauncherServiceProvider : BaseProvider{
    /**
     * 启动epth5容器独立容器，
     */
    fun launchMidevik(uri: Epth5UriBean): Boolean
}
