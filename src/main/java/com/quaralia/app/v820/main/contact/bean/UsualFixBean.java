/*
 * Holds one person's contact record as flat fields plus a nested list of SecondOuList entries,
 * with private fields, plain getters and setters and no other logic. Every value except photoexist
 * and secondoulist is a String, phone numbers, sex, order number and state included, so any
 * parsing or formatting is left to callers. Nothing is defaulted or validated, so unset fields
 * read as null.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

public class UsualFixBean {

    private String backgroundcolor;
    private String baseouname;
    private String ccworksequenceid;
    private String displayname;
    private String email;
    private String fax;
    private String loginid;
    private String mobile;
    /**
     * Kept as text, so ordering records by it as a String puts "10" before "9"; parse it first
     * when numeric order is wanted.
     */
    private String ordernumber;
    private String ouguid;
    /**
     * A boxed Boolean with three states: null means unset, and unboxing it directly into a boolean
     * throws NullPointerException.
     */
    private Boolean photoexist;
    private String photourl;
    /**
     * Stored exactly as given; this class never derives it from displayname, so the two can
     * disagree when only one of them is set.
     */
    private String pinyininitials;
    private String postaladdress;
    private String postalcode;
    /**
     * May be null or empty; the getter hands back the stored list itself, so edits made through it
     * change this record.
     */
    private List<SecondOuList> secondoulist;
    private String sequenceid;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String sex;
    private String shortmobile;
    private String src;
    private String state;
    private String telephonehome;
    private String telephoneoffice;
    private String title;
    private String userguid;

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public String getBaseouname() {
        return baseouname;
    }

    public String getCcworksequenceid() {
        return ccworksequenceid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getOuguid() {
        return ouguid;
    }

    public Boolean getPhotoexist() {
        return photoexist;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getPinyininitials() {
        return pinyininitials;
    }

    public String getPostaladdress() {
        return postaladdress;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public List<SecondOuList> getSecondoulist() {
        return secondoulist;
    }

    public String getSequenceid() {
        return sequenceid;
    }

    public String getSex() {
        return sex;
    }

    public String getShortmobile() {
        return shortmobile;
    }

    public String getSrc() {
        return src;
    }

    public String getState() {
        return state;
    }

    public String getTelephonehome() {
        return telephonehome;
    }

    public String getTelephoneoffice() {
        return telephoneoffice;
    }

    public String getTitle() {
        return title;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public void setBaseouname(String baseouname) {
        this.baseouname = baseouname;
    }

    public void setCcworksequenceid(String ccworksequenceid) {
        this.ccworksequenceid = ccworksequenceid;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public void setOuguid(String ouguid) {
        this.ouguid = ouguid;
    }

    public void setPhotoexist(Boolean photoexist) {
        this.photoexist = photoexist;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setPinyininitials(String pinyininitials) {
        this.pinyininitials = pinyininitials;
    }

    public void setPostaladdress(String postaladdress) {
        this.postaladdress = postaladdress;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getSecondoulist.
     */
    public void setSecondoulist(List<SecondOuList> secondoulist) {
        this.secondoulist = secondoulist;
    }

    public void setSequenceid(String sequenceid) {
        this.sequenceid = sequenceid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShortmobile(String shortmobile) {
        this.shortmobile = shortmobile;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTelephonehome(String telephonehome) {
        this.telephonehome = telephonehome;
    }

    public void setTelephoneoffice(String telephoneoffice) {
        this.telephoneoffice = telephoneoffice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    /**
     * One entry of secondoulist holding a guid, name, phone, title and order number, all Strings
     * and each set independently, so an entry missing its guid or name is not caught here.
     */
    public static class SecondOuList {

        private String ordernumber;
        private String secondouguid;
        private String secondouname;
        private String tel;
        private String title;

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getSecondouguid() {
            return secondouguid;
        }

        public String getSecondouname() {
            return secondouname;
        }

        public String getTel() {
            return tel;
        }

        public String getTitle() {
            return title;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setSecondouguid(String secondouguid) {
            this.secondouguid = secondouguid;
        }

        public void setSecondouname(String secondouname) {
            this.secondouname = secondouname;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
