/*
 * Defines a DEBUG level at 500, the same value as java.util.logging's FINE.
 */
package cn.com.talvevo.mctk.log.level;

import java.util.logging.Level;

/**
 * 写入日志文件的调试级别（对应 java.util.logging 的数值 500）。
 */
public class DebugLevel extends Level {

    private static final long serialVersionUID = 1L;

    public DebugLevel() {
        super("DEBUG", 500);
    }
}
