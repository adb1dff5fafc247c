package app.core

import app.delegate.FunDelegator
import com.quaralia.core.serviceprovider.IFrmFunDelegatorServiceProvider
import lib.service.ServiceLocator

/**
 * Kotlin facade over the framework's service providers.
 */
object ServiceHub {

    /** Function delegator service provider, resolved once when this object is initialised. */
    val funDelegator: IFrmFunDelegatorServiceProvider =
        ServiceLocator.get(IFrmFunDelegatorServiceProvider::class.java)

    /** Delegator obtained lazily from [funDelegator]. */
    val core: FunDelegator by lazy { funDelegator.delegator }
}
