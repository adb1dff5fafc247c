/*
 * Holds one platform entry, made up of platformcode, platformguid and platformname plus
 * sortLetters, through pass-through getters and setters with no validation or defaults.
 */
package com.quaralia.app.project.bean;

public class PlatformBean {
    private String platformcode;
    private String platformguid;
    private String platformname;
    /**
     * sortLetters is set on its own; nothing here derives it from platformname, so it stays null
     * unless a caller sets it.
     */
    private String sortLetters;

    public String getPlatformcode() {
        return platformcode;
    }

    public String getPlatformguid() {
        return platformguid;
    }

    public String getPlatformname() {
        return platformname;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setPlatformcode(String platformcode) {
        this.platformcode = platformcode;
    }

    public void setPlatformguid(String platformguid) {
        this.platformguid = platformguid;
    }

    public void setPlatformname(String platformname) {
        this.platformname = platformname;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
