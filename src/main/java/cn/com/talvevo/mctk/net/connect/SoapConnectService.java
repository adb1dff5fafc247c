/*
 * Abstract SOAP transport that keeps the byte-returning calls of IConnect and adds single-timeout
 * variants plus calls that return the response as text; subclasses supply every body.
 */
package cn.com.talvevo.mctk.net.connect;

import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;

/**
 * SOAP方式的连接：响应可取为字节或文本，可指定超时（毫秒）。
 */
public abstract class SoapConnectService implements IConnect {

    public abstract byte[] connServer(ConnectParam param, int timeOut) throws NetException;

    public abstract String connServerStr(ConnectParam param) throws NetException;

    public abstract String connServerStr(ConnectParam param, int timeOut) throws NetException;
}
