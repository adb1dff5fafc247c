/*
 * Gives callers one shared executor that sends a request through the connection registered under
 * "httpclient" and returns the response bytes.
 */
package cn.com.talvevo.mctk.net.executor;

import cn.com.talvevo.mctk.net.ConnectFactory;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.exception.NetException;

/**
 * 网络请求的执行者。
 */
public class NetExecutors {

    /**
     * 经HTTP客户端发出请求的执行者。
     */
    public static class HttpExecutor {

        public byte[] execute(ConnectParam param) throws NetException {
            // The connection is looked up from ConnectFactory on each call, not cached; any
            // NetException passes straight to the caller.
            return ConnectFactory.getConnect("httpclient").connServer(param);
        }
    }

    /**
     * HttpExecutor has no fields, so a single instance can serve all callers.
     */
    private static final HttpExecutor HTTP = new HttpExecutor();

    public static HttpExecutor getHttpExecutor() {
        return HTTP;
    }
}
