package com.evtazo.evtazo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server's times are epoch seconds.
 */
public class TimeUtil {

    /** 2020-01-31 */
    public static String timestaptoString1(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** 2020-01-31 18:05 */
    public static String timestaptoStringhm(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
