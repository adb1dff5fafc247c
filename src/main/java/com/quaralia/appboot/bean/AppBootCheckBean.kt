/*
 * Holds a boot check response: a type string plus an Android section with a download link and
 * allowed versions.
 */
package com.quaralia.appboot.bean

class AppBootCheckBean(
        var type: String? = null,
        var android: AndroidBean? = null
) {

    data class AndroidBean(
            // 下载链接
            var link: String?=null,
            // 可下载的版本号
            var version: List<String?>?=null
    )

}
