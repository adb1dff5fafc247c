/*
 * Defines a VERBOSE level at 300, the same value as java.util.logging's FINEST.
 */
package cn.com.talvevo.mctk.log.level;

import java.util.logging.Level;

/**
 * 写入日志文件的详细级别（对应 java.util.logging 的数值 300）。
 */
public class VerboseLevel extends Level {

    private static final long serialVersionUID = 1L;

    public VerboseLevel() {
        super("VERBOSE", 300);
    }
}
