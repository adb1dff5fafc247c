/*
 * Deletes old log files and is called from LogConfig.init, picking a strategy by
 * LogConfig.FILESAVEFLAG. In WHOLE mode one file-name prefix is pruned; otherwise the suffixed
 * prefix of each LogLevel is pruned in turn.
 */
package cn.com.talvevo.mctk.log;

import cn.com.talvevo.mctk.log.util.FileUtil;

/**
 * 日志删除待展例子
 *
 *
 */
public class LogClear {
    /**
     * 清除日志的入口
     */
    public static void clear() {
        if (LogConfig.CLEAR_SWITCH){
            // Neither strategy reads this argument; the retention period comes from
            // LogConfig.DELAY_DATE.
            LogFactory.getInstance().delLog(0);
        }
    }

    public static class LogFactory
    {
        public static LogDelInf getInstance()
        {
            if (LogConfig.FILESAVEFLAG == FileSuffix.WHOLE)
            {
                return new LogDelInf() {
                    public void delLog(final int delayDate) {
                        FileUtil.autoClear(LogConfig.DELAY_DATE,
                                LogConfig.filePath, LogConfig.fileName);
                    }
                };
            }
            return new LogDelInf() {
                public void delLog(int delayDate) {
                    for (LogLevel logLevel : LogLevel.values()) {
                        FileUtil.autoClear(LogConfig.DELAY_DATE,
                                LogConfig.filePath, LogConfig.fileName + LogFile.genLogSuffixFFile(logLevel.name()));
                    }
                }
            };
        }
    }

    public static abstract interface LogDelInf {
        public abstract void delLog(int i);
    }
}
