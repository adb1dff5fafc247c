/*
 * Stand-in for the junyufr liveness SDK (com.junyufr.sdk.live): how strictly an action is judged.
 */
package com.junyufr.sdk.live.enums;

public enum ActionDifficult {
    EASY
}
