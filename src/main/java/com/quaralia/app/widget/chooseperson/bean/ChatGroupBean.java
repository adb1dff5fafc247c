/*
 * Serializable chat group or discussion room selection, with every id and name defaulting to an
 * empty string.
 */
package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;

/**
 * 选人：群组（groupid/groupname）或讨论组（roomid/roomname）
 */
public class ChatGroupBean implements Serializable {
    public String groupid = "";
    public String groupname = "";
    public String roomid = "";
    public String roomname = "";
}
