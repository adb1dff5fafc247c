/*
 * Keeps the raw license bytes, but getLicenseInfo ignores them and returns a new empty Hashtable
 * on every call.
 */
package cn.com.talvevo.license;

import java.util.Hashtable;

/**
 * 许可文件（.lce）：只有经发放方的许可公钥验证通过的内容才会读出。本SDK没有附带这把公钥（与
 * mctk.lincense.util.AsniUtil 一样只有空的占位），所以任何许可文件都不会被接受，读出的许可信息为空。
 */
public class License {

    private final byte[] content;

    public License(byte[] content) {
        this.content = content;
    }

    /**
     * 验证通过的许可项（名称到值）；未验证通过时为空表。
     */
    public Hashtable getLicenseInfo() {
        return new Hashtable();
    }
}
