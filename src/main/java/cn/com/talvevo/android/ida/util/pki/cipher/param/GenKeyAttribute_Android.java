/*
 * Adds three Android-side fields to the base key-generation attributes. The getters and setters do
 * no checks, so null and empty values are stored exactly as given.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.param;

import cn.com.talvevo.ida.util.pki.cipher.param.GenKeyAttribute;

/**
 * 在密码卡上生成或删除密钥对时的属性：容器标识CKID、标签及是否使用调用者给出的CKID。
 */
public class GenKeyAttribute_Android extends GenKeyAttribute {

    private String ckID;
    private String ckLable;
    private boolean userCKID;

    public String getCkID() {
        return ckID;
    }

    public void setCkID(String ckID) {
        this.ckID = ckID;
    }

    public String getCkLable() {
        return ckLable;
    }

    public void setCkLable(String ckLable) {
        this.ckLable = ckLable;
    }

    public boolean isUserCKID() {
        return userCKID;
    }

    public void setUserCKID(boolean userCKID) {
        this.userCKID = userCKID;
    }
}
