/*
 * Lists the log level names from most to least severe.
 */
package cn.com.talvevo.mctk.log;

/**
 * 日志级别的名称。
 */
public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, VERBOSE
}
