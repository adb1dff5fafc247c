/*
 * Holds one app update record: version, download address, description, checksum and a force flag.
 */
package com.quaralia.app.bean;

/**
 * 版本更新信息
 */
public class UpdateBean {
    public String version = "";
    public String downloadurl = "";
    public String updatedesc = "";
    public String md5 = "";
    // 1：强制更新
    public int isforce;
}
