/*
 * Implements the delegator service by building a new DefaultFunDelegate on every call, so no two
 * callers share one instance.
 */
package com.quaralia.core.serviceprovider.impl

import com.quaralia.core.serviceprovider.IFrmFunDelegatorServiceProvider
import framework.base.core.delegate.DefaultFunDelegate
import framework.base.core.delegate.FunDelegate

class FrmFunDelegatorServiceImpl : IFrmFunDelegatorServiceProvider {
    override fun getDelegator(): FunDelegate {
        return DefaultFunDelegate()
    }
}
