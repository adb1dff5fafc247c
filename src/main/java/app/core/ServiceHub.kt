package app.core

import framework.base.core.delegate.FunDelegate
import com.quaralia.core.serviceprovider.IFrmFunDelegatorServiceProvider
import app.service.ServiceLocator

/**
 * Kotlin facade over the framework's service providers.
 */
object ServiceHub {

    /** Function delegator service provider, resolved once when this object is initialised. */
    val funDelegator: IFrmFunDelegatorServiceProvider =
        ServiceLocator.get(IFrmFunDelegatorServiceProvider::class.java)

    /** Delegator obtained lazily from [funDelegator]. */
    val core: FunDelegate by lazy { funDelegator.getDelegator() }
}
