/*
 * Plain mutable record tying a certificate serial number and type to a user, a project and a card
 * number, with one getter and setter per field and no validation.
 */
package com.mivevio.mybsdkzl.data;

public class UserCertInfo {
    private String id;
    private String projectId;
    private String certSn;       //证书序列号
    private String userName;
    private String certType;     //证书类型
    private String cardNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * Lists every field except userName, each quoted, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserCertInfo{" +
                "id='" + id + '\'' +
                ", projectId='" + projectId + '\'' +
                ", certSn='" + certSn + '\'' +
                ", certType='" + certType + '\'' +
                ", cardNum='" + cardNum + '\'' +
                '}';
    }
}
