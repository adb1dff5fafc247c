package com.quaralia.sso;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "";
}
