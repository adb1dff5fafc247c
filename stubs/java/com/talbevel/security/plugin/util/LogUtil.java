/*
 * Stand-in for the mToken middleware's log switch. Only the member the app calls.
 */
package com.talbevel.security.plugin.util;

public class LogUtil {

    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }
}
