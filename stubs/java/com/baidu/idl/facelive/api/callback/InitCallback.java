/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.facelive.api): outcome of init.
 */
package com.baidu.idl.facelive.api.callback;

public interface InitCallback {
    void onSuccess(int code, String desc);

    void onError(int code, String desc);
}
