/*
 * Kinds of destination a route entry can be built for.
 */
package com.quaralia.pagerouter.annotation.bean

/**
 * 路由类型
 */
enum class RouteType {
    ACTIVITY,
    EXTEND_ACTIVITY,
    FRAGMENT,
    EXTEND_FRAGMENT,
    FUNC
}
