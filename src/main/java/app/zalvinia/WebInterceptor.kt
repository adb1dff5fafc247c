/*
 * Forwards WebView resource requests to an optional shared handler; with none set, both methods
 * return null and the request is not intercepted.
 */
package app.zalvinia

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

object WebInterceptor {

    /**
     * Assigned from outside; null turns interception off.
     */
    @SuppressLint("StaticFieldLeak")
    var handler: WebResourceHandler? = null

    fun shouldIntercept(request: WebResourceRequest?): WebResourceResponse? {
        if (handler != null) {
            return handler!!.shouldIntercept(request)
        }
        return null
    }

    fun interceptUrl(url: String?): WebResourceResponse? {
        if (handler != null) {
            return handler!!.interceptUrl(url)
        }
        return null
    }
}
