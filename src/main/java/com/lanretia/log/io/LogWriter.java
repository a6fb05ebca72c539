/*
 * Writes one log record. It may first echo the record to Android Logcat at the matching priority.
 * If the record's level reaches the configured threshold, it then appends a text block to a
 * per-day UTF-8 file in the debug directory. The block holds a timestamp, the level name, tag,
 * message and the stack traces of the throwable and its causes, closed by a star rule. writeLog is
 * synchronized, so records from this process do not interleave and the shared SimpleDateFormat
 * instances, which are not thread-safe, are used only under that lock.
 */
package com.lanretia.log.io;

import android.util.Log;

import com.lanretia.log.EMMLogLevel;
import com.lanretia.log.EMMLogSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogWriter {

    /**
     * Shared formatter instances, touched only inside the synchronized writeLog.
     */
    private static DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Returns true only when the record was flushed to file, and false when the level filters it
     * out or writing or closing fails.
     */
    public synchronized static boolean writeLog(int logLevel, String tag, String msg, Throwable ex) {
        // Logcat output does not depend on the file threshold, and a level value outside the three
        // constants echoes nothing.
        if (EMMLogSetting.isShowLogcat()) {
            switch (logLevel) {
                case EMMLogLevel.INFO:
                    if (ex == null) {
                        Log.i(tag, msg);
                    } else {
                        Log.i(tag, msg, ex);
                    }
                    break;

                case EMMLogLevel.DEBUG:
                    if (ex == null) {
                        Log.d(tag, msg);
                    } else {
                        Log.d(tag, msg, ex);
                    }
                    break;

                case EMMLogLevel.ERROR:
                    if (ex == null) {
                        Log.e(tag, msg);
                    } else {
                        Log.e(tag, msg, ex);
                    }
                    break;

            }

        }

        // Lower levels are dropped: with the threshold at DEBUG (2), an INFO (1) record returns
        // false here, while DEBUG and ERROR records are written.
        if (EMMLogSetting.getLogLevel() > logLevel) {
            return false;
        }

        StringBuffer sb = new StringBuffer();
        if (tag != null) {
            sb.append("\n");
            sb.append("title:").append(tag);
        }

        if (msg != null) {
            sb.append("\n");
            sb.append("msg:").append(msg).append("\n");
        }

        if (ex != null) {

            sb.append("\n");

            String errorInfo = "";
            Writer writer = null;
            PrintWriter printWriter = null;
            try {
                writer = new StringWriter();
                printWriter = new PrintWriter(writer);
                ex.printStackTrace(printWriter);
                // After the full trace of ex, each cause in the chain is printed again as a
                // separate trace.
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                errorInfo = writer.toString();
            } catch (Exception e) {
                // the stack trace is left out of the record
            } finally {
                try {
                    writer.close();
                    printWriter.close();
                } catch (Exception e) {
                    // ignored
                }
            }

            sb.append(errorInfo);
        }

        Writer textWriter = null;
        FileOutputStream outputStream = null;
        try {
            Date date = new Date(System.currentTimeMillis());
            String dayNowTimeStr = dayFormat.format(date);
            String detailNowTimeStr = timeFormat.format(date);

            // one log file per day
            String fileName = dayNowTimeStr + ".txt";
            File saveFile = new File(LogPaths.debugDir);
            // Creates the EMMLog and debug directories together when they are absent.
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }

            // Append mode keeps the day's earlier records in the same file, which is named by
            // dayFormat plus ".txt".
            outputStream = new FileOutputStream(LogPaths.debugDir + fileName, true);
            textWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            textWriter.write(detailNowTimeStr + "\n");
            textWriter.write("level:");
            // A level value outside the three constants writes "level:" with no name after it.
            switch (logLevel) {
                case EMMLogLevel.INFO:
                    textWriter.write("info");
                    break;

                case EMMLogLevel.DEBUG:
                    textWriter.write("debug");
                    break;

                case EMMLogLevel.ERROR:
                    textWriter.write("error");
                    break;
            }

            // When a tag or message is present, sb starts with a newline, so that content begins
            // on the line after the level.
            textWriter.write(sb.toString());
            textWriter.write("\n*************************************************\n");
            textWriter.flush();
            return true;

        } catch (Exception e) {
            // write failures are ignored; the method reports false
        } finally {
            // If closing fails, the method returns false even after the try block returned true,
            // because a return in finally overrides the earlier return.
            if (textWriter != null) {
                try {
                    textWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
