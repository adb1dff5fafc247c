/*
 * Static front for one shared RecordsLogger: init stores the logger that getInstance returns for a
 * RecordsConfig, and write, flush and upload pass those calls on to it. init must run before any
 * other call, because each of them throws a RuntimeException while the field is still null. A
 * later init call replaces the stored logger.
 */
package com.quaralia.dailyrecords;

import app.records.RecordsLogger;

public class Records {

    public static boolean isDebug = false;

    /**
     * 记录控制中心对象
     */
    private static RecordsLogger sRecordsControlCenter;

    public static void flush() {
        if (sRecordsControlCenter != null) {
            sRecordsControlCenter.flush();
        } else {
            throw new RuntimeException("Please initialize Records first");
        }
    }

    /**
     * 初始化记录控制中心对象
     *
     * @param recordsConfig RecordsConfig对象
     */
    public static void init(RecordsConfig recordsConfig) {
        sRecordsControlCenter = RecordsLogger.getInstance(recordsConfig);
    }

    public static void upload() {
        if (sRecordsControlCenter != null) {
            sRecordsControlCenter.upload();
        } else {
            throw new RuntimeException("Please initialize Records first");
        }
    }

    /**
     * 写入字符串到本地
     *
     * @param data 日志内容
     * @param eventID 日志类型
     */
    public static void write(String data , int eventID) {
        // Passes a null eventName, so this form acts like the three-argument one with no type
        // name.
        write(data, eventID, null);
    }

    /**
     * 写入字符串到本地
     *
     * @param data 日志内容
     * @param eventID 日志类型
     * @param eventName 类型名称
     */
    public static void write(String data, int eventID, String eventName) {
        if (sRecordsControlCenter != null) {
            sRecordsControlCenter.write(data, eventID, eventName);
        } else {
            throw new RuntimeException("Please initialize Records first");
        }
    }
}
