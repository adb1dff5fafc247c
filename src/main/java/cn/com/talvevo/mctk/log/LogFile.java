/*
 * Builds the daily log file name and hands each message to FileUtil to be appended.
 */
package cn.com.talvevo.mctk.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.talvevo.mctk.log.util.FileUtil;

/**
 * 把日志追加到 LogConfig.filePath 下的当日文件：文件名为 LogConfig.fileName + 日期（+ 级别后缀）+ ".log"。
 * 未设置日志目录时不写文件。
 */
public class LogFile {

    public static void writeFile(String msg) {
        writeFile(msg, null);
    }

    public static void writeFile(String msg, String levelName) {
        // An empty path means file logging is off, and the message is dropped.
        if (TextUtils.isEmpty(LogConfig.filePath)) {
            return;
        }
        String suffix = levelName == null ? "" : genLogSuffixFFile(levelName);
        // With fileName "app" and level ERROR the name is app, then the yyyy-MM-dd date, then
        // "_ERROR.log"; without a level the suffix is left out.
        String name = LogConfig.fileName + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + suffix + ".log";
        FileUtil.write(msg, LogConfig.filePath, name);
    }

    /**
     * 按级别分文件时的后缀，如 "_ERROR"。
     */
    public static String genLogSuffixFFile(String levelName) {
        return "_" + levelName;
    }

}
