/*
 * Fixed table from error-code strings to their descriptions, used by NetException to build its
 * messages. The constants are the keys, so callers pass NetExceptionDec.NE004 rather than a
 * literal.
 */
package cn.com.talvevo.mctk.net.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络错误码及其描述。
 */
public class NetExceptionDec {

    public static final String NE000 = "NE000";
    public static final String NE001 = "NE001";
    public static final String NE002 = "NE002";
    public static final String NE003 = "NE003";
    public static final String NE004 = "NE004";
    public static final String NE005 = "NE005";
    public static final String NE006 = "NE006";
    public static final String NE007 = "NE007";
    public static final String NE009 = "NE009";
    public static final String NE010 = "NE010";
    public static final String NE013 = "NE013";
    public static final String NE014 = "NE014";
    public static final String NE016 = "NE016";

    /**
     * Filled once in the static block below and only read afterwards, through getDec.
     */
    private static final Map<String, String> DEC = new HashMap<String, String>();

    static {
        DEC.put(NE000, "网络请求失败");
        DEC.put(NE001, "目标地址错误");
        DEC.put(NE002, "连接被拒绝");
        DEC.put(NE003, "无法绑定本地地址");
        DEC.put(NE004, "连接超时");
        DEC.put(NE005, "读取数据超时");
        DEC.put(NE006, "HTTP协议错误");
        DEC.put(NE007, "不支持的编码");
        DEC.put(NE009, "解析响应报文失败");
        DEC.put(NE010, "网络连接异常");
        DEC.put(NE013, "服务器返回错误");
        DEC.put(NE014, "读写数据失败");
        DEC.put(NE016, "建立SSL连接失败");
    }

    /**
     * 错误码的描述；未知的错误码返回空串。
     */
    public static String getDec(String code) {
        // Null is checked first, and a code not put in the table makes the map return null; both
        // end as the empty string, so getDec(null) and getDec("X") both return "" and callers
        // never get null.
        String dec = code == null ? null : DEC.get(code);
        return dec == null ? "" : dec;
    }
}
