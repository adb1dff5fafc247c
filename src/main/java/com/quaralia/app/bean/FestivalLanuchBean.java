/*
 * Adds a start and end time to the default launch settings, and nothing here checks them.
 */
package com.quaralia.app.bean;

/**
 * 节日启动页，仅在开始与结束时间之间显示
 */
public class FestivalLanuchBean extends DefaultLanuchBean {
    public long startdate;
    public long enddate;
}
