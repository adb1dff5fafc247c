/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.facelive.api): a capture's outcome
 * (safety code 1 = captured) and the request to send to the server.
 */
package com.baidu.idl.facelive.api.entity;

import com.baidu.liantian.ac.RequestInfo;

public class LivenessResult {
    private final int safetyCode;
    private final RequestInfo requestInfo;

    public LivenessResult(int safetyCode, RequestInfo requestInfo) {
        this.safetyCode = safetyCode;
        this.requestInfo = requestInfo;
    }

    public int getSafetyCode() {
        return safetyCode;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }
}
