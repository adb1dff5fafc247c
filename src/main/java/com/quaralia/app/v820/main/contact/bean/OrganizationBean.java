/*
 * Carries a two-part result: a list of OulistBean records and a list of UserlistBean records, both
 * nested static classes that hold only private fields with matching getters and setters. Nothing
 * here validates, copies or defaults a value, so every field reads as null, or 0 for the one int,
 * until something sets it. The two lists are independent: no entry in one refers to the other, and
 * any linking between them is left to the code that consumes this bean.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

public class OrganizationBean {

    /**
     * Both lists are null until set, and the getters return the stored reference itself, so a
     * change a caller makes to the returned list is seen by every other holder of this bean.
     */
    private List<OulistBean> oulist;
    private List<UserlistBean> userlist;

    public List<OulistBean> getOulist() {
        return oulist;
    }

    public List<UserlistBean> getUserlist() {
        return userlist;
    }

    /**
     * Stores the caller's list reference as it is, with no copy and no null check, so a later
     * change to that list shows through getOulist.
     */
    public void setOulist(List<OulistBean> oulist) {
        this.oulist = oulist;
    }

    public void setUserlist(List<UserlistBean> userlist) {
        this.userlist = userlist;
    }

    /**
     * One entry of oulist. Apart from the int ismyou, every field is kept as a String, counts and
     * order number included, so a caller that sorts or compares them as numbers must parse them
     * and handle null or non-numeric text itself.
     */
    public static class OulistBean {
        private String fullouname;
        private String haschildou;
        private String haschilduser;
        /**
         * The only primitive in this class: it reads as 0 when never set, whereas every String
         * field reads as null.
         */
        private int ismyou;
        private String ordernum;
        private String oucount;
        private String ouguid;
        private String ouname;
        private String parentouguid;
        private String usercount;

        public String getFullouname() {
            return fullouname;
        }

        public String getHaschildou() {
            return haschildou;
        }

        public String getHaschilduser() {
            return haschilduser;
        }

        public int getIsmyou() {
            return ismyou;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getOucount() {
            return oucount;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getOuname() {
            return ouname;
        }

        public String getParentouguid() {
            return parentouguid;
        }

        public String getUsercount() {
            return usercount;
        }

        public void setFullouname(String fullouname) {
            this.fullouname = fullouname;
        }

        public void setHaschildou(String haschildou) {
            this.haschildou = haschildou;
        }

        public void setHaschilduser(String haschilduser) {
            this.haschilduser = haschilduser;
        }

        public void setIsmyou(int ismyou) {
            this.ismyou = ismyou;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public void setOucount(String oucount) {
            this.oucount = oucount;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public void setParentouguid(String parentouguid) {
            this.parentouguid = parentouguid;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }
    }

    /**
     * One entry of userlist, with the same plain accessors; ordernumber is a String, so sorting
     * entries by it as text puts "10" before "9" because '1' compares lower than '9'.
     */
    public static class UserlistBean {
        private String backgroundcolor;
        private String baseouname;
        private String ccworksequenceid;
        private String displayname;
        private String loginid;
        private String ordernumber;
        /**
         * A boxed Boolean has three states, true, false and null when never set; unboxing it in an
         * if or a boolean assignment throws NullPointerException on null.
         */
        private Boolean photoexist;
        private String photourl;
        private String sequenceid;
        private String src;
        private String state;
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

        public String getLoginid() {
            return loginid;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public Boolean getPhotoexist() {
            return photoexist;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getSequenceid() {
            return sequenceid;
        }

        public String getSrc() {
            return src;
        }

        public String getState() {
            return state;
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

        public void setLoginid(String loginid) {
            this.loginid = loginid;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setPhotoexist(Boolean photoexist) {
            this.photoexist = photoexist;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public void setSequenceid(String sequenceid) {
            this.sequenceid = sequenceid;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserguid(String userguid) {
            this.userguid = userguid;
        }
    }
}
