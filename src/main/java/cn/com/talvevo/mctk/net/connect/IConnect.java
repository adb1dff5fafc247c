/*
 * Contract for one transport: given a ConnectParam, return the raw response bytes, optionally with
 * separate connect and read timeouts, failing with NetException.
 */
package cn.com.talvevo.mctk.net.connect;

import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;

/**
 * 一种连接方式（HTTP客户端、套接字、SOAP）：发出请求，返回响应数据。
 */
public interface IConnect {

    byte[] connServer(ConnectParam param) throws NetException;

    /**
     * @param connTime     连接超时（秒）
     * @param responseTime 读取超时（秒）
     */
    byte[] connServer(ConnectParam param, int connTime, int responseTime) throws NetException;
}
