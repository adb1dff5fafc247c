/*
 * Provider mapping a nullable URL string to another nullable URL string.
 */
package com.quaralia.ejs.service

import lib.core.component.router.service.provider.BaseProvider

/**
 * 统一处理地址转换协议
 */
interface IEjsUrlProvider: BaseProvider {

    fun resolveUrl(url: String?): String?

}
