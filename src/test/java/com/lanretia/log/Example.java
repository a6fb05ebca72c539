/*
 * Walks through an app's use of the logger under Robolectric, printing to standard output instead
 * of asserting: it sets DEBUG level with Logcat shown, writes three records, prints the daily
 * file, zips the debug folder and lists its entries, then deletes the folder.
 */
package com.lanretia.log;

import com.lanretia.log.io.LogPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What an app does with the library, run under Robolectric: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        EMMLogSetting.setLogLevel(EMMLogLevel.DEBUG);
        EMMLogSetting.setShowLogcat(true);
        ShadowLog.stream = System.out; // Logcat, as Robolectric shows it

        DebugLogger.log(EMMLogLevel.INFO, "Example", "below the level: Logcat only");
        DebugLogger.log(EMMLogLevel.DEBUG, "Example", "app started");
        DebugLogger.log(EMMLogLevel.ERROR, "Example", "request failed",
                new RuntimeException("no answer", new IOException("timed out")));

        // Prints the first file in the debug folder, where the DEBUG and ERROR records were just
        // written.
        File[] days = new File(LogPaths.debugDir).listFiles();
        System.out.println("== " + days[0]);
        System.out.println(new String(Files.readAllBytes(days[0].toPath()), StandardCharsets.UTF_8));

        // zipLog returns the archive path under the root directory, or null when zipping fails.
        String zipPath = DebugLogger.zipLog("log.zip");
        System.out.println("== zipLog: " + zipPath);
        ZipFile zip = new ZipFile(zipPath);
        for (ZipEntry entry : Collections.list(zip.entries())) {
            System.out.println(entry.getName() + " (" + entry.getSize() + " bytes)");
        }
        zip.close();

        DebugLogger.deleteAll();
        // The parent of days[0] is the debug folder, so this prints false once deleteAll has
        // removed it.
        System.out.println("== deleteAll: debug folder exists? " + days[0].getParentFile().exists());
    }
}
