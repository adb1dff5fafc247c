/*
 * Declares a router service that hands out an AndroidX FileProvider.
 */
package com.quaralia.core.util.service

import androidx.core.content.FileProvider
import lib.core.component.router.service.provider.BaseProvider

interface IFileProvider : BaseProvider {

    fun getFileProvider(): FileProvider
}
