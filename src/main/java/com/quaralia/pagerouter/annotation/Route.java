package com.quaralia.pagerouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面路由注解
 * Marks an activity or fragment with the path it is registered under in the route tables
 * (routes.PageRouter_Group_*).
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    // 路由地址，如 "/activity/xxx"
    String path();
}
