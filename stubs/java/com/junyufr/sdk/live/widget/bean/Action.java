/*
 * Stand-in for the junyufr liveness SDK (com.junyufr.sdk.live): one requested action, passed to
 * LiveActivity in the "actionArray" extra.
 */
package com.junyufr.sdk.live.widget.bean;

import com.junyufr.sdk.live.enums.ActionDifficult;
import com.junyufr.sdk.live.enums.ActionType;

import java.io.Serializable;

public class Action implements Serializable {
    public final ActionType type;
    public final ActionDifficult difficult;

    public Action(ActionType type, ActionDifficult difficult) {
        this.type = type;
        this.difficult = difficult;
    }
}
