package com.quaralia.pagerouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法路由注解
 * Marks an IFunc with the path it is registered under in the func tables
 * (funcs.PageRouter_Group_*).
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Func {
    // 路由地址，如 "/func/xxx"
    String path();
}
