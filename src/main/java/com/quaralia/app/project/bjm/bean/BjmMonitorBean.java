/*
 * Serializable holder for one monitor point: its name, play URL and enable flag, read through
 * getters.
 */
package com.quaralia.app.project.bjm.bean;

import java.io.Serializable;

/**
 * 监控点
 */
public class BjmMonitorBean implements Serializable {
    public String monitorname = "";
    public String playurl = "";
    // 1：可用
    public String isenable = "";

    public String getMonitorName() {
        return monitorname;
    }

    public String getPlayUrl() {
        return playurl;
    }

    /**
     * Only the exact string "1" counts as enabled, so empty or null gives false.
     */
    public boolean isEnabled() {
        return "1".equals(isenable);
    }
}
