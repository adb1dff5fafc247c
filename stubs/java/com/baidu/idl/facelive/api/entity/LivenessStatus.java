/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.facelive.api): the step a capture is at.
 */
package com.baidu.idl.facelive.api.entity;

public class LivenessStatus {
    private final String eventName;

    public LivenessStatus(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
