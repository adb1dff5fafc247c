package com.quaralia.pagerouter.core.template;

import android.os.Bundle;

import com.quaralia.pagerouter.annotation.bean.AbsMate;

/**
 * 方法路由：navigation 找到 FUNC 类型的路由时调用
 */
public interface IFunc {
    /**
     * @param target 调用方（Postcard.withTarget 传入）
     * @param mate   路由数据（Postcard）
     * @param params 路由参数
     */
    void invoke(Object target, AbsMate mate, Bundle params);
}
