/*
 * Maps license error codes to Chinese descriptions through a static table filled once at class
 * load. Unlike the crypto table, there is no fallback: an unknown or null code gives an empty
 * string.
 */
package cn.com.talvevo.mctk.lincense.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 许可错误码的描述。
 */
public class LicExceptionCodeDec {

    /**
     * Codes not listed, such as C0400010 and C0400012, resolve to the empty string.
     */
    private static final Map<String, String> DEC = new HashMap<String, String>();

    static {
        DEC.put("C0400000", "许可服务器地址为空");
        DEC.put("C0400001", "许可服务器端口错误");
        DEC.put("C0400002", "许可服务器返回内容为空");
        DEC.put("C0400003", "许可报文格式错误");
        DEC.put("C0400004", "许可服务器拒绝授权");
        DEC.put("C0400005", "许可签名验证失败");
        DEC.put("C0400006", "打开密码会话失败");
        DEC.put("C0400007", "许可中没有签名");
        DEC.put("C0400008", "没有验证许可的公钥");
        DEC.put("C0400009", "许可中没有设备标识");
        DEC.put("C0400011", "许可不属于本设备");
        DEC.put("C0400013", "许可文件不存在");
        DEC.put("C0400014", "读取许可文件失败");
        DEC.put("C0400015", "不能在主线程中校验许可");
        DEC.put("C0400016", "许可服务器地址或端口未配置");
        DEC.put("C0400017", "许可已过期");
    }

    /**
     * 错误码的描述；未知的错误码返回空串。
     */
    public static String getDec(String code) {
        String dec = code == null ? null : DEC.get(code);
        // Callers never receive null, so concatenating the result is always possible.
        return dec == null ? "" : dec;
    }
}
