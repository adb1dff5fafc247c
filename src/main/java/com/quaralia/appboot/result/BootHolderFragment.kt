/*
 * Hosts a headless fragment that starts the boot screens and reports back through a callback.
 * start stores the callback, then opens the native AppBootActivity when the link is null or empty,
 * or AppBootWebActivity with the link as the "linkUrl" extra. onActivityResult calls the callback
 * with the "result" extra only for RESULT_OK under this fragment's request code. Because
 * retainInstance is set, the stored callback survives configuration changes.
 */
package com.quaralia.appboot.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaralia.appboot.view.AppBootActivity
import com.quaralia.appboot.view.AppBootWebActivity

/**
 * @Description:
 * 非界面的beanFragment, 用于承载Activity的启动, 对外屏蔽内部Activity, 只能通过此方式启动对应的
 * Activity并且通知回调
 */
class BootHolderFragment : Fragment() {

    /**
     * Set by start and called at most once per result; it stays null until start runs.
     */
    private var onContinue: ((String?)->Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode
                && BOOT_HOLDER_REQUEST_CODE == requestCode) {
            onContinue?.invoke(data?.getStringExtra("result"))
        }
    }

    /**
     * The retained instance keeps onContinue alive when the activity is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    fun start(linkUrl: String?, onContinue: (String?)->Unit) {
        this.onContinue = onContinue
        if (linkUrl.isNullOrEmpty()) {
            val intent = Intent(activity, AppBootActivity::class.java)
            startActivityForResult(intent, BOOT_HOLDER_REQUEST_CODE)
        } else {
            val intent = Intent(activity, AppBootWebActivity::class.java)
            intent.putExtra("linkUrl", linkUrl)
            startActivityForResult(intent, BOOT_HOLDER_REQUEST_CODE)
        }
    }

    companion object {
        /**
         * 启动页面的请求码
         */
        const val BOOT_HOLDER_REQUEST_CODE = 2184
    }
}
