/*
 * Each kind of device implements init once, and callers read only the int it returns.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

/**
 * 一种硬件密钥设备的启动：准备设备所需的目录与参数，返回0表示成功。
 */
public interface KeyTypeInterface {

    int init();
}
