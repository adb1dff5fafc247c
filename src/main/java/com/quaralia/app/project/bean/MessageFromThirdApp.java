/*
 * Four public string fields with no accessors, read and written directly; all of them start null.
 */
package com.quaralia.app.project.bean;

public class MessageFromThirdApp {
    public String errString;
    public String mobile;
    public String pageno;
    public String params;
}
