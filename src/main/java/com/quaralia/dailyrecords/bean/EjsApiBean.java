/*
 * Plain data holder for three strings, belong, ejsapi and successorfail. Each getter and setter
 * returns or stores its value unchanged, with no checks, and every field starts as null.
 */
package com.quaralia.dailyrecords.bean;

public class EjsApiBean {
    private String belong;
    private String ejsapi;
    private String successorfail;

    public String getBelong() {
        return belong;
    }

    public String getEjsapi() {
        return ejsapi;
    }

    public String getSuccessorfail() {
        return successorfail;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setEjsapi(String ejsapi) {
        this.ejsapi = ejsapi;
    }

    public void setSuccessorfail(String successorfail) {
        this.successorfail = successorfail;
    }
}
