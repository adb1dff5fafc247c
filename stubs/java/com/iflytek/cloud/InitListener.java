/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud): outcome of an engine's initialisation.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
