/*
 * Carries key-generation options as plain mutable fields. Export defaults to allowed and the key
 * number defaults to zero until they are set.
 */
package cn.com.talvevo.ida.util.pki.cipher.param;

/**
 * 生成密钥对时的属性：是否可导出及加密机内的密钥号。
 */
public class GenKeyAttribute {

    private boolean isExport = true;
    private int keyNum;

    public boolean getIsExport() {
        return isExport;
    }

    public void setIsExport(boolean isExport) {
        this.isExport = isExport;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }
}
