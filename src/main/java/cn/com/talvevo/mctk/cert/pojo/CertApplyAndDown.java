/*
 * Gathers the values sent to apply for and download a certificate: type, device, phone and unique
 * sign, a P10 request and a double P10 request, plus user fields. Each value is an independent
 * nullable field, and nothing here checks that both P10 strings are present or consistent.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.util.Map;

/**
 * 证书申请和下载参数定义
 **/
public class CertApplyAndDown {
    /**
     * 证书的类型
     */
    private String certType;
    /**
     * 设备ID号
     */
    private String deviceID;
    /**
     * 双证书的P10请求
     */
    private String doubleP10;
    /**
     * 原始的P10请求
     */
    private String p10;
    /**
     * 电话号码
     */
    private String telNumber;
    /**
     * uniqueSign号码
     */
    private String uniqueSign;
    /**
     * 用户信息
     */
    private Map<String, String> userMap;

    public String getCertType() {
        return certType;
    }

    /**
     * The property is spelled deviceID here but deviceId in CertApply, so copying between the two
     * classes by matching getter names does not pair these fields.
     */
    public String getDeviceID() {
        return deviceID;
    }

    public String getDoubleP10() {
        return doubleP10;
    }

    public String getP10() {
        return p10;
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

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDoubleP10(String doubleP10) {
        this.doubleP10 = doubleP10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setUniqueSign(String uniqueSign) {
        this.uniqueSign = uniqueSign;
    }

    /**
     * Keeps the caller's map reference rather than a copy.
     */
    public void setUserMap(Map<String, String> userMap) {
        this.userMap = userMap;
    }
}
