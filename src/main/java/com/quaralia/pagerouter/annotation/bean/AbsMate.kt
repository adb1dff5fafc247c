package com.quaralia.pagerouter.annotation.bean

abstract class AbsMate {

    //类型
    var type: RouteType? = null

    //跳转目标类
    var destination: Class<*>? = null

    //判断类型的中间标识
    var group: String? = null

    //最终的路由标识
    var path: String? = null

    /**
     * Holds the annotation-processing element. It is typed Any because javax.lang.model is not
     * part of Android; RouteMeta.build and FuncMate.build never set it, so it stays null.
     */
    var element: Any? = null
}
