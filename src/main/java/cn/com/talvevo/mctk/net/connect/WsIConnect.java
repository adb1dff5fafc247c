/*
 * Contract for WebService calls that return the response body as a string, with an optional
 * timeout, failing with NetException.
 */
package cn.com.talvevo.mctk.net.connect;

import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;

/**
 * WebService调用：返回响应的文本。
 */
public interface WsIConnect {

    String requestService(ConnectParam param) throws NetException;

    String requestService(ConnectParam param, int timeOut) throws NetException;
}
