/*
 * Gson decodes a bridge message's JSON part into this: a port string and optional JSON data.
 */
package com.quaralia.appboot.bean

import com.google.gson.JsonObject

data class AppBootJsMethodBean(
        val port: String,
        val data: JsonObject?
)
