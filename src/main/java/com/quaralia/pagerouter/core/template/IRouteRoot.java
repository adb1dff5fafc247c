/*
 * Several roots may append group classes under one name in turn.
 */
package com.quaralia.pagerouter.core.template;

import java.util.List;
import java.util.Map;

/**
 * 模块根：把本模块的路由组登记到分组索引表（组名 → 路由组类）
 */
public interface IRouteRoot {
    void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes);
}
