/*
 * Asks the server for the tab list and reports only whether that worked, as a Boolean on
 * resultLiveData; the returned data is ignored. getTabList posts false at once when no request can
 * be built; otherwise it applies the default request transformer and posts the callback's outcome.
 */
package com.quaralia.workplatform.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.quaralia.app.restapi.SystemApiCall
import com.quaralia.core.rxjava.bean.BaseData
import app.net.core.handler.RequestTransformer
import app.network.observer.DataCallback

/**
 * 切换语言后按新语言重新取首页页签：成功（true）后页面回到首页，失败（false）时页面恢复原语言
 */
class LanguageSettingViewModel : ViewModel() {

    /**
     * Null until getTabList has posted once; LiveData.setValue must run on the main thread, so
     * getTabList is called from there.
     */
    val resultLiveData = MutableLiveData<Boolean>()

    fun getTabList() {
        val request = SystemApiCall.getTabList()
        // A null request means no call can be made, so failure is posted immediately and nothing
        // is subscribed.
        if (request == null) {
            resultLiveData.value = false
            return
        }
        request.compose(RequestTransformer.defaultTransformer<BaseData<JsonObject>>())
            .subscribe(object : DataCallback<JsonObject>() {
                override fun onSuccess(data: JsonObject?) {
                    resultLiveData.value = true
                }

                override fun onError(code: Int, msg: String?, data: JsonObject?) {
                    resultLiveData.value = false
                }
            })
    }
}
