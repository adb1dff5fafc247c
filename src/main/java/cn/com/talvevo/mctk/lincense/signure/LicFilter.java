/*
 * One license filter; returns true when online license validation is needed.
 */
package cn.com.talvevo.mctk.lincense.signure;

/**
 * 许可过滤链中的一环：判断是否需要在线校验许可。
 */
public interface LicFilter {

    boolean doFilter();
}
