/*
 * Holds the three text values of one advertisement entry through getters and setters that store
 * and return them unchanged, with no checks or defaults.
 */
package com.quaralia.app.project.bean;

public class AdvertisementBean {
    /**
     * All three fields stay null until their setter runs.
     */
    private String adclickurl;
    private String adname;
    private String adposterurl;

    public String getAdclickurl() {
        return adclickurl;
    }

    public String getAdname() {
        return adname;
    }

    public String getAdposterurl() {
        return adposterurl;
    }

    public void setAdclickurl(String adclickurl) {
        this.adclickurl = adclickurl;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public void setAdposterurl(String adposterurl) {
        this.adposterurl = adposterurl;
    }
}
