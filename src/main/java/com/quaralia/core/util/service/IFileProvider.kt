package com.quaralia.core.util.service

import androidx.core.content.FileProvider
import framework.base.router.service.provider.api.ServiceProvider

interface IFileProvider : ServiceProvider {

    /**
     * Gives callers an androidx FileProvider for sharing files through content URIs.
     */
    fun getFileProvider(): FileProvider
}
