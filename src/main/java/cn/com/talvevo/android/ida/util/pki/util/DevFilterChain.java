/*
 * Works together with DeviceIDFilter, whose doFilter receives this chain.
 */
package cn.com.talvevo.android.ida.util.pki.util;

/**
 * 设备标识过滤链：依次询问各个来源，返回第一个非空的标识。
 */
public interface DevFilterChain {

    String execute();
}
