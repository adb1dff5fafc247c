/*
 * Holds a list of contact entries kept in the field userlist, with ListBean describing one entry:
 * its names, unit names, identifiers, title, photo fields and sort values. There is no logic.
 * Getters return the stored references and setters overwrite them, so a list given to setList is
 * shared, not copied.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

public class ContactData {

    /**
     * Null until set. The accessors are named getList and setList while the field is userlist, so
     * a mapper that works on fields sees userlist, while one that works on accessors sees list.
     */
    private List<ListBean> userlist;

    public List<ListBean> getList() {
        return userlist;
    }

    public void setList(List<ListBean> userlist) {
        this.userlist = userlist;
    }

    /**
     * Every field starts null and changes only through its setter.
     */
    public static class ListBean {
        private String sequenceid;
        private String ouname;
        private String objectname;
        private String baseouname;
        private String letter;
        private String ouguid;
        private String objectguid;
        private String title;
        private String photourl;
        /**
         * Kept as text, so comparing two values as strings puts "10" before "9".
         */
        private String ordernumber;
        /**
         * Boxed, so it has three states: true, false, and null when never set. Unboxing null into
         * a boolean throws.
         */
        private Boolean photoexist;
        private String groupguid;

        public String getSequenceid() {
            return sequenceid;
        }

        public String getOuname() {
            return ouname;
        }

        public String getObjectname() {
            return objectname;
        }

        public String getBaseouname() {
            return baseouname;
        }

        public String getLetter() {
            return letter;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getObjectguid() {
            return objectguid;
        }

        public String getTitle() {
            return title;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public Boolean getPhotoexist() {
            return photoexist;
        }

        public String getGroupguid() {
            return groupguid;
        }

        public void setSequenceid(String sequenceid) {
            this.sequenceid = sequenceid;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public void setObjectname(String objectname) {
            this.objectname = objectname;
        }

        public void setBaseouname(String baseouname) {
            this.baseouname = baseouname;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setObjectguid(String objectguid) {
            this.objectguid = objectguid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setPhotoexist(Boolean photoexist) {
            this.photoexist = photoexist;
        }

        public void setGroupguid(String groupguid) {
            this.groupguid = groupguid;
        }
    }
}
