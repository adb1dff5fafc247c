/*
 * Stand-in for the junyufr liveness SDK (com.junyufr.sdk.live, a vendor library that is not on
 * Maven Central): the actions the user is asked to perform in front of the camera.
 */
package com.junyufr.sdk.live.enums;

public enum ActionType {
    SHAKE, NOD, MOUTH
}
