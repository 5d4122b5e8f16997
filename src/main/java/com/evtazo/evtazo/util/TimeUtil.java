/*
 * Turns epoch seconds into formatted dates, and computes whole years and whole days between Date
 * values using the device's default time zone.
 */
package com.evtazo.evtazo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The server's times are epoch seconds.
 */
public class TimeUtil {

    /** 2020-01-31 */
    public static String timestaptoString1(long seconds) {
        // Seconds are a long, so multiplying by 1000 for milliseconds stays in long range.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** 2020-01-31 18:05 */
    public static String timestaptoStringhm(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Whole years from the birthday to today. */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // A birthday not yet reached this year takes one year off. Born on day 200 of 1990 with
        // today on day 150 of 2020: 30 becomes 29.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /** Days from the start day to the end day (negative when the end is earlier). */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        for (Calendar c : new Calendar[]{start, end}) {
            // Both ends are moved to midnight, so the time of day never changes the count.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change. Two days that
        // include a 23-hour day give 47/24 = 1.958, which rounds to 2.
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
    }
}
