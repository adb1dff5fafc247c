/*
 * Carries the full detail of one person: names, phone numbers and their tip texts, postal and
 * contact data, avatar fields, group membership as a GroupList and a list of WorkInfo entries. The
 * class only stores values. Each getter returns its field as it is and each setter replaces it,
 * with no checks, defaults or conversion, so every field is null until assigned.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.io.Serializable;
import java.util.List;

public class ContactPeopleDetailBean implements Serializable {

    /**
     * mobiletip, telephonehometip and telephoneofficetip are stored apart from the numbers they
     * sit beside; nothing here keeps each pair in step.
     */
    private String mobiletip;
    private String carnum;
    private String shortmobile;
    private String loginid;
    private String displayname;
    private String pinyininitials;
    private String src;
    /**
     * The field, getter and setter all use the spelling responsibilitiy, so renaming any one of
     * them changes the property name that reflection-based tools see.
     */
    private String responsibilitiy;
    /**
     * There is a getter but no setter, so nothing in this class assigns remark; it stays null
     * unless set by reflection.
     */
    private String remark;
    /**
     * A single GroupList, not a list: all group names arrive as one string and all guids as
     * another.
     */
    private GroupList grouplist;
    private String email;
    /**
     * mobile, shortmobile, telephonehome, telephoneoffice and fax are plain strings; no format or
     * masking is applied here.
     */
    private String mobile;
    private String telephonehome;
    private String telephoneoffice;
    private String backgroundcolor;
    private String sequenceid;
    /**
     * Like remark, currentsecondou has a getter only and no setter.
     */
    private String currentsecondou;
    private String telephonehometip;
    private String telephoneofficetip;
    private String photourl;
    private String userguid;
    private String title;
    private String postalcode;
    /**
     * Kept apart from sequenceid; the two are unrelated strings as far as this class is concerned.
     */
    private String ccworksequenceid;
    private String postaladdress;
    private String fax;
    /**
     * Boxed Boolean: null when never set, and unboxing that null as a boolean throws.
     */
    private Boolean photoexist;
    /**
     * A String, not a Boolean, so callers compare its text rather than test a flag.
     */
    private String isstaruser;
    private String sex;
    /**
     * Each element is one WorkInfo. The list is stored by reference and may be null.
     */
    private List<WorkInfo> workinfos;

    public String getMobiletip() {
        return mobiletip;
    }

    public String getCarnum() {
        return carnum;
    }

    public String getShortmobile() {
        return shortmobile;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getPinyininitials() {
        return pinyininitials;
    }

    public String getSrc() {
        return src;
    }

    public String getResponsibilitiy() {
        return responsibilitiy;
    }

    public String getRemark() {
        return remark;
    }

    public GroupList getGrouplist() {
        return grouplist;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephonehome() {
        return telephonehome;
    }

    public String getTelephoneoffice() {
        return telephoneoffice;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public String getSequenceid() {
        return sequenceid;
    }

    public String getCurrentsecondou() {
        return currentsecondou;
    }

    public String getTelephonehometip() {
        return telephonehometip;
    }

    public String getTelephoneofficetip() {
        return telephoneofficetip;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getUserguid() {
        return userguid;
    }

    public String getTitle() {
        return title;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public String getCcworksequenceid() {
        return ccworksequenceid;
    }

    public String getPostaladdress() {
        return postaladdress;
    }

    public String getFax() {
        return fax;
    }

    public Boolean getPhotoexist() {
        return photoexist;
    }

    public String getIsstaruser() {
        return isstaruser;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public List<WorkInfo> getWorkinfos() {
        return workinfos;
    }

    public void setMobiletip(String mobiletip) {
        this.mobiletip = mobiletip;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setShortmobile(String shortmobile) {
        this.shortmobile = shortmobile;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setPinyininitials(String pinyininitials) {
        this.pinyininitials = pinyininitials;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setResponsibilitiy(String responsibilitiy) {
        this.responsibilitiy = responsibilitiy;
    }

    public void setGrouplist(GroupList grouplist) {
        this.grouplist = grouplist;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephonehome(String telephonehome) {
        this.telephonehome = telephonehome;
    }

    public void setTelephoneoffice(String telephoneoffice) {
        this.telephoneoffice = telephoneoffice;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public void setSequenceid(String sequenceid) {
        this.sequenceid = sequenceid;
    }

    public void setTelephonehometip(String telephonehometip) {
        this.telephonehometip = telephonehometip;
    }

    public void setTelephoneofficetip(String telephoneofficetip) {
        this.telephoneofficetip = telephoneofficetip;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public void setCcworksequenceid(String ccworksequenceid) {
        this.ccworksequenceid = ccworksequenceid;
    }

    public void setPostaladdress(String postaladdress) {
        this.postaladdress = postaladdress;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setPhotoexist(Boolean photoexist) {
        this.photoexist = photoexist;
    }

    public void setIsstaruser(String isstaruser) {
        this.isstaruser = isstaruser;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setWorkinfos(List<WorkInfo> workinfos) {
        this.workinfos = workinfos;
    }

    /**
     * Holds group names and group guids as two separate strings. Nothing here parses them or links
     * them together, so any pairing between them is left to callers.
     */
    public static class GroupList implements Serializable {

        private String groupnames;
        private String groupguids;

        public String getGroupnames() {
            return groupnames;
        }

        public String getGroupguids() {
            return groupguids;
        }

        public void setGroupnames(String groupnames) {
            this.groupnames = groupnames;
        }

        public void setGroupguids(String groupguids) {
            this.groupguids = groupguids;
        }
    }

    /**
     * One work record: an office address and phone, the unit it belongs to by ouname, baseouname
     * and ouguid, and a title. Its fax is separate from the person-level fax field.
     */
    public static class WorkInfo implements Serializable {

        private String fax;
        private String officeaddress;
        private String ouguid;
        private String baseouname;
        private String ouname;
        private String officetel;
        private String title;

        public String getFax() {
            return fax;
        }

        public String getOfficeaddress() {
            return officeaddress;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getBaseouname() {
            return baseouname;
        }

        public String getOuname() {
            return ouname;
        }

        public String getOfficetel() {
            return officetel;
        }

        public String getTitle() {
            return title;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setOfficeaddress(String officeaddress) {
            this.officeaddress = officeaddress;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setBaseouname(String baseouname) {
            this.baseouname = baseouname;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public void setOfficetel(String officetel) {
            this.officetel = officetel;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
