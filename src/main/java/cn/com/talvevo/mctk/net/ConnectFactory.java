/*
 * Maps a transport name to an IConnect implementation. The name is matched ignoring case, and each
 * implementation is obtained through its getInstance method.
 */
package cn.com.talvevo.mctk.net;

import cn.com.talvevo.mctk.net.connect.HttpConnect;
import cn.com.talvevo.mctk.net.connect.IConnect;
import cn.com.talvevo.mctk.net.connect.SoapConnect;
import cn.com.talvevo.mctk.net.connect.SocketConnect;

/**
 * 按名称取连接方式：httpclient、socket 或 soap。
 */
public class ConnectFactory {

    public static IConnect getConnect(String type) {
        if ("socket".equalsIgnoreCase(type)) {
            return SocketConnect.getInstance();
        }
        if ("soap".equalsIgnoreCase(type)) {
            return SoapConnect.getInstance();
        }
        if ("httpclient".equalsIgnoreCase(type)) {
            return HttpConnect.getInstance();
        }
        // A null type matches none of the names and so ends here as well, with "null" in the
        // message.
        throw new IllegalArgumentException("unknown connect type " + type);
    }
}
