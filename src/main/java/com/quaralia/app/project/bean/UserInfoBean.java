/*
 * A mutable record of one user's profile and counters, with int fields for counts and string
 * fields for identifiers and flags, each behind a getter and setter that pass the value through
 * unchanged. Ints default to 0 and strings to null, so an unset count reads as zero while an unset
 * string reads as null. Nothing validates or cross-checks the fields, for example rowguid against
 * userguid.
 */
package com.quaralia.app.project.bean;

public class UserInfoBean {
    /**
     * Count fields are int, so a missing value cannot be told apart from a real zero, and no value
     * above Integer.MAX_VALUE can be stored.
     */
    private int authnum;//授权数
    private int cardnum;
    private int certnum;
    private int certnumthisplat;
    private String dwname;//单位名称
    private String idcard;//身份证号
    /**
     * The is-prefixed flags and pwdstatus are strings rather than booleans, so callers compare
     * text and must handle null when a flag was never set.
     */
    private String isTestUser;
    private String isapply;
    private String isapplycert;
    private String isdeal;
    private String isdlcert;
    private String ispwd;
    private String issm;
    /**
     * loginid, mobile and idcard are stored exactly as given, with no formatting or masking.
     */
    private String loginid;
    private String mobile;//电话号码
    private int msgnum;
    private String msgtype;
    private int overnum;
    private String pwdstatus;
    private String roletype;
    /**
     * rowguid and userguid are separate fields with separate setters; the code never copies one
     * into the other, so each must be set on its own.
     */
    private String rowguid;//用户guid
    private int sealnum;
    private String userguid;
    private String username;//用户名称

    public int getAuthnum() {
        return authnum;
    }

    public int getCardnum() {
        return cardnum;
    }

    public int getCertnum() {
        return certnum;
    }

    public int getCertnumthisplat() {
        return certnumthisplat;
    }

    public String getDwname() {
        return dwname;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIsTestUser() {
        return isTestUser;
    }

    public String getIsapply() {
        return isapply;
    }

    public String getIsapplycert() {
        return isapplycert;
    }

    public String getIsdeal() {
        return isdeal;
    }

    public String getIsdlcert() {
        return isdlcert;
    }

    public String getIspwd() {
        return ispwd;
    }

    public String getIssm() {
        return issm;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMsgnum() {
        return msgnum;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public int getOvernum() {
        return overnum;
    }

    public String getPwdstatus() {
        return pwdstatus;
    }

    public String getRoletype() {
        return roletype;
    }

    public String getRowguid() {
        return rowguid;
    }

    public int getSealnum() {
        return sealnum;
    }

    public String getUserguid() {
        return userguid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Count setters accept any int, including negative values; no range is enforced.
     */
    public void setAuthnum(int authnum) {
        this.authnum = authnum;
    }

    public void setCardnum(int cardnum) {
        this.cardnum = cardnum;
    }

    public void setCertnum(int certnum) {
        this.certnum = certnum;
    }

    public void setCertnumthisplat(int certnumthisplat) {
        this.certnumthisplat = certnumthisplat;
    }

    /**
     * String setters accept null, which clears a value that was stored earlier.
     */
    public void setDwname(String dwname) {
        this.dwname = dwname;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIsTestUser(String isTestUser) {
        this.isTestUser = isTestUser;
    }

    public void setIsapply(String isapply) {
        this.isapply = isapply;
    }

    public void setIsapplycert(String isapplycert) {
        this.isapplycert = isapplycert;
    }

    public void setIsdeal(String isdeal) {
        this.isdeal = isdeal;
    }

    public void setIsdlcert(String isdlcert) {
        this.isdlcert = isdlcert;
    }

    public void setIspwd(String ispwd) {
        this.ispwd = ispwd;
    }

    public void setIssm(String issm) {
        this.issm = issm;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgnum(int msgnum) {
        this.msgnum = msgnum;
    }

    /**
     * msgtype is text while msgnum is an int count; they are set independently, and nothing keeps
     * the two consistent.
     */
    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setOvernum(int overnum) {
        this.overnum = overnum;
    }

    public void setPwdstatus(String pwdstatus) {
        this.pwdstatus = pwdstatus;
    }

    public void setRoletype(String roletype) {
        this.roletype = roletype;
    }

    public void setRowguid(String rowguid) {
        this.rowguid = rowguid;
    }

    public void setSealnum(int sealnum) {
        this.sealnum = sealnum;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
