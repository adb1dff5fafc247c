/*
 * Declares a router service whose single method hands out a FunDelegate.
 */
package com.quaralia.core.serviceprovider

import framework.base.core.delegate.FunDelegate
import lib.core.component.router.service.provider.BaseProvider

interface IFrmFunDelegatorServiceProvider : BaseProvider{

    fun getDelegator(): FunDelegate

}
