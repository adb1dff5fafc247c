/*
 * Defines an ERROR level at 1000, the same value as java.util.logging's SEVERE.
 */
package cn.com.talvevo.mctk.log.level;

import java.util.logging.Level;

/**
 * 写入日志文件的错误级别（对应 java.util.logging 的数值 1000）。
 */
public class ErrorLevel extends Level {

    private static final long serialVersionUID = 1L;

    public ErrorLevel() {
        super("ERROR", 1000);
    }
}
