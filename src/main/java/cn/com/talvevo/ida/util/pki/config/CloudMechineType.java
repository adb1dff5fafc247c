package cn.com.talvevo.ida.util.pki.config;

/**
 * 云密码机的类型（只作为 CloudSessionCfg 的类型标记）。
 */
public enum CloudMechineType {
}
