/*
 * Plain data holder for six strings that describe a request and its response. Each getter and
 * setter returns or stores its value unchanged, with no validation, and every field starts as
 * null. responsetime is kept as a string rather than a number, so any parsing is left to the code
 * that reads it.
 */
package com.quaralia.dailyrecords.bean;

public class HttpBean {
    private String belong;
    private String request;
    private String response;
    private String responsetime;
    private String successorfail;
    private String url;


    public String getBelong() {
        return belong;
    }

    public String getRequest() {
        return request;
    }

    public String getResponse() {
        return response;
    }

    public String getResponsetime() {
        return responsetime;
    }

    public String getSuccessorfail() {
        return successorfail;
    }

    public String getUrl() {
        return url;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResponsetime(String responsetime) {
        this.responsetime = responsetime;
    }

    public void setSuccessorfail(String successorfail) {
        this.successorfail = successorfail;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
