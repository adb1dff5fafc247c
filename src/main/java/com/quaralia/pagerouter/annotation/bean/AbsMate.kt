package com.quaralia.pagerouter.annotation.bean

import javax.lang.model.element.Element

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
     * Holds the annotation-processing Element. FuncMate.build never sets it, so it stays null
     * there.
     */
    var element: Element? = null
}
