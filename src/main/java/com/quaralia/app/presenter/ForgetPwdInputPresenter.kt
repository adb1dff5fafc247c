/*
 * Checks a login id for the forgot-password screen and records what the server reports about it.
 * On a non-null response it works out face and phone binding flags and stores them under keys
 * prefixed with the login id. It then stores the admin contact fields globally and calls
 * onCheckSuccess with the phone flag and number. Failures go to onCheckFailure.
 */
package com.quaralia.app.presenter

import android.text.TextUtils
import app.account.AccountApi
import app.core.ConfigStore
import app.net.api.ResponseCallback
import app.search.ui.SearchHost
import com.quaralia.app.view.FrogetPwdInputActivity
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import app.service.ServiceLocator

open class ForgetPwdInputPresenter(control: SearchHost, view: FrogetPwdInputActivity) {
    private val loginModel: AccountApi = AccountApi()

    private val activity: FrogetPwdInputActivity = view

    /**
     * Asynchronous: results reach the activity through its callbacks, not through a return value.
     */
    fun queryBinding(loginId: String) {
        loginModel.checkLoginId(loginId, object : ResponseCallback<JsonObject> {
            override fun onResponse(response: JsonObject?) {
                // A null response ends here without notifying the activity.
                if (response != null) {
                    val userName = loginId
                    var isUseFace = false
                    var isUsePhoneMessage = false
                    if (response.has("facebinding")) {
                        if (response.get("facebinding").asInt == 0) {//未绑定
                            if (ServiceLocator.get(ICommonInfoProvider::class.java).isPluginEnabled("arcface")) {
                                isUseFace = TextUtils.equals(ConfigStore.getString("hasface"), "1")
                            }
                        } else {
                            isUseFace = true
                        }
                    }
                    if (response.has("cellphonebinding")) {
                        // The phone flag is true only when cellphonebinding is 1, so an absent
                        // field or any other value leaves it false.
                        if (response.get("cellphonebinding").asInt == 1) {//是否已绑定手机号
                            isUsePhoneMessage = true
                        }
                    }
                    //是否已绑定
                    isUseFace = response.has("facebinding") && response.get("facebinding").asInt == 1
                    //每个用户独立设置
                    ConfigStore.putString("${userName}_isFace", isUseFace.toString())
                    ConfigStore.putString("${userName}_isPhone", isUsePhoneMessage.toString())

                    var admin = ""
                    if (response.has("admin")) {
                        admin = response.get("admin").asString
                    }
                    var adminphone = ""
                    if (response.has("adminphone")) {
                        adminphone = response.get("adminphone").asString
                    }
                    // Written on every successful check, so a missing field clears any value kept
                    // from an earlier login id.
                    ConfigStore.putString("admin", admin)
                    ConfigStore.putString("adminphone", adminphone)

                    // Without a cellphone field, the activity receives an empty number.
                    if (response.has("cellphone")) {
                        val mPhone = response.get("cellphone").asString
                        activity.onCheckSuccess(isUsePhoneMessage, mPhone)
                    } else {
                        activity.onCheckSuccess(isUsePhoneMessage, "")
                    }
                }
            }

            override fun onFailure(errCode: Int, errMsg: String?, errData: JsonObject?) {
                activity.onCheckFailure(errMsg)
            }
        })
    }
}
