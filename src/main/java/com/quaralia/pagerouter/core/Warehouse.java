package com.quaralia.pagerouter.core;

import com.quaralia.pagerouter.annotation.bean.FuncMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由数据仓库，由 PageRouter.init 填充
 */
public class Warehouse {
    // 分组索引表：组名 → 路由组类（各模块根按加载顺序追加）
    public static Map<String, List<Class<? extends IRouteGroup>>> GROUPS_INDEX = new HashMap<>();
    // 页面路由表：路径 → 元数据
    public static Map<String, RouteMeta> ROUTES = new HashMap<>();
    // 方法路由表：路径 → 元数据
    public static Map<String, FuncMate> FUNCS = new HashMap<>();
}
