package com.quaralia.core.net;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.quaralia.core.net";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "8.2.0.3";
  public static final int VERSION_CODE = 1;
}
