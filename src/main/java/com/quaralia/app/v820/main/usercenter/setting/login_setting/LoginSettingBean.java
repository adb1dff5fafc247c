/*
 * Holds the parsed reply of the default-unit query: a flag string for whether a default login unit
 * is on, and the list of candidate units. The presenter's Gson call fills the fields by JSON key
 * name, and the adapter reads them and also rewrites the per-unit default flag.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import java.util.List;

public class LoginSettingBean {

    /**
     * The value "1" checks the switch in displayViewData. Any other value, null included, leaves
     * it unchecked.
     */
    private String isopendefault;
    private List<OuList> oulist;

    public String getIsopendefault() {
        return isopendefault;
    }

    public List<OuList> getOulist() {
        return oulist;
    }

    public void setIsopendefault(String isopendefault) {
        this.isopendefault = isopendefault;
    }

    public void setOulist(List<OuList> oulist) {
        this.oulist = oulist;
    }

    /**
     * One selectable unit. isdefaultlogin equal to "1" marks the chosen row, ouguid becomes the
     * row's tag and is sent to the server on click, and a non-empty title is appended to
     * fullouname for display.
     */
    public static class OuList {

        private String isdefaultlogin;
        private String fullouname;
        private String ouguid;
        private String title;

        public String getFullouname() {
            return fullouname;
        }

        public String getIsdefaultlogin() {
            return isdefaultlogin;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getTitle() {
            return title;
        }

        public void setFullouname(String fullouname) {
            this.fullouname = fullouname;
        }

        public void setIsdefaultlogin(String isdefaultlogin) {
            this.isdefaultlogin = isdefaultlogin;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
