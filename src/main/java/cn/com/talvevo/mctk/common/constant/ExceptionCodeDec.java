/*
 * Holds the common error-code descriptions, keyed by code string and built once in a static
 * initializer. getDec is also the fallback lookup for CertExceptionCodeDec, and it never returns
 * null.
 */
package cn.com.talvevo.mctk.common.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共错误码的描述。
 */
public class ExceptionCodeDec {

    /**
     * Written only during class initialisation and read-only afterwards.
     */
    private static final Map<String, String> DEC = new HashMap<String, String>();

    static {
        DEC.put("C0000000", "初始化密钥库失败");
        DEC.put("C0000003", "初始化key类型不匹配");
        DEC.put("C0000116", "无外部存储，无法设置路径");
        DEC.put("C0000117", "硬key无法设置自定义路径");
        DEC.put("C0000118", "当前不是硬件密钥库");
        DEC.put("C0000119", "获取设备序列号失败");
        DEC.put("C0000201", "未初始化上下文");
        DEC.put("C0000202", "生成密码失败");
        DEC.put("C0000203", "密钥库未初始化");
        DEC.put("C0000903", "密码模块不支持该算法");
        DEC.put("C0100110", "读取证书文件失败，可能是密码错误");
        DEC.put("C0100123", "加载SM2证书文件失败");
        DEC.put("C0100201", "未校验PIN码");
        DEC.put("C0100202", "PIN码错误");
        DEC.put("C0100203", "PIN码已锁死");
        DEC.put("C0100204", "管理员PIN码错误");
        DEC.put("C0100205", "管理员PIN码已锁死");
        DEC.put("C0100206", "设备不支持该操作");
    }

    /**
     * 错误码的描述；未知的错误码返回空串。
     */
    public static String getDec(String code) {
        // Null and unknown codes both yield an empty string; for example, getDec("X") returns "".
        String dec = code == null ? null : DEC.get(code);
        return dec == null ? "" : dec;
    }
}
