/*
 * Plain holder that pairs a generated certificate request with the container id of its key; the
 * setters store values without checks.
 */
package cn.com.talvevo.android.ida.util.pki.keystore;

/**
 * 生成的证书请求（Base64）及其密钥所在容器的标识CKID。
 */
public class P10RequestData {

    private String p10Request;
    private String CKID;

    public String getP10Request() {
        return p10Request;
    }

    public void setP10Request(String p10Request) {
        this.p10Request = p10Request;
    }

    public String getCKID() {
        return CKID;
    }

    public void setCKID(String CKID) {
        this.CKID = CKID;
    }
}
