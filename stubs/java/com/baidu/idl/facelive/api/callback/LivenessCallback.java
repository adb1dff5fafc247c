/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.facelive.api): progress and outcome of a
 * capture.
 */
package com.baidu.idl.facelive.api.callback;

import com.baidu.idl.facelive.api.entity.LivenessResult;
import com.baidu.idl.facelive.api.entity.LivenessStatus;

public interface LivenessCallback {
    void onLivenessResult(LivenessResult result);

    void onLivenessStatus(LivenessStatus status);
}
