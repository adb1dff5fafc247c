/*
 * Provider receiving activity-result data together with an H5 result map and an optional
 * OfflineFetchCallback.
 */
package com.quaralia.ejs.service

import android.content.Intent

import lib.core.web.offline.OfflineFetchCallback

import lib.core.component.router.service.provider.BaseProvider

interface IEjsWebLoaderH5ServiceProvider : BaseProvider {

    fun handleH5ActivityResult(requestCode: Int,result:Int, data: Intent?, h5result: Map<String,Any?>,callback: OfflineFetchCallback?)
}
