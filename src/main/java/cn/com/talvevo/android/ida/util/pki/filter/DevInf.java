/*
 * Single-method source of a device identifier; callers must check the result for null and empty.
 */
package cn.com.talvevo.android.ida.util.pki.filter;

/**
 * 设备标识的一个来源；取不到时返回null或空串。
 */
public interface DevInf {

    String getDevID();
}
