/*
 * Stand-in for the crash-catch module's native binding (a JNI signal handler that writes a dump
 * file into the given directory when native code crashes). Native libraries cannot be loaded on
 * the JVM, so this only makes the dump directory; no native crash can occur here to be written.
 */
package com.quaralia.crashcatch;

import java.io.File;

public class NativeCrash {

    public static void initNativeCrash(String dumpDirectory) {
        File dir = new File(dumpDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
