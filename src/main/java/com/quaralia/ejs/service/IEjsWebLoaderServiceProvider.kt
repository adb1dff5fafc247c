/*
 * Provider receiving a request code, result code and optional Intent from an activity result.
 */
package com.quaralia.ejs.service

import android.content.Intent

import lib.core.component.router.service.provider.BaseProvider

interface IEjsWebLoaderServiceProvider : BaseProvider {

    fun handleActivityResult(requestCode: Int,result:Int, data: Intent?)
}
