/*
 * Resource handler whose request and URL checks both return null for every input.
 */
package app.zalvinia

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

class WebResourceHandler {

    fun shouldIntercept(request: WebResourceRequest?): WebResourceResponse? {
        return null
    }

    fun interceptUrl(url: String?): WebResourceResponse? {
        return null
    }

}
