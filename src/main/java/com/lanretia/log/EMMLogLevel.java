/*
 * Integer levels; a record is filed when its level is at least the configured one.
 */
package com.lanretia.log;

public class EMMLogLevel {

    public static final int INFO = 1;
    public static final int DEBUG = 2;
    public static final int ERROR = 3;

}
