/*
 * Returns the WebService connection, which for any mode is the instance from
 * WsHttpsConnect.getInstance().
 */
package cn.com.talvevo.mctk.net.connect;

/**
 * 按连接模式取WebService连接；WebService都经HTTPS调用。
 */
public class WsConnectFactory {

    public static WsIConnect getConnect(int mode) {
        return WsHttpsConnect.getInstance();
    }
}
