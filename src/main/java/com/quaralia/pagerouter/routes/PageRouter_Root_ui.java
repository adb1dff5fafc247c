/*
 * Registers the ui module's activity group class under "activity", appending to whatever list
 * other roots already stored.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面路由表
 */

public class PageRouter_Root_ui implements IRouteRoot {

    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
        List<Class<? extends IRouteGroup>> list;
        list = routes.get("activity");
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appending rather than replacing keeps groups that other modules registered under the
        // same name.
        list.add(PageRouter_Group_ui_activity.class);
        routes.put("activity", list);
    }
}
