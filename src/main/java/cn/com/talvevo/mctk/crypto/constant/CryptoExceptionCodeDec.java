/*
 * Maps crypto-module error codes to Chinese descriptions through one static table filled once when
 * the class loads. getDec checks this table first and falls back to the common ExceptionCodeDec
 * table for any code it does not hold, so callers can pass any error code.
 */
package cn.com.talvevo.mctk.crypto.constant;

import java.util.HashMap;
import java.util.Map;

import cn.com.talvevo.mctk.common.constant.ExceptionCodeDec;

/**
 * 密码模块错误码的描述。
 */
public class CryptoExceptionCodeDec {

    /**
     * Filled only by the static block below. Codes missing from the sequence, such as C0200008,
     * are absent on purpose and resolve through the fallback. C0200016 and C0200022 share the same
     * text.
     */
    private static final Map<String, String> DEC = new HashMap<String, String>();

    static {
        DEC.put("C0200004", "证书为空");
        DEC.put("C0200005", "打开会话失败");
        DEC.put("C0200006", "PKCS7签名失败");
        DEC.put("C0200007", "解析PKCS7签名数据失败");
        DEC.put("C0200009", "PKCS7验证签名失败");
        DEC.put("C0200010", "签名数据中已有原文，不能再传入原文");
        DEC.put("C0200011", "签名数据中没有原文，需要传入原文");
        DEC.put("C0200012", "签名失败");
        DEC.put("C0200013", "待处理数据不能为空");
        DEC.put("C0200014", "算法名称不能为空");
        DEC.put("C0200015", "签名数据不能为空");
        DEC.put("C0200016", "验证签名失败");
        DEC.put("C0200017", "算法不支持");
        DEC.put("C0200019", "密钥条目为空");
        DEC.put("C0200022", "验证签名失败");
        DEC.put("C0200023", "验证根证书失败");
        DEC.put("C0200024", "证书格式错误");
        DEC.put("C0200025", "请先验证签名");
        DEC.put("C0200027", "CBC模式需要初始向量");
        DEC.put("C0200028", "初始向量长度错误");
        DEC.put("C0200029", "加密失败");
        DEC.put("C0200030", "解密失败");
        DEC.put("C0200031", "生成对称密钥失败");
        DEC.put("C0200032", "制作数字信封失败");
        DEC.put("C0200033", "打开数字信封失败");
        DEC.put("C0200034", "软算法库不支持该对称算法");
        DEC.put("C0200035", "公钥不能为空");
        DEC.put("C0200037", "MOF签名失败");
        DEC.put("C0200038", "MOF验签失败");
    }

    /**
     * 错误码的描述；不是密码模块的错误码时取公共描述。
     */
    public static String getDec(String code) {
        // A null code skips the lookup. The null then falls through, so ExceptionCodeDec.getDec
        // receives the null code.
        String dec = code == null ? null : DEC.get(code);
        return dec == null ? ExceptionCodeDec.getDec(code) : dec;
    }
}
