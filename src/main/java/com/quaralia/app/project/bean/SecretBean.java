/*
 * Holds six text fields for one info item, each initialised to an empty string so that getters
 * return "" rather than null until a setter runs; setters store whatever they are given.
 */
package com.quaralia.app.project.bean;

public class SecretBean {
    /**
     * The "" defaults only cover a fresh object: a setter called with null replaces them, so
     * callers that rely on non-null values must not pass null.
     */
    private String infocontent = "";
    private String infotitle = "";
    private String tag = "";
    private String type = "";
    private String infovideourl = "";
    private String infoversion = "";

    public String getInfocontent() {
        return infocontent;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public String getInfoversion() {
        return infoversion;
    }
    public String getInfovideourl() {
        return  infovideourl;
    }
    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setInfocontent(String infocontent) {
        this.infocontent = infocontent;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public void setInfoversion(String infoversion) {
        this.infoversion = infoversion;
    }

    public void setInfovideourl(String infovideourl) {
        this.infovideourl = infovideourl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
