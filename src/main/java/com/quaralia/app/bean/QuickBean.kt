/*
 * Holds one quick-entry item: a remote icon URL with a local fallback icon, a display name, a
 * click type and per-platform targets, which the Entrance getters expose. isCreateGroup and
 * isScanCapture classify the Android target. The companion object supplies a placeholder item
 * whose rowguid is "show_more".
 */
package com.quaralia.app.bean

import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.ui.component.scan.ScanCaptureActivity
import java.io.Serializable

/**
 * 快捷入口实体类
 */
open class QuickBean() : Entrance, Serializable {

    //后台返回的图标地址
    var imgurl = ""

    //接口获取不到  默认加载的本地图片资源
    var iconRes = R.mipmap.frm_pic_load_fail
    var name = ""
    var clicktype = ""
    var h5 = ""
    var minih5 = ""
    var android = ""
    var rowguid = ""
    var applicationguid = ""
    override val guid: String = ""

    override fun getAndroidEntrance(): String {
        return android
    }

    override fun getEPH5Entrance(): String {
        return minih5
    }

    override fun getEntranceType(): String {
        return clicktype
    }

    override fun getH5Entrance(): String {
        return h5
    }

    /**
     * Substring match, so any Android target containing "creatGroup" anywhere counts.
     */
    fun isCreateGroup(): Boolean {
        return hasAndroidEntrance() && android.contains("creatGroup")
    }

    fun isScanCapture(): Boolean {
        // Needs an exact match with the full class name of ScanCaptureActivity.
        return hasAndroidEntrance() && TextUtils.equals(android, ScanCaptureActivity::class.java.name)
    }

    override fun toString(): String {
        return "QuickBean(imgurl='$imgurl', iconRes=$iconRes, name='$name', clicktype='$clicktype', h5='$h5', minih5='$minih5', android='$android', rowguid='$rowguid', applicationguid='$applicationguid', guid='$guid')"
    }

    companion object {
        const val SHOW_MORE_GUID = "show_more"

        @JvmStatic
        val SHOW_MORE_BEAN = QuickBean().apply {
            rowguid = SHOW_MORE_GUID
            name = "更多"
            iconRes = R.mipmap.img_more_add
        }
    }
}
