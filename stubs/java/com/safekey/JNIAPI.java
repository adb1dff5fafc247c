/*
 * Stand-in for the vendor's JNI binding to the HaiDun key (sdvpn_api_*.so). The key is a device that
 * cannot be had here, so reading its certificate reports "no device" (a nonzero return code) and
 * leaves the output buffers untouched. Only the member the app calls.
 */
package com.safekey;

public class JNIAPI {

    /** 读取证书失败：没有设备 */
    public static final int XKF_ERR_NO_DEVICE = 0x0A000023;

    /**
     * @param container 容器名（可为null）
     * @param cert      证书输出缓冲区
     * @param certLen   证书长度（第0个元素）
     * @param libPath   驱动库所在目录
     * @return 0 成功，其他为错误码
     */
    public int XKF_ReadCert(String container, byte[] cert, int[] certLen, String libPath) {
        return XKF_ERR_NO_DEVICE;
    }
}
