package com.quaralia.appboot.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.quaralia.appboot.R
import com.quaralia.appboot.bean.AppBootJsMethodBean
import com.quaralia.appboot.databinding.ActivityWebAppBootBinding
import com.quaralia.appboot.utils.AppBootDelegate
import com.quaralia.appboot.widget.LoadingDialog
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * @Description:
 * 这个Activity将代替[AppBootActivity]的网络能力完全交由远程页面管理,
 * 远程页面通过js接口调用本地能力
 */
class AppBootWebActivity : AppCompatActivity() {

    /**
     * The five method names are matched against the message prefix, not against the port field.
     */
    companion object {
        /**
         * 接入js的方法
         */
        const val METHOD_REPAIR = "runRepairApp"
        const val METHOD_RESET = "runResetApp"
        const val METHOD_CONTINUE = "runContinueApp"
        const val METHOD_OPENURL = "runOpenUrl"
        const val METHOD_EXIT = "runExitApp"
        /**
         * js接口标识
         */
        const val JS_BRIDGE_TAG = "AppBootJSBridge"
    }

    private lateinit var binding: ActivityWebAppBootBinding
    private var dialog: LoadingDialog? = null
    /**
     * Holds every subscription from runOnMainThread and the repair flow, so all of them are
     * cancelled together.
     */
    private val compositeDisposable = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebAppBootBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val stringExtra = intent.getStringExtra("linkUrl")

        // With no link, the screen returns RESULT_OK right away, so the caller continues instead
        // of showing an empty page.
        if (stringExtra.isNullOrEmpty()) {
            AppBootDelegate.launchContinue(this, "empty link url: $stringExtra")
            return
        }

        dialog = LoadingDialog.Builder(this)
                .setMessage(getString(R.string.appboot_loading))
                .setCancelable(false)
                .setCancelOutside(false)
                .create()

        // JavaScript is on for the remote page, while file access and geolocation are off.
        binding.wvContainer.settings.javaScriptEnabled = true
        binding.wvContainer.settings.allowFileAccessFromFileURLs = false
        binding.wvContainer.settings.allowFileAccess = false
        binding.wvContainer.settings.allowUniversalAccessFromFileURLs = false
        binding.wvContainer.settings.setGeolocationEnabled(false)

        // The page reaches the inner class as window.AppBootJSBridge.
        binding.wvContainer.addJavascriptInterface(InnerJavascriptInterface(this), JS_BRIDGE_TAG)
        binding.wvContainer.loadUrl(stringExtra)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Back is swallowed, so the screen can only be left through bridge commands.
     */
    override fun onBackPressed() {
        // ignore
    }

    inner class InnerJavascriptInterface(private val activity: AppBootWebActivity) {

        /**
         * Matches the first run of word characters followed by "://"; that run becomes the action
         * name.
         */
        private val keyRegex = Regex("\\w*://")
        /**
         * Matches from the first "://" to the end of the line; substring(3) drops the "://".
         */
        private val valueRegex = Regex("://(.*)")

        /**
         * js端传递json格式
         * {
         *     port:"xxx",
         *     data: xxx:'aaa'
         * }
         */
        @Keep
        @JavascriptInterface
        fun postMessage(jsMethod: String) {
            // Bridge calls arrive on a WebView background thread, but the dialog, toast and
            // loadUrl need the main thread.
            runOnMainThread {
                // Messages that cannot be decoded are dropped without any reply to the page.
                val jsMethodBean = decodeMessages(jsMethod) ?: return@runOnMainThread
                when (jsMethodBean.first) {
                    METHOD_RESET -> AppBootDelegate.resetApp()
                    METHOD_REPAIR -> {
                        // The dialog shows when the request starts and hides on success, error or
                        // disposal.
                        val doFinally = AppBootDelegate.checkDownloadJson()
                                .doOnSubscribe {
                                    dialog?.show()
                                }
                                .doFinally {
                                    dialog?.dismiss()
                                }
                        // A toast shows on a network or parse error, and also when there is no
                        // download URL or no app can open it.
                        val subscribe = doFinally.subscribe({
                            val success = AppBootDelegate.tryDownloadFromThirdPartyBrowser(activity, it)
                            if (!success) {
                                toast()
                            }
                        }, {
                            toast()
                        })
                        compositeDisposable.add(subscribe)
                    }
                    METHOD_CONTINUE -> AppBootDelegate.launchContinue(activity, "continue")
                    METHOD_EXIT -> AppBootDelegate.exitApp(activity)
                    METHOD_OPENURL -> {
                        // Only data containing a "url" key is loaded, in this same WebView;
                        // anything else is ignored.
                        val data = jsMethodBean.second.data
                        if (null != data && data.has("url")) {
                            activity.binding.wvContainer.loadUrl(data.get("url").asString)
                        }
                    }
                }
            }
        }

        /**
         * 解码
         */
        private fun decodeMessages(jsMethod: String): Pair<String, AppBootJsMethodBean>? {
            val key = keyRegex.find(jsMethod)?.value?.let {
                val substring = keyRegex.find(jsMethod)?.value
                substring?.substring(0, substring.length - 3)
            }
            // The first "://" is used, so a URL inside the data still stays within the values
            // text.
            val values = valueRegex.find(jsMethod)?.value?.substring(3)
            try {
                // If either part is missing or empty, or Gson throws, the method returns null.
                if (!key.isNullOrEmpty() && !values.isNullOrEmpty()) {
                    val fromJson = Gson().fromJson(values, AppBootJsMethodBean::class.java)
                    return Pair(key, fromJson)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 切换主线程执行
         */
        private fun runOnMainThread(func: () -> Unit) {
            // Emits one dummy item on the main thread to run func there.
            val subscribe = Observable.just("")
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        func.invoke()
                    }
            compositeDisposable.add(subscribe)
        }

        /**
         * 异常情况弹Toast
         */
        private fun toast() {
            // The application context is used, so the toast does not hold a reference to the
            // activity.
            Toast.makeText(this@AppBootWebActivity.application,
                    R.string.appboot_load_fail, Toast.LENGTH_SHORT).show()
        }
    }
}
