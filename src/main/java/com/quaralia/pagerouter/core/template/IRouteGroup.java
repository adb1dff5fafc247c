/*
 * Implementations fill a map the caller owns instead of returning one.
 */
package com.quaralia.pagerouter.core.template;

import com.quaralia.pagerouter.annotation.bean.AbsMate;

import java.util.Map;

/**
 * 路由组：把本组的路由登记到路由表（路径 → 元数据）
 */
public interface IRouteGroup {
    void loadInto(Map<String, AbsMate> atlas);
}
