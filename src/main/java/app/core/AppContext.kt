package app.core

import android.app.Application

/**
 * Application Context
 */
object AppContext {
    lateinit var application: Application
    var debug = false
        private set

    /**
     * Call before reading application, since lateinit throws until set.
     */
    fun init(application: Application, debug: Boolean) {
        this.application = application
        this.debug = debug
    }
}
