/*
 * Records granted calls as "module.method" strings, where "module.*" grants a whole module.
 * isGranted accepts either form, and unRegister removes every grant at once.
 */
package com.quaralia.ejs.jsbridge;

import java.util.HashSet;
import java.util.Set;

/**
 * 页面对非公开接口的授权记录（模块.方法），页面销毁时注销
 */
public class JSBridgeAuth {
    public final Set<String> granted = new HashSet<>();

    public boolean isGranted(String module, String method) {
        return granted.contains(module + ".*") || granted.contains(module + "." + method);
    }

    public void unRegister() {
        granted.clear();
    }
}
