/*
 * Each filter receives the chain so it can call execute to pass the lookup on.
 */
package cn.com.talvevo.android.ida.util.pki.util;

/**
 * 过滤链中的一个设备标识来源：有值则返回，否则交给链上的下一个。
 */
public interface DeviceIDFilter {

    String doFilter(DevFilterChain chain);
}
