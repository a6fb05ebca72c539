/*
 * Static entry points that forward every log call to LogWriter.writeLog, using INFO when no level
 * is given and null for a missing message or throwable, plus helpers that zip or delete the debug
 * log directory.
 */
package com.lanretia.log;

import com.lanretia.log.io.LogPaths;
import com.lanretia.log.io.LogWriter;
import com.lanretia.log.io.ZipUtil;

import java.io.File;

public class DebugLogger {

    public static void log(int logLevel, String tag, String msg) {
        LogWriter.writeLog(logLevel, tag, msg, null);
    }

    public static void log(int logLevel, String tag, Throwable ex) {
        LogWriter.writeLog(logLevel, tag, null, ex);
    }

    public static void log(int logLevel, String tag, String msg, Throwable ex) {
        LogWriter.writeLog(logLevel, tag, msg, ex);
    }

    /**
     * Overloads without a level log at INFO, so they reach the file only while the configured
     * threshold is INFO.
     */
    public static void log(String tag, String msg, Throwable ex) {
        LogWriter.writeLog(EMMLogLevel.INFO, tag, msg, ex);
    }

    public static void log(String tag, Throwable ex) {
        LogWriter.writeLog(EMMLogLevel.INFO, tag, null, ex);
    }

    public static void log(String tag, String msg) {
        LogWriter.writeLog(EMMLogLevel.INFO, tag, msg, null);
    }

    /**
     * 压缩日志
     *
     * @param zipName 压缩后的日志名称
     * @return 压缩文件路径，失败时为 null
     */
    public static String zipLog(String zipName) {
        try {
            // rootDir already ends with a separator, so zipName is appended directly and the
            // archive sits beside the debug directory rather than inside it.
            String zipPath = LogPaths.rootDir + zipName;
            ZipUtil.zip(LogPaths.debugDir, zipPath);
            return zipPath;
        } catch (Exception e) {
            // A failure is logged at ERROR through this same logger and reported to the caller as
            // null.
            log(EMMLogLevel.ERROR, DebugLogger.class.getSimpleName(), "uploadLog has a error", e);
            return null;
        }
    }

    /**
     * 删除日志
     */
    public static void deleteAll() {
        ZipUtil.delete(new File(LogPaths.debugDir));
    }
}
