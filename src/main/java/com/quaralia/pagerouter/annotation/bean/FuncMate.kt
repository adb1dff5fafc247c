/*
 * Factory that fills a new FuncMate's inherited type, destination, path and group from its
 * arguments; element keeps its default null.
 */
package com.quaralia.pagerouter.annotation.bean

class FuncMate: AbsMate() {
    companion object{
        @JvmStatic
        fun build(type: RouteType, destination: Class<*>?, path: String?, group: String?): FuncMate {
            val mate = FuncMate()
            mate.type = type
            mate.destination = destination
            mate.path = path
            mate.group = group
            return mate
        }
    }

}
