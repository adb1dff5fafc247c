/*
 * The two store kinds; callers test for HADR and treat every other value as soft.
 */
package cn.com.talvevo.mctk.common.handler;

/**
 * 密钥库类型：硬件（密码卡）或软件（证书库文件）。
 */
public enum HandlerTypeEnum {
    HADR, SOFT
}
