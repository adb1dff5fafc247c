/*
 * Registers three function routes into the map passed to loadInto. Each is keyed by its path and
 * stored as a FuncMate that pairs RouteType.FUNC with the implementing class and the group "func".
 */
package com.quaralia.pagerouter.funcs;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import app.route.func.CreateGroupFunc;
import app.route.func.ScanFunc;
import app.route.func.SearchFunc;

import java.util.Map;

/**
 * 模块类 
 * 用于存放方法信息
 */

public class PageRouter_Group_workplatform_func implements IRouteGroup {
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
       // The key repeats the path argument, so a lookup by path finds this entry; a later put with
       // the same key would replace it.
       atlas.put("/func/createGroup",FuncMate.build( RouteType.FUNC , CreateGroupFunc.class ,"/func/createGroup","func"));
       atlas.put("/func/scan",FuncMate.build( RouteType.FUNC , ScanFunc.class ,"/func/scan","func"));
       atlas.put("/func/search",FuncMate.build( RouteType.FUNC , SearchFunc.class ,"/func/search","func"));
       
    }
}
