/*
 * Maps certificate-module error codes to descriptions and falls back to the common
 * ExceptionCodeDec table, so one call gives a description for either kind of code.
 */
package cn.com.talvevo.mctk.cert.constant;

import java.util.HashMap;
import java.util.Map;

import cn.com.talvevo.mctk.common.constant.ExceptionCodeDec;

/**
 * 证书模块错误码的描述。
 */
public class CertExceptionCodeDec {

    /**
     * Filled once in the static initializer and only read afterwards. Several codes also appear in
     * the common table, and for those this table's text wins.
     */
    private static final Map<String, String> DEC = new HashMap<String, String>();

    static {
        DEC.put("C0100103", "保存证书失败");
        DEC.put("C0100109", "计算证书公钥摘要失败");
        DEC.put("C0100110", "读取证书文件失败，可能是密码错误");
        DEC.put("C0100111", "导入证书失败，导入证书与p10不匹配");
        DEC.put("C0100112", "证书数据格式错误");
        DEC.put("C0100122", "证书服务不可用");
        DEC.put("C0100123", "加载SM2证书文件失败");
        DEC.put("C0100201", "未校验PIN码");
        DEC.put("C0100202", "PIN码错误");
        DEC.put("C0100203", "PIN码已锁死");
        DEC.put("C0100204", "管理员PIN码错误");
        DEC.put("C0100205", "管理员PIN码已锁死");
        DEC.put("C0100206", "设备不支持该操作");
        DEC.put("C0100701", "密码错误");
        DEC.put("C0100702", "新密码不能少于4位");
        DEC.put("C0100703", "修改密码失败");
        DEC.put("C0100704", "证书不存在");
        DEC.put("C0100705", "SM2证书文件校验失败");
        DEC.put("C0100706", "SM2证书文件不完整");
    }

    /**
     * 错误码的描述；不是证书模块的错误码时取公共描述。
     */
    public static String getDec(String code) {
        // A null code skips this map and, like an unknown code, goes to ExceptionCodeDec, which
        // returns an empty string for codes it also lacks.
        String dec = code == null ? null : DEC.get(code);
        return dec == null ? ExceptionCodeDec.getDec(code) : dec;
    }
}
