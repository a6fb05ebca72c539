/*
 * Checks DebugLogger under Robolectric through what it leaves on disk and in the shadowed Logcat:
 * the record layout of the daily file, level filtering, null tags and throwable traces, Logcat
 * output, zipping the debug folder and deleting it. Each test reads the file named after today's
 * date in the debug directory and matches exact record text, so these tests pin down the format
 * DebugLogger writes.
 */
package com.lanretia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.lanretia.log.io.LogPaths;
import com.lanretia.log.io.ZipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class DebugLoggerTest {

    /**
     * Line of asterisks between newlines that closes every record in the file.
     */
    private static final String SEPARATOR = "\n*************************************************\n";

    /**
     * Built when each test instance is created, from the date in the default locale, so it names
     * the file the logger writes during that test.
     */
    private final String todayFile = LogPaths.debugDir
            + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".txt";

    @Before
    public void reset() {
        // Removing the whole root directory and restoring INFO level with Logcat off keeps files
        // and settings from leaking between tests.
        ZipUtil.delete(new File(LogPaths.rootDir));
        EMMLogSetting.setLogLevel(EMMLogLevel.INFO);
        EMMLogSetting.setShowLogcat(false);
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    @Test
    public void logAppendsRecordToDailyFile() throws Exception {
        DebugLogger.log("Tag", "hello");
        DebugLogger.log(EMMLogLevel.INFO, "Tag", "hello");

        // matches needs the whole file to fit, so this asserts exactly two records, each a date
        // and time stamp followed by the quoted block; quoting keeps the asterisks and newlines
        // literal, and shows the two-argument call logs at info.
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        String record = Pattern.quote("\nlevel:info\ntitle:Tag\nmsg:hello\n" + SEPARATOR);
        String text = read(todayFile);
        assertTrue(text, text.matches(time + record + time + record));
    }

    @Test
    public void recordsBelowLogLevelAreNotWritten() throws Exception {
        // At DEBUG level an INFO record is dropped while DEBUG and ERROR records are kept.
        EMMLogSetting.setLogLevel(EMMLogLevel.DEBUG);
        DebugLogger.log(EMMLogLevel.INFO, "Tag", "info");
        DebugLogger.log(EMMLogLevel.DEBUG, "Tag", "debug");
        DebugLogger.log(EMMLogLevel.ERROR, "Tag", "error");

        String text = read(todayFile);
        assertFalse(text, text.contains("level:info"));
        assertTrue(text, text.contains("level:debug\ntitle:Tag\nmsg:debug"));
        assertTrue(text, text.contains("level:error\ntitle:Tag\nmsg:error"));
    }

    @Test
    public void nullTagAndMessageLeaveTheirLinesOutAndCausesArePrinted() throws Exception {
        DebugLogger.log(EMMLogLevel.DEBUG, null, "no tag");
        DebugLogger.log("Tag", new RuntimeException("outer", new IllegalStateException("inner")));

        String text = read(todayFile);
        // A null tag drops the title line entirely rather than printing an empty one.
        assertTrue(text, text.contains("level:debug\nmsg:no tag\n" + SEPARATOR));
        // The tag and throwable overload logs at info and writes the exception trace in place of a
        // msg line, with its cause printed further down.
        assertTrue(text, text.contains("level:info\ntitle:Tag\njava.lang.RuntimeException: outer"));
        assertTrue(text, text.contains("\njava.lang.IllegalStateException: inner"));
    }

    @Test
    public void logcatGetsRecordsOnlyWhenShown() {
        DebugLogger.log("Tag", "hidden");
        // With Logcat off nothing reaches Logcat, though the record is still written to the file.
        assertTrue(ShadowLog.getLogsForTag("Tag").isEmpty());

        EMMLogSetting.setShowLogcat(true);
        EMMLogSetting.setLogLevel(EMMLogLevel.ERROR);
        Exception ex = new Exception("boom");
        DebugLogger.log(EMMLogLevel.INFO, "Tag", "info");
        DebugLogger.log(EMMLogLevel.DEBUG, "Tag", "debug", ex);
        DebugLogger.log(EMMLogLevel.ERROR, "Tag", "error", ex);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        // All three calls reach Logcat even though the level is ERROR, so Logcat output is not
        // filtered by the file's log level; the earlier hidden record is not among them.
        assertEquals(3, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("info", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals(ex, logs.get(1).throwable);
        assertEquals(Log.ERROR, logs.get(2).type);
        assertEquals(ex, logs.get(2).throwable);
    }

    @Test
    public void zipLogZipsTheDebugFolder() throws Exception {
        DebugLogger.log("Tag", "hello");

        String zipPath = DebugLogger.zipLog("log.zip");

        // The archive is placed in the root directory under the given name and holds one entry,
        // named like the daily file relative to the debug folder.
        assertEquals(LogPaths.rootDir + "log.zip", zipPath);
        List<? extends ZipEntry> entries = Collections.list(new ZipFile(zipPath).entries());
        assertEquals(1, entries.size());
        assertEquals(new File(todayFile).getName(), entries.get(0).getName());
        assertEquals(new File(todayFile).length(), entries.get(0).getSize());
    }

    @Test
    public void zipLogReturnsNullAndLogsTheErrorWhenItFails() throws Exception {
        // reset removed the debug folder, so zipping fails, null comes back and the failure is
        // written as an error record, which creates today's file.
        assertNull(DebugLogger.zipLog("log.zip"));
        assertTrue(read(todayFile).contains("level:error\ntitle:DebugLogger\nmsg:uploadLog has a error"));
        // Now the debug folder exists, so this failure comes from the output path, whose folder
        // named missing does not exist under the root.
        assertNull(DebugLogger.zipLog("missing/log.zip"));
    }

    @Test
    public void deleteAllRemovesTheDebugFolder() {
        DebugLogger.log("Tag", "hello");

        DebugLogger.deleteAll();
        assertFalse(new File(LogPaths.debugDir).exists());

        // A second call on the already removed folder must not throw.
        DebugLogger.deleteAll();
        assertFalse(new File(LogPaths.debugDir).exists());
    }
}
