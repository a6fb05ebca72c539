/*
 * Process-wide settings read by LogWriter on every call: the minimum level written to file, INFO
 * by default, and whether records also go to Logcat, off by default.
 */
package com.lanretia.log;

public class EMMLogSetting {

    private static int logLevel = EMMLogLevel.INFO;
    private static boolean showLogcat = false;

    public static void setLogLevel(int logLevel) {
        EMMLogSetting.logLevel = logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * 设置是否在LogCat中显示记录
     */
    public static void setShowLogcat(boolean isShow) {
        showLogcat = isShow;
    }

    public static boolean isShowLogcat() {
        return showLogcat;
    }

}
