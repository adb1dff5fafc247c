/*
 * Holds one certificate application as recorded on the server: certificate type, device id,
 * telephone number, unique sign and a map of user fields. Unlike the response classes beside it,
 * it is not Serializable.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.util.Map;

/**
 * 服务器上的申请信息
 **/
public class CertApply {
    private String certType;
    private String deviceId;
    private String telNumber;
    private String uniqueSign;
    /**
     * Stored by reference in the setter, so the map stays shared with whoever passed it in.
     */
    private Map<String, String> userMap;

    public String getCertType() {
        return certType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public String getUniqueSign() {
        return uniqueSign;
    }

    public Map<String, String> getUserMap() {
        return userMap;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setUniqueSign(String uniqueSign) {
        this.uniqueSign = uniqueSign;
    }

    public void setUserMap(Map<String, String> userMap) {
        this.userMap = userMap;
    }
}
