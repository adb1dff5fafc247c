/*
 * Stand-in for the vendor's SKF key interface (native USB-key driver library). The driver cannot be
 * had on the JVM; this keeps what the app hands over (context and interface name) and reports that
 * no SKF device is attached. Only the member the app calls.
 */
package com.SKFInterface;

import android.content.Context;

public class SKFInterface {

    private static Context context;
    private static String name;

    /**
     * Registers the application context and the interface name; returns the number of attached
     * devices, always 0 here.
     */
    public static int a(Context ctx, String interfaceName) {
        context = ctx;
        name = interfaceName;
        return 0;
    }
}
