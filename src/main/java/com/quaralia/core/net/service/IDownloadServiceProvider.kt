/*
 * Declares a router service that downloads a URL into a file and looks up downloaded files.
 */
package com.quaralia.core.net.service

import lib.core.component.router.service.provider.BaseProvider

interface IDownloadServiceProvider : BaseProvider {

    fun downloadFile(url: String, file: String): Boolean

    fun findDownloadFiles(fileLoad: String, filePath: String): Array<String?>?
}
