package com.quaralia.epointhandwrite.bean;

/**
 * One signing result: the file, its type (SignPad.SIGN_TYPE_*) and, for a recording, its length.
 */
public class SignResultBean {
    public String path;
    public String type;
    public String time;

    public SignResultBean(String path, String type, String time) {
        this.path = path;
        this.type = type;
        this.time = time;
    }
}
