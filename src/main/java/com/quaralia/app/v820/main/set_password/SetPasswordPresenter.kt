package com.quaralia.app.v820.main.set_password

import android.text.TextUtils

import com.google.gson.JsonObject
import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider

import app.common.util.ToastUtil
import app.core.ConfigStore
import app.net.api.ResponseCallback
import app.net.model.ResultEvent
import app.plugin.PageRouter2
import app.search.ui.SearchHost
import app.service.ServiceLocator
import lib.frame.app.model.PersonalInfoModelImpl

import org.greenrobot.eventbus.EventBus

/**
 * 设置新密码页的逻辑：绑定入口（人脸、手机号）、不需原密码的新密码（resetpassword_v8）、头像上传、人脸注册
 */
class SetPasswordPresenter(val pageControl: SearchHost?, val view: SetPasswordActivity?) {

    private val infoProvider = ServiceLocator.get(ICommonInfoProvider::class.java)

    /**
     * 人脸入口：hasface 不为 "0"（插件开关由页面判断）；手机入口：当前用户还没有手机号
     */
    fun loadData() {
        val info = infoProvider.getUserInfo()
        val loginId = info.optString("loginid")
        val arcface = !TextUtils.equals(ConfigStore.getString("hasface"), "0")
        val noPhone = TextUtils.isEmpty(info.optString("mobile")) && TextUtils.isEmpty(ConfigStore.getString(loginId + "_mobile"))
        view?.updateBindOptions(arcface, noPhone)
    }

    fun savePassword(password: String) {
        val host = pageControl ?: return
        host.showLoading()
        val params = HashMap<String, String>()
        params["method"] = "resetpassword_v8"
        params["newpwd"] = password
        PageRouter2.getInstance().invoke(host.context, "contact.provider.serverOperation", params, object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject?) {
                host.hideLoading()
                ToastUtil.show(host.context.getString(R.string.pwd_change_success))
                view?.finish()
            }

            override fun onFailure(code: Int, msg: String?, failedData: JsonObject?) {
                host.hideLoading()
                host.showTip(if (TextUtils.isEmpty(msg)) host.context.getString(R.string.pwd_change_fail) else msg)
            }
        })
    }

    /**
     * 拍照或相册选择的头像：上传后通知各页面刷新头像（ResultEvent 28673）
     */
    fun checkPassword(photoPath: String) {
        val host = pageControl ?: return
        if (TextUtils.isEmpty(photoPath)) {
            return
        }
        host.showLoading()
        PersonalInfoModelImpl(host.context).uploadPhoto(photoPath, object : ResponseCallback<Any?> {
            override fun onResponse(data: Any?) {
                host.hideLoading()
                host.showTip(host.context.getString(R.string.user_change_success))
                EventBus.getDefault().post(ResultEvent(28673))
            }

            override fun onFailure(code: Int, msg: String?, failedData: JsonObject?) {
                host.hideLoading()
                host.showTip(if (TextUtils.isEmpty(msg)) host.context.getString(R.string.user_change_fail) else msg)
            }
        })
    }

    fun bindFace() {
        val host = pageControl ?: return
        val info = infoProvider.getUserInfo()
        val params = HashMap<String, String>()
        params["method"] = "registerface"
        params["uuid"] = info.optString("loginid")
        params["name"] = info.optString("displayname")
        params["version"] = "8.2.0"
        PageRouter2.getInstance().invoke(host.context, "arcface.provider.operation", params, object : ResponseCallback<JsonObject> {
            override fun onResponse(data: JsonObject?) {
                if (data != null) {
                    ConfigStore.putString(info.optString("loginid") + "_isFace", "true")
                    ToastUtil.show(host.context.getString(R.string.face_has_bind))
                }
            }

            override fun onFailure(code: Int, msg: String?, failedData: JsonObject?) {
                ToastUtil.show(host.context.getString(R.string.wpl_main_face_add_error))
            }
        })
    }
}
