package com.quaralia.core.net.service

import framework.base.router.service.provider.api.ServiceProvider

interface IDownloadServiceProvider : ServiceProvider {

    fun downloadFile(url: String, file: String): Boolean

    /**
     * Both the returned array and its entries may be null.
     */
    fun findDownloadFiles(fileLoad: String, filePath: String): Array<String?>?
}
