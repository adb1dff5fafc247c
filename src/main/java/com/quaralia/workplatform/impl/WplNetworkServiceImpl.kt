/*
 * Extends NetworkServiceImpl so that requests handled by its extra interceptors carry the current
 * locale in a languagetype header. The locale interceptor is put first in the returned list, ahead
 * of the interceptors the parent class supplies.
 */
package com.quaralia.workplatform.impl

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.business.NetworkServiceImpl
import common.modules.i18n.language.LanguageManager
import okhttp3.Interceptor

open class WplNetworkServiceImpl : NetworkServiceImpl() {

    companion object {
        private const val LANGUAGE_TYPE = "languagetype"
    }

    override fun provideExtraInterceptors(
        securityParam: SecurityParam?,
        https: Boolean
    ): MutableList<Interceptor> {
        val list = mutableListOf<Interceptor>(
            Interceptor { chain ->
                val requestBuilder = chain.request().newBuilder()
                //添加请求头(语言类型)
                requestBuilder.addHeader(LANGUAGE_TYPE, LanguageManager.getCurrentLocale())
                val newRequest = requestBuilder.build()
                // The locale is read on every request, so a language change affects the next call
                // without the interceptor being rebuilt.
                chain.proceed(newRequest)
            }
        )

        // The parent's interceptors are appended after the locale interceptor, which therefore
        // stays at index 0.
        list.addAll(super.provideExtraInterceptors(securityParam, https))
        return list
    }
}
