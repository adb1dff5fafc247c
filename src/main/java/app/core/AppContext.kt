/*
 * Holds the Application and a debug flag that init sets; init must run before getApplication or
 * getContext, because reading the lateinit field throws until it is assigned.
 */
package app.core

import android.app.Application
import android.content.Context

/**
 * Application Context
 */
object AppContext {
    private lateinit var application: Application
    @get:JvmStatic @get:JvmName("isDebug")
    var debug = false
        private set

    fun init(application: Application, debug: Boolean) {
        this.application = application
        this.debug = debug
    }

    @JvmStatic
    fun getApplication(): Application = application

    @JvmStatic
    fun getContext(): Context = application
}
