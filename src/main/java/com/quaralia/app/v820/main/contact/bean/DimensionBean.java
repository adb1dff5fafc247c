/*
 * Describes one dimension: an identifier, a title and a list of ouList entries. Each entry carries
 * names, a parent identifier, counts and yes/no flags, all as strings. DimensionAdapter reads
 * ouname for the row text and compares ismyou with "1" to decide whether to show the my-department
 * label.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

public class DimensionBean {

    /**
     * The field and both accessors use the spelling dimensiongguid; keep them matching.
     */
    private String dimensiongguid;
    private String title;
    /**
     * May be null until set. DimensionAdapter accepts a null list and uses an empty one instead.
     */
    private List<ouList> oulists;

    public String getDimensiongguid() {
        return dimensiongguid;
    }

    public List<ouList> getOulists() {
        return oulists;
    }

    public String getTitle() {
        return title;
    }

    public void setDimensiongguid(String dimensiongguid) {
        this.dimensiongguid = dimensiongguid;
    }

    public void setOulists(List<ouList> oulists) {
        this.oulists = oulists;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Every value is stored as a String, including usercount and ordernum, so numeric use needs
     * parsing, which fails on null or non-digit text.
     */
    public static class ouList {

        private String ouguid;
        private String ordernum;
        private String parentouguid;
        private String ouname;
        private String fullouname;
        private String usercount;
        /**
         * haschilduser, haschildou and ismyou are text flags. DimensionAdapter treats ismyou as
         * true only when it equals "1" exactly, so "true" or " 1" count as false.
         */
        private String haschilduser;
        private String haschildou;
        private String ismyou;

        public String getOuguid() {
            return ouguid;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getParentouguid() {
            return parentouguid;
        }

        public String getOuname() {
            return ouname;
        }

        public String getFullouname() {
            return fullouname;
        }

        public String getUsercount() {
            return usercount;
        }

        public String getHaschilduser() {
            return haschilduser;
        }

        public String getHaschildou() {
            return haschildou;
        }

        public String getIsmyou() {
            return ismyou;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public void setParentouguid(String parentouguid) {
            this.parentouguid = parentouguid;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public void setFullouname(String fullouname) {
            this.fullouname = fullouname;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }

        public void setHaschilduser(String haschilduser) {
            this.haschilduser = haschilduser;
        }

        public void setHaschildou(String haschildou) {
            this.haschildou = haschildou;
        }

        public void setIsmyou(String ismyou) {
            this.ismyou = ismyou;
        }
    }
}
