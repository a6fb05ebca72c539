/*
 * External-storage paths, fixed at class load, for the log root and its debug subdirectory, each
 * ending in a separator.
 */
package com.lanretia.log.io;

import android.os.Environment;

import java.io.File;

public final class LogPaths {

    public final static String rootDir = Environment.getExternalStorageDirectory() + File.separator + "EMMLog" + File.separator;
    public final static String debugDir = rootDir + "debug" + File.separator;

}
