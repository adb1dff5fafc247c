/*
 * Holds four tables, each mapping a module name to method names, which JSBridge.callJava checks
 * before running a call. They are static and shared by every bridge, and start empty here.
 * contains matches when the module's set holds the method name or the wildcard "*".
 */
package com.quaralia.ejs.jsbridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * JS接口的开放范围，按模块名记录方法名（"*" 表示整个模块）
 */
public class JSApiEnable {
    /**
     * 不对外公开、需经页面授权才可调用的接口
     */
    public static final Map<String, Set<String>> PUBLIC_EXPOSED_API = new HashMap<>();
    /**
     * 系统级接口
     */
    public static final Map<String, Set<String>> SYSTEM_LEVEL_LIST = new HashMap<>();
    /**
     * 小程序中不可用的接口
     */
    public static final Map<String, Set<String>> MIDEVIK_UNABLE_LIST = new HashMap<>();
    /**
     * 卡片中不可用的接口
     */
    public static final Map<String, Set<String>> CARD_UNABLE_LIST = new HashMap<>();

    /**
     * A module missing from the table never matches. For example, {"ui": {"toast"}} matches
     * ui.toast but not ui.showWaiting, while {"ui": {"*"}} matches both.
     */
    public static boolean contains(Map<String, Set<String>> list, String module, String method) {
        Set<String> names = list.get(module);
        return names != null && (names.contains("*") || names.contains(method));
    }
}
