/*
 * Ways of splitting log files by level; its one constant, WHOLE, keeps every level in one file.
 */
package cn.com.talvevo.mctk.log;

/**
 * 日志文件的划分方式：WHOLE 表示所有级别写入同一个文件。
 */
public enum FileSuffix {
    WHOLE
}
