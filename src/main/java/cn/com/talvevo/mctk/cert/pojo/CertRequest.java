/*
 * Holds a certificate request: a P10 string, a double P10 string, an identifier and a map of user
 * fields, each independent and null until set.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.util.Map;

/**
 * 证书的doubleP10请求
 */
public class CertRequest {
    private String doubleP10;

    private String identifier;

    private String p10;

    private Map<String, String> userMap;

    public String getDoubleP10() {
        return doubleP10;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getP10() {
        return p10;
    }

    public Map<String, String> getUserMap() {
        return userMap;
    }

    public void setDoubleP10(String doubleP10) {
        this.doubleP10 = doubleP10;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    /**
     * Stores the caller's map reference, so later edits to that map change this request.
     */
    public void setUserMap(Map<String, String> userMap) {
        this.userMap = userMap;
    }
}
