package com.quaralia.dailyrecords.model;

/**
 * One record to write: its text, its type flag and the optional type name.
 */
public class WriteAction {
    public String log;
    public int flag;
    public String typeName;
}
