/*
 * Unchecked, so navigation code can throw it without declaring it.
 */
package com.quaralia.pagerouter.core.exception;

/**
 * 没找到对应路由
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
