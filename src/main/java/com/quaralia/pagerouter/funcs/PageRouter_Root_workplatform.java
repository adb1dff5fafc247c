/*
 * Registers this module's func group class under the "func" name, appending to any list an earlier
 * root left there.
 */
package com.quaralia.pagerouter.funcs;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 方法路由表
 */

public class PageRouter_Root_workplatform implements IRouteRoot {

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        List<Class<? extends IRouteGroup>> list;
        list = routes.get("func");
        // Only the first root to run finds no list; later ones append and keep the earlier
        // classes.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(PageRouter_Group_workplatform_func.class);
        routes.put("func", list);
    }
}
