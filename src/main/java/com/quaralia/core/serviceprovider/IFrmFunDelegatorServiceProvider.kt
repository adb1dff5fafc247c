package com.quaralia.core.serviceprovider

import framework.base.core.delegate.FunDelegate
import framework.base.router.service.provider.api.ServiceProvider

interface IFrmFunDelegatorServiceProvider : ServiceProvider{

    /**
     * The shown implementation returns a new delegate on every call.
     */
    fun getDelegator(): FunDelegate

}
