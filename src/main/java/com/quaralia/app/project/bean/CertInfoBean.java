/*
 * A mutable record of one certificate entry with thirty-one fields, each read and written through
 * a matching getter and setter that pass the value straight through. Nothing here validates,
 * trims, converts or defaults a value, so every field starts null and stays null until it is set,
 * and callers get back exactly what was stored. Values that look numeric or boolean, such as
 * keylen, isdoublecert or the time fields, are kept as strings, so any parsing or comparison
 * happens in the calling code.
 */
package com.quaralia.app.project.bean;

public class CertInfoBean {
    /**
     * Fields are declared in alphabetical order, and the getters and setters below follow the same
     * order; keeping that order when adding a field keeps each accessor easy to find.
     */
    private String alg;
    private String authvalue;
    private String beabouttoexpire;
    private String caid;
    private String caname;
    private String catype;
    private String certapplyno;
    private String certguid;
    private String certname;
    private String certstatus;
    private String certtype;
    private String danweiname;
    private String devicenum;
    private String dognum;
    private String email;
    private String enccertsn;
    /**
     * endtime and starttime are plain strings, so any format check or ordering between them is
     * left to the caller; comparing them as strings only orders them correctly if their format
     * sorts lexically.
     */
    private String endtime;
    private String idcard;
    /**
     * isdoublecert is a string flag, not a boolean, so callers compare text, and a null value is
     * distinct from any value that was set.
     */
    private String isdoublecert;
    private String itemguid;
    private String itemtype;
    /**
     * keylen is text, so a caller doing arithmetic with it must parse it and handle a null or
     * non-numeric value itself.
     */
    private String keylen;
    private String platformcode;
    private String platformname;
    /**
     * publickey is typed Object rather than String, so it holds whatever value was assigned, and
     * any cast is left to the caller.
     */
    private Object publickey;
    private String recerttype;
    /**
     * remark is also typed Object, so callers should check its runtime type before casting it.
     */
    private Object remark;
    private String signalg;
    private String starttime;
    private String unitorgnum;
    private String username;

    public String getAlg() {
        return alg;
    }

    public String getAuthvalue() {
        return authvalue;
    }

    public String getBeabouttoexpire() {
        return beabouttoexpire;
    }

    public String getCaid() {
        return caid;
    }

    public String getCaname() {
        return caname;
    }

    public String getCatype() {
        return catype;
    }

    public String getCertapplyno() {
        return certapplyno;
    }

    public String getCertguid() {
        return certguid;
    }

    public String getCertname() {
        return certname;
    }

    public String getCertstatus() {
        return certstatus;
    }

    public String getCerttype() {
        return certtype;
    }

    public String getDanweiname() {
        return danweiname;
    }

    public String getDevicenum() {
        return devicenum;
    }

    public String getDognum() {
        return dognum;
    }

    public String getEmail() {
        return email;
    }

    public String getEnccertsn() {
        return enccertsn;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIsdoublecert() {
        return isdoublecert;
    }

    public String getItemguid() {
        return itemguid;
    }

    public String getItemtype() {
        return itemtype;
    }

    public String getKeylen() {
        return keylen;
    }

    public String getPlatformcode() {
        return platformcode;
    }

    public String getPlatformname() {
        return platformname;
    }

    /**
     * Returns the stored reference without copying it, so changes made to a mutable object
     * obtained here are seen by every holder of this bean.
     */
    public Object getPublickey() {
        return publickey;
    }

    public String getRecerttype() {
        return recerttype;
    }

    public Object getRemark() {
        return remark;
    }

    public String getSignalg() {
        return signalg;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getUnitorgnum() {
        return unitorgnum;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Setters overwrite the field with no checks, so passing null clears a value that was set
     * earlier.
     */
    public void setAlg(String alg) {
        this.alg = alg;
    }

    public void setAuthvalue(String authvalue) {
        this.authvalue = authvalue;
    }

    public void setBeabouttoexpire(String beabouttoexpire) {
        this.beabouttoexpire = beabouttoexpire;
    }

    public void setCaid(String caid) {
        this.caid = caid;
    }

    public void setCaname(String caname) {
        this.caname = caname;
    }

    public void setCatype(String catype) {
        this.catype = catype;
    }

    public void setCertapplyno(String certapplyno) {
        this.certapplyno = certapplyno;
    }

    public void setCertguid(String certguid) {
        this.certguid = certguid;
    }

    public void setCertname(String certname) {
        this.certname = certname;
    }

    public void setCertstatus(String certstatus) {
        this.certstatus = certstatus;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public void setDanweiname(String danweiname) {
        this.danweiname = danweiname;
    }

    public void setDevicenum(String devicenum) {
        this.devicenum = devicenum;
    }

    public void setDognum(String dognum) {
        this.dognum = dognum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnccertsn(String enccertsn) {
        this.enccertsn = enccertsn;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIsdoublecert(String isdoublecert) {
        this.isdoublecert = isdoublecert;
    }

    public void setItemguid(String itemguid) {
        this.itemguid = itemguid;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public void setKeylen(String keylen) {
        this.keylen = keylen;
    }

    public void setPlatformcode(String platformcode) {
        this.platformcode = platformcode;
    }

    public void setPlatformname(String platformname) {
        this.platformname = platformname;
    }

    /**
     * Accepts any Object, including null; nothing checks the type, so a wrong type only shows up
     * when a caller casts it.
     */
    public void setPublickey(Object publickey) {
        this.publickey = publickey;
    }

    public void setRecerttype(String recerttype) {
        this.recerttype = recerttype;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public void setSignalg(String signalg) {
        this.signalg = signalg;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setUnitorgnum(String unitorgnum) {
        this.unitorgnum = unitorgnum;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
