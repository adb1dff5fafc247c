package com.quaralia.pagerouter.annotation.bean

class RouteMeta: AbsMate() {
    companion object{
        /**
         * JvmStatic exposes build as a static method to the Java route tables.
         */
        @JvmStatic
        fun build(type: RouteType, destination: Class<*>?, path: String?, group: String?): RouteMeta {
            val meta = RouteMeta()
            meta.type = type
            meta.destination = destination
            meta.path = path
            meta.group = group
            return meta
        }
    }

}
