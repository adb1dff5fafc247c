/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a vendor library with native engines
 * that is not on Maven Central): the error codes the app and the stand-in use.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int MSP_ERROR_NO_DATA = 10118;
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
}
